/*
 * Inflates a layout holding a WebView, loads the bundled webgl_info.html with JavaScript on and
 * caching off, and exposes WebGlJsInterface to the page as "android". The page reports WebGL
 * details through jsToApp, which saves version and renderer to preferences and passes them to the
 * listener set by setWebGListener. If the WebView cannot be set up, the InstallSession done
 * callback runs instead so the caller still gets a result.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.business.util.LogUtil;
import com.sh.sdk.shareinstall.business.util.SpUtils;
import com.sh.sdk.shareinstall.business.install.InstallSession;
import com.sh.sdk.shareinstall.callback.DualStringCallback;
import com.sh.sdk.shareinstall.callback.SimpleCallback;
import com.sh.sdk.shareinstall.model.AuthParams;

import org.json.JSONObject;

/**
 * WebView获取 WebGL 指纹视图
 */
public class GetWebGLInfo extends LinearLayout {
    private WebView webView;
    private Context appContext;
    private DualStringCallback webGlListener;

    public GetWebGLInfo(Context context) {
        this(context, null);
    }

    public GetWebGLInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetWebGLInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        try {
            LayoutInflater.from(context).inflate(R.layout.activity_translucent, this, true);
            webView = findViewById(R.id.web_view);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.addJavascriptInterface(new WebGlJsInterface(), "android");
            webView.loadUrl("file:///android_asset/webgl_info.html");
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
            SimpleCallback sdkDoneCallback = InstallSession.getInstance().doneCallback;
            if (!CheckUtil.isNull(sdkDoneCallback)) {
                sdkDoneCallback.onDone();
            }
        } finally {
            // Runs in both cases; on success it runs as soon as loadUrl returns, since loadUrl
            // does not wait for the page to load or call jsToApp.
            InstallSession.getInstance().clear();
        }
    }

    /**
     * 获取webGl信息回调
     */
    public void setWebGListener(DualStringCallback listener) {
        // Must be set before the page calls jsToApp; a call with no listener still saves the
        // values to preferences but reports nothing.
        this.webGlListener = listener;
    }

    public final class WebGlJsInterface {
        @JavascriptInterface
        public final void jsToApp(String jsonStr) {
            try {
                JsBridgeLogger.logCall();
                AuthParams json = new AuthParams();
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The page's JSON keys are stored in AuthParams fields as they are; only version
                // (appSecret) and renderer (carrier) are used below.
                json.appId = jsonObject.optString("context");
                json.appSecret = jsonObject.optString("version");
                json.token = jsonObject.optString("vendor");
                json.openId = jsonObject.optString("sl_version");
                json.phone = jsonObject.optString("max_texture_size");
                json.carrier = jsonObject.optString("renderer");
                // Blank values are not saved, so an earlier non-blank value in preferences is
                // kept.
                if (!CheckUtil.isBlankString(json.appSecret)) {
                    SpUtils.saveString(appContext, "webgl_gv", json.appSecret);
                }
                if (!CheckUtil.isBlankString(json.carrier)) {
                    SpUtils.saveString(appContext, "webgl_gr", json.carrier);
                }

                if (webGlListener != null) {
                    webGlListener.onDualResult(json.appSecret, json.carrier);
                }
            } catch (Exception e) {
                LogUtil.logError(e.getMessage());
                if (webGlListener != null) {
                    // Malformed JSON still answers the listener, with two empty strings.
                    webGlListener.onDualResult("", "");
                }
            }
        }
    }
}
