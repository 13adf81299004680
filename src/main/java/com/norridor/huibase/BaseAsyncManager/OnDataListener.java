/*
 * All three callbacks default to no-ops, so implementers override only what they need. When
 * doInBackground throws HttpException, onFailure is called instead of onSuccess.
 */
package com.norridor.huibase.BaseAsyncManager;

/**
 * 请求回调：doInBackground 在后台线程执行，onSuccess / onFailure 回到主线程
 */
public interface OnDataListener {

    default void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
    }

    default void onSuccess(int requestCode, Object result) {
    }

    default void onFailure(int requestCode, int errorCode, Object result) {
    }
}
