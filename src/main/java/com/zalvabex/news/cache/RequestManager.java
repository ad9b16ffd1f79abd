/*
 * Wraps one shared Volley queue for plain-string GET and POST calls, plus an image loader with an
 * in-memory bitmap cache. Callers reach it through getInstance, which builds the queue once. get
 * and post reject an empty URL at once through the callback; otherwise they build a StringRequest,
 * tag it and enqueue it. Both report network errors through onFailure: the HTTP status code as a
 * string and the body when the server answered, or null and null when no response is available.
 */
package com.zalvabex.news.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.zalvabex.news.util.Logger;
import com.zalvabex.news.util.Utils2;
import com.sh.sdk.shareinstall.business.net.http.client.HttpClient;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.Set;

public class RequestManager {
    /**
     * Set by the first getInstance call under the class lock, and volatile so other threads see a
     * fully built instance without taking the lock.
     */
    private static volatile RequestManager instance;

    public ImageLoader imageLoader;
    private RequestQueue requestQueue;

    private Context context;

    private RequestManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
        // LruCache's default sizeOf counts each entry as one, so this cache holds at most 45
        // bitmaps keyed by URL and evicts the least recently used one beyond that.
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(45);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored
     * because the instance already exists.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Created once and reused. It is built on the application context, so the queue does not keep
     * the caller's context alive. Its URLs pass through HttpClient.resolve, which points them at the
     * base URL that the system property weather.backend gives, when that is set.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(HttpClient::resolve));
        }

        return requestQueue;
    }

    private <T> void addToRequestQueue(Request<T> req, Object tag) {
        // set the default tag if tag is null
        req.setTag((tag == null) ? "XVolleyManager" : tag);
        // Goes through getRequestQueue rather than the field, so the queue is created if it does
        // not exist yet.
        getRequestQueue().add(req);
    }

    public final void get(Object tag,
                          final String url,
                          final ResponseCallback<String> callback) {
        // A null or empty URL fails synchronously with a null code, before anything is queued, so
        // the callback runs on the caller's thread in this case.
        if (TextUtils.isEmpty(url)) {
            if (null != callback) {
                callback.onFailure(null, "url is empty");
            }
            return;
        }
        // method 0: GET
        StringRequest strReq = new StringRequest(0, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String s = (String) response;
                if (null != callback) {
                    callback.onSuccess(s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null == callback) {
                    return;
                }
                // Both null cases report null code and null message: no error object, or an error
                // without a network response, for example when no reply was received.
                if (null == volleyError) {
                    callback.onFailure(null, null);
                    return;
                }
                NetworkResponse response = volleyError.networkResponse;
                if (null == response) {
                    callback.onFailure(null, null);
                    return;
                }
                // The body is decoded with the platform default charset, so a 500 reply yields
                // onFailure with the code string "500" and the body text.
                String data = Utils2.isNull(response.data) ? "" : new String(response.data);
                callback.onFailure(response.statusCode + "", data);
            }
        });
        addToRequestQueue(strReq, tag);
    }

    public final void post(Object tag,
                           final String url,
                           final Map<String, String> params,
                           final ResponseCallback<String> callback) {
        if (TextUtils.isEmpty(url)) {
            if (null != callback) {
                callback.onFailure(null, "url is empty");
            }
            return;
        }
        // method 1: POST
        StringRequest strReq = new StringRequest(1, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String s = (String) response;
                // Unlike get, post logs each successful response body before handing it to the
                // callback.
                Logger.debug("data", s);
                if (null != callback) {
                    callback.onSuccess(s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null == callback) {
                    return;
                }
                if (null == volleyError) {
                    callback.onFailure(null, null);
                    return;
                }
                NetworkResponse response = volleyError.networkResponse;
                if (null == response) {
                    callback.onFailure(null, null);
                    return;
                }
                String data = Utils2.isNull(response.data) ? "" : new String(response.data);
                callback.onFailure(response.statusCode + "", data);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                String paramsStr = "";
                if (params != null && !params.isEmpty()) {
                    StringBuffer buffer = new StringBuffer();
                    Set<String> keys = params.keySet();
                    for (String key : keys) {
                        String value = params.get(key);
                        buffer.append(key + "=" + value + "&");
                    }
                    paramsStr = buffer.toString();
                }
                Logger.info("params", paramsStr);
                return params;
            }
        };
        addToRequestQueue(strReq, tag);
    }
}
