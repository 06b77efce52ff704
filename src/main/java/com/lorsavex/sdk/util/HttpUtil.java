/*
 * Each call to doGetAsyn starts a new thread, and that thread runs the blocking doGet. doGet turns
 * every failure into null rather than throwing. The callback therefore receives either the UTF-8
 * body or null, and it runs on that worker thread. Callers that touch Android views must move the
 * result to the main thread themselves.
 */
package com.lorsavex.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET for the SDK's cloud API. The request runs on a background thread and the callback is
 * called there, with the reply body, or null when the request fails.
 */
public class HttpUtil {
    /**
     * In milliseconds, applied to both connecting and reading, so a stalled server holds the
     * thread for up to about 15 s in each phase.
     */
    private static final int TIMEOUT = 15000;

    public interface CallBack {
        void onRequestComplete(String result);
    }

    public static void doGetAsyn(final String urlStr, final CallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                String result = doGet(urlStr);
                // A null callback still runs the request; its result is simply dropped.
                if (callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }.start();
    }

    private static String doGet(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status other than 200 gives null, including other 2xx codes such as 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                CLog.v("doGet " + urlStr + " code:" + conn.getResponseCode());
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            is.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return baos.toString("UTF-8");
        } catch (Exception e) {
            CLog.v("doGet " + urlStr + " " + e);
            return null;
        } finally {
            // conn is still null if the URL could not be parsed or opened, so only an opened
            // connection is disconnected.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
