/*
 * Serializes a parameter map to a JSON object string with Gson; for example {phone=138} becomes
 * {"phone":"138"}.
 */
package com.norridor.huibase.BaseAction;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 请求参数：整个参数表转成 JSON 文本，作为表单字段 data 提交
 */
public class RequestParamsModel {

    public static String commonRequestParamsToJson(Map<String, ?> params) {
        return new Gson().toJson(params);
    }
}
