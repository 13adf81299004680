/*
 * A checked exception that carries a numeric code: an HTTP status such as 404, or IO_ERROR (-1) or
 * PARSE_ERROR (-2) for local failures.
 */
package com.norridor.huibase.BaseAsyncManager;

/**
 * 请求或解析失败；code 为 HTTP 状态码，连接失败或数据无法解析时为负数
 */
public class HttpException extends Exception {

    public static final int IO_ERROR = -1;
    public static final int PARSE_ERROR = -2;

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
