package com.sh.sdk.shareinstall.business.net.http.client;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP: requests run on worker threads and answer on the main thread. Every host the SDK
 * names is served by the base URL that the system property weather.backend gives, when it is set.
 */
public final class HttpClient {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shareinstall-http");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    /** POSTs the parameters as a form, with the given request headers (may be null). */
    public static void send(String url, Map params, Map headers, ResponseListener.Callback callback) {
        execute(url, true, params, null, headers, callback);
    }

    /** POSTs the parameters as a form, or GETs with them in the query. */
    public static void request(String url, Map params, ResponseListener.Callback callback, boolean isPost) {
        execute(url, isPost, params, null, null, callback);
    }

    /** With a body the parameters go in the query and the body is sent as JSON. */
    static void execute(final String url, final boolean post, final Map params, final String body,
                        final Map headers, final ResponseListener.Callback callback) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String text;
                try {
                    boolean hasBody = body != null && !body.isEmpty();
                    String form = encode(params);
                    String target = resolve(url);
                    if ((!post || hasBody) && !form.isEmpty()) {
                        target += (target.contains("?") ? "&" : "?") + form;
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    if (headers != null) {
                        for (Object key : headers.keySet()) {
                            conn.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
                        }
                    }
                    if (post) {
                        byte[] data = (hasBody ? body : form).getBytes("UTF-8");
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", hasBody ? "application/json; charset=utf-8"
                                : "application/x-www-form-urlencoded; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(data);
                        }
                    }
                    code = conn.getResponseCode();
                    text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                } catch (Exception e) {
                    text = String.valueOf(e);
                }
                final int status = code;
                final String answer = text;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (status >= 200 && status < 400) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onError(status, answer);
                        }
                    }
                });
            }
        });
    }

    /** The URL with its scheme and host replaced by weather.backend's base URL, when that is set. */
    public static String resolve(String url) {
        String base = System.getProperty("weather.backend");
        int host = url == null ? -1 : url.indexOf("://");
        if (base == null || base.isEmpty() || host < 0) {
            return url;
        }
        int path = url.indexOf('/', host + 3);
        String root = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return root + (path < 0 ? "" : url.substring(path));
    }

    private static String encode(Map params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
