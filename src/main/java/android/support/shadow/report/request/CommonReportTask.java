/*
 * Runs a ReportRequest as a NORMAL-priority task. It checks the URL, builds the shared device
 * parameters, overlays the request's own parameters and posts them synchronously through AdApi. A
 * failure is logged, not thrown.
 */
package android.support.shadow.report.request;

import android.support.shadow.AdApiFactory;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.callback.AdApi;
import android.support.shadow.callback.AdApiProvider;
import android.support.shadow.callback.PrioritizedTask;
import android.support.shadow.callback.TaskPriority;
import android.support.shadow.ads.StringUtils2;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public final class CommonReportTask implements PrioritizedTask {
    // 此类任务的优先级
    private static final TaskPriority priority = TaskPriority.NORMAL;

    // 参数实体
    private ReportRequest request;

    public CommonReportTask(ReportRequest request) {
        this.request = request;
    }

    @Override
    public String name() {
        return request.name();
    }

    @Override
    public TaskPriority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        String url = request.getUrl();
        // Any URL that StringUtils2 does not accept as http is dropped silently, with nothing
        // logged.
        if (!StringUtils2.isHttpUrl(url)) {
            return;
        }

        // 创建retrofit接口请求
        AdApi adApi = AdApiFactory.getProvider(AdApiProvider.class).getAdApi();
        // 创建公参
        Map<String, String> common = AdDeviceInfo.createParams();
        // 追加事件专有的参数
        common.putAll(request.getParams());
        // 创建retrofit请求
        Call<ResponseBody> call = adApi.postReport(url, common);

        try {
            // 执行网络请求
            call.execute();
        } catch (Throwable t) {
            // 忽略网络错误
            AdDeviceInfo.logError("CommonReportTask", "report error", t);
        }
    }
}
