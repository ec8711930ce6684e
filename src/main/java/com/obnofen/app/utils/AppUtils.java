/*
 * Fetches a URL with a blocking GET and returns the body as a UTF-8 string, or an empty string on
 * any failure.
 */
package com.obnofen.app.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUtils {
    //GET 请求，返回内容；失败返回 ""（不能在主线程调用）
    public static String getJsonContent(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 5000 ms, so a dead server fails after about 5 s to connect, or 5 s
            // of a stalled read, instead of hanging.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // getInputStream throws on HTTP error statuses such as 404, which also ends in the
            // empty-string return.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
