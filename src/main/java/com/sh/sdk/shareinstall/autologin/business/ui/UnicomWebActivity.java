/*
 * Shows one web page, whose address comes from the "extra_unicom_url" intent extra, in a WebView
 * added to the layout at runtime. The title bar above it is styled from the same LoginState config
 * as the login screen. Links followed in the page load in the same WebView, the back icon finishes
 * the activity, and onDestroy detaches and destroys the WebView.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.bean.DialogAuthUiConfig;
import com.sh.sdk.shareinstall.autologin.business.LoginState;
import com.sh.sdk.shareinstall.autologin.business.util.ResourceUtils;

public class UnicomWebActivity extends Activity {

    private RelativeLayout titleBar;
    private LinearLayout webContainer;
    private TextView titleText;
    private ImageView goBackImage;// 返回按钮
    private WebView webView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.unicom_web_activity);
        context = this;
        final Intent intent_ = getIntent();
        // With no intent the address is the empty string; with an intent but no such extra,
        // getStringExtra returns null.
        String urlString = intent_ != null ? intent_.getStringExtra("extra_unicom_url") : "";

        titleBar = findViewById(R.id.unicom_web_title_bar_layout);
        webContainer = findViewById(R.id.unicom_web_lin);
        titleText = findViewById(R.id.unicom_web_nav_text);
        goBackImage = findViewById(R.id.unicom_web_nav_goback);
        // 动态添加webview
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView);
        // JavaScript is enabled before the first load and disabled again in onDestroy.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(urlString);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded back into this WebView, and returning true tells
                // WebView the link was handled here instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }
        });

        goBackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the bar color, the title's color and size, and the back icon are themed; the title
        // text keeps what the layout sets, and without a config nothing changes.
        final DialogAuthUiConfig authUiConfig = LoginState.getInstance().dialogConfig;
        if (authUiConfig != null) {
            titleBar.setBackgroundColor(authUiConfig.navColor);
            titleText.setTextColor(authUiConfig.navTextColor);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, authUiConfig.navTextSize);
            int imageId;
            String logoImage = authUiConfig.logoImage;
            String logoIcon = authUiConfig.logoIcon;
            imageId = 0;
            // logoImage names the back icon and logoIcon selects mipmap or drawable lookup; any
            // other type or a zero id keeps the layout's icon.
            if (!TextUtils.isEmpty(logoImage) && !TextUtils.isEmpty(logoIcon)) {
                if ("mipmap".equals(logoIcon)) {
                    imageId = ResourceUtils.getMipmapId(context, logoImage);// 获取图片id
                }
                if ("drawable".equals(logoIcon)) {
                    imageId = ResourceUtils.getDrawableId(context, logoImage);// 获取图片id
                }
                if (imageId != 0) {
                    goBackImage.setImageResource(imageId);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // 先从父布局移除，再销毁
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            // Stops loading, disables JavaScript and clears history and content before destroy()
            // releases the WebView, which must not be used afterwards.
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
