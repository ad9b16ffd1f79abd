/*
 * Posts one ad-request summary to its report URL as a parameter map. The map holds the common
 * parameters from AdDeviceInfo plus six fields from an SdkReportInfo. The call is synchronous, and
 * a failure is logged through AdDeviceInfo.logError instead of being thrown.
 */
package android.support.shadow.report;

import android.support.shadow.AdApiFactory;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.callback.AdApi;
import android.support.shadow.callback.AdApiProvider;
import android.support.shadow.callback.PrioritizedTask;
import android.support.shadow.callback.TaskPriority;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public final class SdkReportTask implements PrioritizedTask {
    public SdkReportTask(SdkReportInfo info) {
        this.info = info;
    }

    private static final TaskPriority priority = TaskPriority.NORMAL;

    @Override
    public TaskPriority getPriority() {
        return priority;
    }

    @Override
    public String name() {
        return "SDK_REPORT";
    }

    @Override
    public void run() {
        AdApi adApi = AdApiFactory.getService(AdApiProvider.class).getAdApi();
        // The six report entries are put into the map returned here, and they replace any entries
        // with the same key.
        Map<String, String> params = AdDeviceInfo.getCommonParams();
        SdkReportInfo info = this.info;
        // Empty or null text fields are sent as the text "null".
        params.put("adbatchid", TextUtils.isEmpty(info.adBatchId) ? "null" : info.adBatchId);
        info = this.info;
        params.put("pagetype", TextUtils.isEmpty(info.pageType) ? "null" : info.pageType);
        info = this.info;
        params.put("platform", TextUtils.isEmpty(info.platform) ? "null" : info.platform);
        // Numbers are sent as decimal text, for example an adCount of 3 becomes "3". Zero is sent
        // as "0", never as "null".
        params.put("adcount", this.info.adCount + "");
        params.put("adreturn", this.info.adReturn + "");
        params.put("requesttime", this.info.requestTime + "");
        info = this.info;
        // An empty report URL is passed as an empty string, not as "null".
        Call<ResponseBody> call = adApi.postReport(TextUtils.isEmpty(info.reportUrl) ? "" : info.reportUrl, params);
        try {
            call.execute();
        } catch (Throwable e) {
            AdDeviceInfo.logError("SdkReportTask", "sdk ad report error", e);
        }
    }

    private SdkReportInfo info;
}
