// Stand-in for Fast Android Networking's request and its builders: a form-encoded POST (post) or a
// multipart/form-data POST (upload) sent by HttpURLConnection on a background thread; the answer is
// parsed to a JSONObject and handed to the listener on the main thread, failures to onError.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {
    private static final String BOUNDARY = "----ANRequestBoundary7MA4YWxk";
    private final String url;
    private final boolean multipart;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public ANRequest(String url, boolean multipart) {
        this.url = url;
        this.multipart = multipart;
    }

    public ANRequest addBodyParameter(String key, String value) {
        params.put(key, value);
        return this;
    }

    public ANRequest addMultipartParameter(String key, String value) {
        params.put(key, value);
        return this;
    }

    public ANRequest addMultipartFile(String key, File file) {
        files.put(key, file);
        return this;
    }

    public ANRequest addMultipartFile(Map<String, File> fileMap) {
        files.putAll(fileMap);
        return this;
    }

    /**
     * The tag is dropped here, whereas the library keeps it so that requests can later be
     * cancelled by tag.
     */
    public ANRequest setTag(Object tag) {
        return this;
    }

    /**
     * The priority is ignored here and each request simply gets a new thread, whereas the library
     * uses the priority to order the requests waiting in its queue.
     */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = new JSONObject(execute());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (Exception e) {
                    final ANError error = e instanceof ANError ? (ANError) e : new ANError(0, String.valueOf(e));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        }).start();
    }

    private String execute() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        byte[] body = multipart ? multipartBody() : formBody();
        conn.setRequestProperty("Content-Type", multipart
                ? "multipart/form-data; boundary=" + BOUNDARY
                : "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        int status = conn.getResponseCode();
        if (status >= 400) {
            throw new ANError(status, conn.getResponseMessage());
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private byte[] formBody() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString().getBytes("UTF-8");
    }

    private byte[] multipartBody() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(Files.readAllBytes(e.getValue().toPath()));
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
