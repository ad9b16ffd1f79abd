package com.zalvabex.news.cache;

/**
 * The answer to one request: its result, or the HTTP status (null without one) and a message.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(String code, String msg);
}
