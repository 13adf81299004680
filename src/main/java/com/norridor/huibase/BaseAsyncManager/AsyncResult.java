/*
 * A mutable holder that a background task fills with the response text, which is then passed to
 * the listener.
 */
package com.norridor.huibase.BaseAsyncManager;

/**
 * 一次请求的结果：服务器返回的文本
 */
public class AsyncResult {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
