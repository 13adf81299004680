/*
 * Parses JSON into a class with one shared Gson instance. Parse failures become an HttpException
 * with PARSE_ERROR, so they reach onFailure the same way network errors do.
 */
package com.norridor.huibase.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norridor.huibase.BaseAsyncManager.HttpException;

/**
 * JSON 解析
 */
public class JsonMananger {

    private static final Gson GSON = new Gson();

    /**
     * 文本不是合法 JSON 或与类型不符时抛出 HttpException
     */
    public static <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            throw new HttpException(HttpException.PARSE_ERROR, e.getMessage());
        }
    }
}
