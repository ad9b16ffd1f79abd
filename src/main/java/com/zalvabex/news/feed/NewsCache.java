/*
 * Keeps a process-wide queue of ad entries so news pages can take ads without waiting on the
 * network. prefetch tops the queue up to five entries. fetch either stores a fetched batch in the
 * queue or hands it straight to a callback, and deliver invokes a callback only when one is given.
 * Callers remove entries from the front of cachedNews directly.
 */
package com.zalvabex.news.feed;

import android.content.Context;

import com.zalvabex.news.bean.AdInfo;
import com.zalvabex.news.cache.ResponseCallback;
import com.zalvabex.news.net.NewsRequest;
import com.zalvabex.news.util.Utils2;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsCache {
    private static volatile NewsCache instance;
    /**
     * 是否开启缓存
     */
    boolean enabled = true;
    public String pageKey = "";
    /**
     * 缓存队列
     */
    CopyOnWriteArrayList<AdInfo> cachedNews = new CopyOnWriteArrayList<>();

    public static NewsCache getInstance() {
        if (instance == null) {
            synchronized (NewsCache.class) {
                if (instance == null) {
                    instance = new NewsCache();
                }
            }
        }
        return instance;
    }

    public final void prefetch(Context context) {
        if (!this.enabled) {
            return;
        }
        // Example: with three entries queued, prefetch asks for two more; with five or more it
        // does nothing.
        if (!Utils2.isEmptyCollection(cachedNews) && cachedNews.size() >= 5) {
            return;
        }
        fetch(context, 5 - cachedNews.size(), true, null);
    }

    /**
     * With cacheResult true, a non-empty batch goes into the queue without calling the callback,
     * an empty batch is passed to deliver, and a failure is dropped. With cacheResult false, the
     * batch, or null on failure, always goes to the callback and nothing is queued here.
     */
    final void fetch(Context context, int count, boolean cacheResult, final NewsCallback callback) {
        NewsRequest.requestNews(context, count, new ResponseCallback() {

            @Override
            public void onSuccess(Object obj) {
                ArrayList<AdInfo> batchs = (ArrayList<AdInfo>) obj;
                if (!Utils2.isEmptyCollection(batchs) && cacheResult) {
                    cachedNews.addAll(batchs);
                } else {
                    deliver(callback, batchs);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!cacheResult) {
                    deliver(callback, null);
                }
            }
        });
    }

    final void deliver(NewsCallback callback, ArrayList<AdInfo> batchs) {
        if (!Utils2.isNull(callback)) {
            callback.onLoaded(batchs);
        }
    }

    public interface NewsCallback {
        /**
         * 请求广告完成
         *
         * @param batchs 广告结果
         */
        void onLoaded(ArrayList<AdInfo> batchs);
    }
}
