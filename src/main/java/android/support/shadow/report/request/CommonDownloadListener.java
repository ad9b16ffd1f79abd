/*
 * Base listener for an app-download ad that turns download and install callbacks into simple-event
 * reports. Each reporting callback checks and sets its own boolean flag, so the active, finished
 * and installed reports each go out at most once per listener instance. The failed, paused and
 * idle callbacks do nothing. reportStatus wraps the package name in a small JSON object, forwards
 * it with the ad identifiers to ReportDispatcher, and then writes a debug log. The host is held
 * through a WeakReference.
 */
package android.support.shadow.report.request;

import android.support.shadow.adevent.ReportDispatcher;
import android.support.shadow.ads.TestDeviceLogger;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 通用的apk下载监听器，监听下载、安装动作回调
 * <p>
 */
public abstract class CommonDownloadListener<T> implements TTAppDownloadListener {
    // 广告宿主
    protected WeakReference<T> targetRef;
    // apk包名
    private String packageName;

    protected int status;

    private String batch;
    private String appid;
    private String posId;
    private String adId;
    private String additional;

    // 一个广告，完成、激活、安装，上报只能一次
    protected boolean reported, finishedReported, activeReported, installedReported;

    public CommonDownloadListener(T target, String packageName, String batch, String appid, String posId, String adId, String additional) {
        targetRef = new WeakReference<>(target);
        this.packageName = packageName;
        this.batch = batch;
        this.appid = appid;
        this.posId = posId;
        this.adId = adId;
        this.additional = additional;
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress callbacks can fire many times; the flag reduces them to a single 1001 report.
        if (!activeReported) {
            activeReported = true;

            reportStatus(1001);
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!finishedReported) {
            finishedReported = true;

            // 下载成功
            reportStatus(1002);
            // One finish callback sends two statuses, 1002 then 1003, both guarded by the same
            // flag.
            reportStatus(1003);
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (!installedReported) {
            installedReported = true;

            // 安装成功
            reportStatus(1004);
        }
    }

    @Override
    public void onIdle() {
    }

    /**
     * 上报状态
     */
    protected final void reportStatus(final int status) {
        // Any failure while building the JSON or dispatching is caught and printed, so a reporting
        // error never reaches the download callback's caller.
        try {
            JSONObject additionalJsonObject = new JSONObject();
            additionalJsonObject.put("packageName", packageName);

            final String additionalJson = additionalJsonObject.toString();
            // The first argument is always 1 here; status passes through unchanged.
            ReportDispatcher.reportSimpleEvent(1, status, additionalJson,
                    batch, appid, posId, adId, additional);

            TestDeviceLogger.debugLog("SdkCommonDownloadListener", ""
                    + "packageName=" + packageName + "\n"
                    + "   status=" + status + "\n"
                    + "   additional=" + additionalJson + "\n"
                    + "   batch=" + batch + "\n"
                    + "   posId=" + posId + "\n"
                    + "   adId=" + adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
