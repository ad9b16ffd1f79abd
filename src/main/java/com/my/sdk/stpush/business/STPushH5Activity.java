/*
 * Shows a web page whose address arrives in the open_url extra, inside the WebView from the
 * st_push_activity_h5 layout. initView finds the views, initData configures the WebView and loads
 * the URL, and initListener lets the back icon close the screen. A missing intent or a URL
 * rejected by CheckUtils closes the screen without loading anything. The hardware back key walks
 * the page history, but a second press within 500 ms closes the screen.
 */
package com.my.sdk.stpush.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.my.sdk.core_framework.utils.CheckUtils;
import com.my.sdk.stpush.R;
import com.my.sdk.stpush.common.base.StPushBaseActivity;
import com.my.sdk.stpush.common.utils.WebViewUtils;

public class STPushH5Activity extends StPushBaseActivity {
    /**
     * Intent extra key under which the page address is passed. Senders must use this same key.
     */
    public static final String URL_KEY = "open_url";

    @Override
    public int getLayoutId() {
        return R.layout.st_push_activity_h5;
    }

    private WebView webView;
    private ImageView backButton;
    private String url;

    @Override
    public void initView(Bundle savedInstanceState){
        backButton = (ImageView) findView(R.id.st_push_iv_back);
        webView = (WebView) findView(R.id.st_push_web);
    }

    @Override
    public void initData(Bundle savedInstanceState){
        WebViewUtils.setup(webView);
        Intent intent = getIntent();
        if(CheckUtils.isEmpty(intent)){
            finish();
            return;
        }
        url = intent.getStringExtra(URL_KEY);
        // A URL rejected by CheckUtils.trimToEmptyNull finishes the screen instead of loading.
        if(CheckUtils.trimToEmptyNull(url)){
            finish();
            return;
        }

        loadUrl();
    }

    @Override
    public void initListener() {
        if(CheckUtils.isEmpty(backButton)){
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadUrl() {
        if(CheckUtils.isEmpty(webView)){
            return;
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app. The WebChromeClient lets the page use browser features such as JavaScript
        // dialogs and titles.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    /**
     * Time of the last back press that went back in history. The value 0 means none yet, so the
     * first press falls outside the 500 ms window.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            // Go back in the page history, unless back was pressed twice within 500 ms
            if(!CheckUtils.isEmpty(webView) && webView.canGoBack()){
                // For example, presses at t=1000 and t=1300 ms: the first goes back and records
                // 1000, and the second is within 500 ms, so it falls through to finish. Math.abs
                // also handles a clock that moved backwards.
                if(Math.abs(System.currentTimeMillis() - lastBackTime) > 500){
                    lastBackTime = System.currentTimeMillis();
                    webView.goBack();
                    return true;
                }
            }
            // Reached when there is no history left or on a quick second press. Returning true
            // consumes the key so the default back handling does not also run.
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
