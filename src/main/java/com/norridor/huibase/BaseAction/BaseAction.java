/*
 * Sends one form-encoded POST on the calling thread and hands the reply text back through an
 * AsyncResult. The parameters are URL-encoded into a body and written to the connection. The reply
 * is read only after the status check passes. Every failure, whether a non-200 status or an
 * IOException, surfaces as an HttpException, so callers handle one exception type.
 */
package com.norridor.huibase.BaseAction;

import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网络请求：在调用线程上同步执行，须在后台线程调用
 */
public class BaseAction {

    /**
     * 以 application/x-www-form-urlencoded 表单 POST 到 BaseHuiApp.APP_SERVER_URL + path，
     * 返回的文本放进 result；连接失败或状态码不是 200 时抛出 HttpException。
     */
    public void requestTunaiCardPostHttpData(AsyncResult result, Map<String, String> params, String path) throws HttpException {
        try {
            // Builds key=value pairs joined by '&' in the map's iteration order; for example {a:"1
            // 2", b:"x"} becomes a=1+2&b=x. An empty map gives an empty body.
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(BaseHuiApp.APP_SERVER_URL + path).openConnection();
            // Both timeouts are 15 seconds; a timeout raises an IOException, which is reported
            // below as IO_ERROR.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // try-with-resources closes the output stream before the response code is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                throw new HttpException(code, conn.getResponseMessage());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies the reply in chunks of up to 4096 bytes until read returns -1 at the end
                // of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            }
            conn.disconnect();
            result.setResult(new String(reply.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Wraps connection and stream failures and keeps the exception text as the message.
            throw new HttpException(HttpException.IO_ERROR, e.toString());
        }
    }
}
