/*
 * Sends one DSP report for each non-empty URL in a DspReportInfo. Each request combines the
 * report's fields with device values from the DeviceInfo service. The task runs at NORMAL priority
 * under the name DSP_REPORT. Each request executes synchronously, one after another, so run holds
 * its thread until every URL has returned or failed.
 */
package android.support.shadow.report;

import android.support.shadow.AdApiFactory;
import android.support.shadow.callback.AdApi;
import android.support.shadow.callback.AdApiProvider;
import android.support.shadow.callback.DeviceInfo;
import android.support.shadow.callback.PrioritizedTask;
import android.support.shadow.callback.TaskPriority;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

public final class DspReportTask implements PrioritizedTask {
    public DspReportTask(DspReportInfo info) {
        this.info = info;
    }

    private static final TaskPriority priority = TaskPriority.NORMAL;

    @Override
    public TaskPriority getPriority() {
        return priority;
    }

    @Override
    public String name() {
        return "DSP_REPORT";
    }

    @Override
    public void run() {
        // Returns before any service lookup when there are no URLs to report to.
        if (info.reportUrls == null || info.reportUrls.length == 0) {
            return;
        }

        // Both services are looked up once per run and reused for every URL.
        AdApi adApi = AdApiFactory.getService(AdApiProvider.class).getAdApi();
        DeviceInfo deviceInfo = AdApiFactory.getService(DeviceInfo.class);
        for (String report_url : info.reportUrls) {
            if (TextUtils.isEmpty(report_url)) {
                continue;
            }
            // Empty or null report fields are sent as the text "null". Five slots are always
            // fixed: four as "null" and one as "0". Arguments are matched to reportDsp by
            // position, so their order must follow that method's parameter list.
            Call<ResponseBody> call = adApi.reportDsp(
                    report_url,
                    deviceInfo.getDeviceId(), deviceInfo.getMacAddress(), TextUtils.isEmpty(info.from) ? "null" : info.from, TextUtils.isEmpty(info.url) ? "null" : info.url, TextUtils.isEmpty(info.slotId) ? "null" : info.slotId,
                    deviceInfo.getUserAgent(), deviceInfo.getAppId(), deviceInfo.getAppVersion(), deviceInfo.getSdkVersion(), deviceInfo.getDim(), deviceInfo.getAn(), deviceInfo.getDeviceExtra(), deviceInfo.getOsVersion(), TextUtils.isEmpty(info.channel) ? "null" : info.channel,
                    TextUtils.isEmpty(info.pageType) ? "null" : info.pageType, TextUtils.isEmpty(info.sourceId) ? "null" : info.sourceId, TextUtils.isEmpty(info.adType) ? "null" : info.adType, TextUtils.isEmpty(info.reqType) ? "null" : info.reqType,
                    TextUtils.isEmpty(info.clickType) ? "null" : info.clickType, TextUtils.isEmpty(info.reportType) ? "null" : info.reportType, TextUtils.isEmpty(info.status) ? "null" : info.status, deviceInfo.getNa(), deviceInfo.getXp(), deviceInfo.getLm(), deviceInfo.getBrand(), deviceInfo.getIccid(),
                    TextUtils.isEmpty(info.sdkVersion) ? "null" : info.sdkVersion, TextUtils.isEmpty(info.appVersion) ? "null" : info.appVersion, TextUtils.isEmpty(info.adBatchId) ? "null" : info.adBatchId, "null", "null", "null", "null", "0", deviceInfo.getTimestamp(), TextUtils.isEmpty(info.extra) ? "null" : info.extra, "null", TextUtils.isEmpty(info.appid) ? "null" : info.appid, TextUtils.isEmpty(info.tag) ? "null" : info.tag,
                    deviceInfo.getTl(), deviceInfo.getSt()
            );
            // A failure on one URL is swallowed, so the loop still sends to the remaining URLs.
            try {
                call.execute();
            } catch (Throwable ignored) {
            }
        }
    }

    private DspReportInfo info;
}
