/*
 * Holds the URL and text parameters of the sdk_launch_request report. The constructor fills the
 * map once, and CommonReportTask posts it over the common device parameters.
 */
package android.support.shadow.report.request;

import android.support.shadow.ads.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public final class LaunchRequestReport implements ReportRequest {
    // url
    private String url;

    // args
    private Map<String, String> params;

    public LaunchRequestReport(String url,
                               String adbatchid,
                               String pagetype,
                               int adcount,
                               String platform,
                               String batch,
                               int priority,
                               String isretreatad) {
        this.url = url;
        this.params = new HashMap<>();
        put("adbatchid", adbatchid);
        put("pagetype", pagetype);
        // adcount and priority are ints turned into text by StringUtils2.intToString.
        put("adcount", StringUtils2.intToString(adcount));
        put("platform", platform);
        put("batch", batch);
        // except and gametype are always the literal text "null".
        put("except", "null");
        put("priority", StringUtils2.intToString(priority));
        put("gametype", "null");
        put("isretreatad", StringUtils2.nullIfEmpty(isretreatad));
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the field itself, so a caller's edits reach the request.
        return params;
    }

    private void put(String key, String value) {
        params.put(key, StringUtils2.nullIfEmpty(value));
    }

    @Override
    public String name() {
        return "sdk_launch_request";
    }
}
