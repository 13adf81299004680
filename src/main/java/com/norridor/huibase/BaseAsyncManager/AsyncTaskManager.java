/*
 * Runs a listener's doInBackground on a shared cached thread pool and posts the outcome to the
 * main thread. On success it posts onSuccess with the text placed in the AsyncResult; on failure
 * it posts onFailure with the HttpException code and message.
 */
package com.norridor.huibase.BaseAsyncManager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求调度：后台线程执行 doInBackground，结果交回主线程
 */
public class AsyncTaskManager {

    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void request(final int requestCode, final OnDataListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final AsyncResult asyncResult = new AsyncResult();
            try {
                listener.doInBackground(requestCode, asyncResult);
                // The result is null when doInBackground never calls setResult.
                mainHandler.post(() -> listener.onSuccess(requestCode, asyncResult.getResult()));
            } catch (final HttpException e) {
                mainHandler.post(() -> listener.onFailure(requestCode, e.getCode(), e.getMessage()));
            }
        });
    }
}
