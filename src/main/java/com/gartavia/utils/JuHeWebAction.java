/*
 * Runs form-encoded POSTs off the main thread and hands each body back on the main thread.
 * doJuHePostAction submits a task to a shared pool; the task calls post and then queues the
 * callback on a main-looper Handler. Concurrent requests may finish in any order.
 * doGetJuHeOrderInfo is the same call aimed at the order-query path of the current server base.
 */
package com.gartavia.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gartavia.callback.JuHeWebResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form POSTs for both SDK layers. Each request runs on a background thread and its body, or null
 * when the request fails, is handed back on the main thread.
 */
public class JuHeWebAction {
    private static JuHeWebAction webAction;
    /**
     * A cached pool creates a thread for each concurrent request and reuses idle ones, so requests
     * are not queued behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every resultJuHe runs on the UI thread even though post ran on
     * a pool thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static JuHeWebAction getInstance() {
        if (webAction == null) {
            webAction = new JuHeWebAction();
        }
        return webAction;
    }

    public void doJuHePostAction(final String url, final String params, final JuHeWebResult result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String body = post(url, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.resultJuHe(body);
                    }
                });
            }
        });
    }

    // 查询聚合订单信息
    public void doGetJuHeOrderInfo(String params, JuHeWebResult result) {
        // SJJH_SERVER_URL is read at the time of the call, so the base chosen during init applies.
        doJuHePostAction(JuHeConstants.SJJH_SERVER_URL + "/Api/Query/orderInfo", params, result);
    }

    private static String post(String url, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 5 s to connect and 10 s per read; hitting either limit throws, and post returns
            // null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, other 2xx codes included, gives null, and the body is not
            // read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("kxd", "post " + url + " code = " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                String body = buf.toString("UTF-8");
                Log.d("kxd", "post " + url + " result = " + body);
                return body;
            }
        } catch (Exception e) {
            Log.d("kxd", "post " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, the early returns included.
                conn.disconnect();
            }
        }
    }
}
