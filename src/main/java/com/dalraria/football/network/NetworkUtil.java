/*
 * Runs a blocking HTTP GET on a fresh thread and posts the response body, or null on any failure,
 * to the given handler under the caller's what code. NetworkHandler consumes these messages on the
 * main thread.
 */
package com.dalraria.football.network;

import android.os.Handler;

import com.dalraria.football.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：子线程 GET，结果（失败为 null）以 what 发给 handler
 */
public class NetworkUtil {

    public static void sendWxAPI(final Handler handler, final String url, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // obtainMessage binds the message to handler, so sendToTarget delivers it on the
                // handler's looper rather than on this worker thread.
                handler.obtainMessage(what, httpGet(url)).sendToTarget();
            }
        }).start();
    }

    private static String httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The 10-second connect and read limits bound how long each worker thread can block.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 gives null, the same result as an exception.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            // Bytes are collected whole before decoding as UTF-8, so a multibyte character split
            // across two reads stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            CommonUtil.showLog("request fail, url=" + url + ", " + e);
            return null;
        } finally {
            // The connection is released on every path, including the early null return and the
            // exception path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
