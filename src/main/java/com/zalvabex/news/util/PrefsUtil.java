package com.zalvabex.news.util;

import android.content.Context;

/**
 * The lock-screen news' own preferences file.
 */
public final class PrefsUtil {
    public static final String NAME = "lock_screen_news_prefs";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, 0).getString(key, defValue);
    }
}
