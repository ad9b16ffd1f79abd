package com.zalvabex.news.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvabex.news.bean.ConfigBean;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.cache.ResponseCallback;
import com.zalvabex.news.util.NewsJsonParser;
import com.zalvabex.news.util.PrefsUtil;
import com.zalvabex.news.util.Utils2;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a page of the news list, moves the paging state on past it (and saves what a pull within
 * the full-refresh interval resumes from), then hands the news to the callback.
 */
public final class NewsResponseCallback implements ResponseCallback<String> {
    private final ResponseCallback callback;
    private final Context context;
    private final boolean firstPage;
    private final boolean fullRefresh;
    private final String pgnum;

    public NewsResponseCallback(ResponseCallback callback, Context context, boolean firstPage, boolean fullRefresh, String pgnum) {
        this.callback = callback;
        this.context = context;
        this.firstPage = firstPage;
        this.fullRefresh = fullRefresh;
        this.pgnum = pgnum;
    }

    @Override
    public void onSuccess(String result) {
        ArrayList<News> list = NewsJsonParser.parseNewsList(result, "suoping");
        int page = (int) Utils2.parseLongOrDefault(pgnum, 0);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).pageNum = page;
            list.get(i).index = i;
        }
        ConfigBean state = ConfigBean.Holder.getInstance();
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            // not JSON: the parser has found no news either; the keys stay
        }
        if (json != null && !Utils2.isBlankString(json.optString("startkey"))) {
            state.startKey = json.optString("startkey");
        }
        if (json != null && !Utils2.isBlankString(json.optString("newkey"))) {
            state.newKey = json.optString("newkey");
        }
        SharedPreferences.Editor prefs = context.getSharedPreferences(PrefsUtil.NAME, 0).edit();
        if (firstPage) {
            state.firstPage = false;
            prefs.putLong("key_last_full_refresh_time", System.currentTimeMillis());
        } else if (fullRefresh) {
            state.refreshPageNum = page - 1;
        } else {
            state.loadMorePageNum = page + 1;
        }
        prefs.putString("key_last_start_key", state.startKey)
                .putString("key_last_new_key", state.newKey)
                .putInt("key_last_refresh_pgnum", state.refreshPageNum)
                .apply();
        callback.onSuccess(list);
    }

    @Override
    public void onFailure(String code, String msg) {
        callback.onFailure(code, msg);
    }
}
