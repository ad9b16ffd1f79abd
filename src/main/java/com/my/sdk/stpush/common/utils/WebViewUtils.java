package com.my.sdk.stpush.common.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings for the web pages that messages open.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    public static void setup(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
