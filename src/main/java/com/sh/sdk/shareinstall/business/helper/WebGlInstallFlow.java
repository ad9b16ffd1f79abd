/*
 * Resolves the install parameter for an appkey and reports it. A live clipboard value is reported
 * and then cleared; failing that, a saved clipboard value at most two hours old is reported;
 * failing both, a WebGL fingerprint is collected through GetWebGLInfo and posted to serverUrl,
 * whose reply goes through InstallReporterCallback. The static sourceType marks the current stage
 * (2 clipboard, 3 WebGL) and is reset to 0 when a result is delivered.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sh.sdk.shareinstall.app.ContextHolder;
import com.sh.sdk.shareinstall.business.network.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.util.AppInfoUtils;
import com.sh.sdk.shareinstall.business.util.AppUtil;
import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.business.util.ClipboardMonitor;
import com.sh.sdk.shareinstall.business.util.CryptoUtils;
import com.sh.sdk.shareinstall.business.util.DeviceUtils;
import com.sh.sdk.shareinstall.business.util.ScreenUtils;
import com.sh.sdk.shareinstall.business.util.SpUtils;
import com.sh.sdk.shareinstall.business.util.ValueUtils;
import com.sh.sdk.shareinstall.business.install.InstallSession;
import com.sh.sdk.shareinstall.callback.DualStringCallback;
import com.sh.sdk.shareinstall.callback.SimpleCallback;
import com.sh.sdk.shareinstall.callback.TextCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * WebGl安装流程
 */
public final class WebGlInstallFlow {
    private String webGlVendor = "";
    private String webGlRenderer = "";
    //来源 0：初始化 2：剪切板 3：碰撞
    public static int sourceType = 0;

    public final void install(Context context, String appKey, String serverUrl, TextCallback installCallback) {
        sourceType = 2;
        String clipSp = ClipboardMonitor.getInstance().getText();
        if (ValueUtils.isEmpty(clipSp)) {
            String clipParams = SpUtils.getString(context, "clip_params", "");
            long clipParamsTime = SpUtils.getLong(context, "clip_time", 0L);
            // Same two-hour window as ClipboardInstallFlow: saved at T, usable through T+7,200,000
            // ms.
            if (!TextUtils.isEmpty(clipParams) && ((clipParamsTime + 7200000L >= System.currentTimeMillis()))) {
                reportInstallData(context, appKey, clipParams, "clipboard", installCallback);
            } else {
                startWebGlDetection(context, appKey, serverUrl, installCallback);
            }
        } else {
            reportInstallData(context, appKey, clipSp, "clipboard", installCallback);
            ClipboardMonitor.getInstance().clear();
        }
    }

    private void startWebGlDetection(final Context context, final String appKey, final String serverUrl, final TextCallback installCallback) {
        sourceType = 3;
        try {
            // Fallback used by GetWebGLInfo when its WebView cannot be set up, so the caller still
            // receives an empty "collision" result.
            InstallSession.getInstance().doneCallback = new SimpleCallback() {
                @Override
                public void onDone() {
                    reportInstallData(context, appKey, "", "collision", installCallback);
                }
            };
            GetWebGLInfo webGLInfo = new GetWebGLInfo(context);
            webGLInfo.setWebGListener(new DualStringCallback() {
                @Override
                public void onDualResult(String vendorSource, String rendererSource) {
                    webGlVendor = vendorSource;
                    webGlRenderer = rendererSource;
                    final InstallReporter installReporter = new InstallReporter();
                    String gv = vendorSource;
                    String gr = rendererSource;
                    if (CheckUtil.isNull(context)) {
                        installReporter.handleResult(context, "", installCallback);
                    } else {
                        // Density converts pixels to dp for sw and sh and is also sent as sp.
                        float sp = context.getResources().getDisplayMetrics().density;
                        String webGlVendorSp = SpUtils.getString(context, "webgl_gv", "");
                        String webGlRendererSp = SpUtils.getString(context, "webgl_gr", "");
                        HashMap<String, String> postData = new HashMap<>();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("sp", sp + "");
                            // GetWebGLInfo saves non-blank values before calling this listener, so
                            // the preference read gives the fresh value when it is non-blank and
                            // an earlier saved one otherwise; the fresh value is used only when
                            // neither exists.
                            if (TextUtils.isEmpty(webGlVendorSp)) {
                                jsonObject.put("gv", ValueUtils.transform(gv));
                            } else {
                                jsonObject.put("gv", ValueUtils.transform(webGlVendorSp));
                            }
                            if (TextUtils.isEmpty(webGlRendererSp)) {
                                jsonObject.put("gr", ValueUtils.transform(gr));
                            } else {
                                jsonObject.put("gr", ValueUtils.transform(webGlRendererSp));
                            }
                            jsonObject.put("os", "android");
                            jsonObject.put("osver", AppUtil.getOsVersion());
                            jsonObject.put("v", "1.2.6");
                            jsonObject.put("li", DeviceUtils.getLimitedInfo(true));
                            // Width and height in dp, truncated, with the smaller sent as sw so
                            // orientation does not matter: 2340x1080 px at density 3.0 gives sw
                            // 360 and sh 780.
                            int swi = (int) (ScreenUtils.getWidth(context) / sp);
                            int sh = (int) (ScreenUtils.getHeight(context) / sp);
                            if (swi > sh) {
                                jsonObject.put("sw", String.valueOf(sh));
                                jsonObject.put("sh", String.valueOf(swi));
                            } else {
                                jsonObject.put("sw", String.valueOf(swi));
                                jsonObject.put("sh", String.valueOf(sh));
                            }
                            jsonObject.put("appkey", appKey);
                        } catch (Exception e) {
                        }
                        postData.put("code", CryptoUtils.encrypt(jsonObject.toString()));
                        HttpClient.post(serverUrl, postData, new InstallReporterCallback(installReporter, context, installCallback, appKey), true);
                    }
                }
            });
            // Showing the view in a Toast attaches its WebView to a window while the page runs.
            Toast toast = new Toast(context);
            toast.setView(webGLInfo);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Throwable th) {
            // Any failure while building or showing the view, errors included, still delivers an
            // empty "collision" result.
            reportInstallData(context, appKey, "", "collision", installCallback);
        }
    }

    /**
     * Delivers a result and reports it. The value is normalized only when a callback is present,
     * and a blank value stops here, so nothing is sent or saved for an empty clipboard or
     * collision result.
     */
    public final void reportInstallData(Context context, String appKey, String cusValue, String type, TextCallback installCallback) {
        sourceType = 0;
        String cus = cusValue;
        if (installCallback != null) {
            cus = ValueUtils.normalize(cusValue);
            installCallback.onText(cus);
        }
        if (ValueUtils.isBlank(cus)) {
            return;
        }
        if (CheckUtil.isNull(context)) {
            // Falls back to the held context so sending and saving still run without a caller
            // context.
            context = ContextHolder.getInstance().getContext();
        }
        ReportSender reportSender = new ReportSender();
        reportSender.send(context, appKey, cus, type);
        AppInfoUtils.saveParams(context, cus);
    }
}
