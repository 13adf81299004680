/*
 * Gson fills these two fields by name from a server reply; the class has no setters.
 */
package com.norridor.huibase.BaseAction;

/**
 * 服务器返回的公共状态：status 为 1 表示成功
 */
public class StatusMessage {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
