/*
 * Holds the URL and text parameters for the sdk_download_report report. The map is built once in
 * the constructor and later read by CommonReportTask.
 */
package android.support.shadow.report.request;

import android.support.shadow.ads.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public final class DownloadReportRequest implements ReportRequest {
    // url
    private String url;

    // args
    private Map<String, String> params;

    public DownloadReportRequest(String url,
                                 int sdktype,
                                 int followpath,
                                 String additional,
                                 String batch,
                                 String appid,
                                 String adid,
                                 String ad_id,
                                 String platform) {
        this.url = url;
        this.params = new HashMap<>();
        // Int arguments become text through StringUtils2.intToString, and put then passes every
        // value through nullIfEmpty.
        put("sdktype", StringUtils2.intToString(sdktype));
        put("followpath", StringUtils2.intToString(followpath));
        put("additional", additional);
        put("batch", batch);
        // Unlike the click and show requests, adid here comes from its own argument, separate from
        // ad_id.
        put("adid", adid);
        put("ad_id", ad_id);
        put("platform", StringUtils2.nullIfEmpty(platform));
        put("appid", StringUtils2.nullIfEmpty(appid));
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the field itself, so a caller's edits change the request.
        return params;
    }

    private void put(String key, String value) {
        params.put(key, StringUtils2.nullIfEmpty(value));
    }

    @Override
    public String name() {
        return "sdk_download_report";
    }
}
