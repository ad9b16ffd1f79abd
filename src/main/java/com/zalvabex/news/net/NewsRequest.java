package com.zalvabex.news.net;

import android.content.Context;
import android.os.Build;

import com.zalvabex.news.cache.RequestManager;
import com.zalvabex.news.cache.ResponseCallback;
import com.zalvabex.news.core.DeviceIdProvider;
import com.zalvabex.news.util.DeviceInfo;
import com.zalvabex.news.util.NewsJsonParser;
import com.zalvabex.news.util.Utils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lock-screen news' ad batches and tracking hits, on the news server of NewsPresenter.
 */
public final class NewsRequest {
    static final String AD_URL = "https://spxw.mop.com/NewsCenter/lockad";

    /** Asks for count ads; the callback gets them as an ArrayList of AdInfo (empty when none). */
    public static void requestNews(Context context, int count, final ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("softtype", "xinwen");
        params.put("softname", "suoping");
        params.put("apptypeid", "suopingsdk");
        params.put("ime", DeviceIdProvider.getInstance().getIme(context));
        params.put("deviceid", DeviceInfo.getAndroidId(context));
        params.put("os", "Android " + Build.VERSION.RELEASE);
        params.put("num", String.valueOf(count));
        RequestManager.getInstance(context).post(null, AD_URL, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(NewsJsonParser.parseAdList(result));
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /** Hits each URL once, telling the page and the place in the feed where the ad stood. */
    public static void trackUrls(Context context, List<String> urls, int pageNum, int position) {
        if (Utils2.isEmptyCollection(urls)) {
            return;
        }
        for (String url : urls) {
            String query = (url.contains("?") ? "&" : "?") + "pgnum=" + pageNum + "&idx=" + position;
            RequestManager.getInstance(context).get(null, url + query, null);
        }
    }
}
