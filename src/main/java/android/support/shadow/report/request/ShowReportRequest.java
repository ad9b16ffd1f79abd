/*
 * Holds the URL and text parameters of the sdk_show_report report, with the same keys as the click
 * request except clickcount. The constructor fills a fresh HashMap once, and CommonReportTask
 * later merges it over the common device parameters.
 */
package android.support.shadow.report.request;

import android.support.shadow.ads.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public final class ShowReportRequest implements ReportRequest {
    // url
    private String url;

    // args
    private Map<String, String> params;

    public ShowReportRequest(String url,
                             String adbatchid,
                             String pagetype,
                             String platform,
                             String adurl,
                             String adtitle,
                             String batch,
                             boolean isfromqueue,
                             String ad_id,
                             int image_mode,
                             String description,
                             String imageurl,
                             String iconurl,
                             String videourl,
                             String endcareurl,
                             String app_name,
                             String package_name,
                             String download_url,
                             int style_type
    ) {
        this.url = url;
        this.params = new HashMap<>();
        put("adbatchid", adbatchid);
        put("pagetype", pagetype);
        put("platform", platform);
        // pagenum, idx, path, except, gametype and isretreatad are fixed to the literal text
        // "null", whatever the arguments are.
        put("pagenum", "null");
        put("idx", "null");
        // adid repeats adbatchid; the separate ad_id argument is stored under the ad_id key.
        put("adid", adbatchid);
        put("adurl", adurl);
        put("adtitle", adtitle);
        put("path", "null");
        put("batch", batch);
        // The boolean and int arguments become text through StringUtils2 before put runs
        // nullIfEmpty on them.
        put("isfromqueue", StringUtils2.boolToString(isfromqueue));
        put("ad_id", ad_id);
        put("image_mode", StringUtils2.intToString(image_mode));
        put("description", description);
        put("imageurl", imageurl);
        put("iconurl", iconurl);
        put("videourl", videourl);
        put("endcareurl", endcareurl);
        put("app_name", app_name);
        put("package_name", package_name);
        put("download_url", download_url);
        put("style_type", StringUtils2.intToString(style_type));
        put("except", "null");
        put("gametype", "null");
        put("isretreatad", "null");
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the field itself, so a caller that edits it changes this request.
        return params;
    }

    /**
     * Every value passes through StringUtils2.nullIfEmpty, and HashMap accepts whatever that
     * returns, null included.
     */
    private void put(String key, String value) {
        params.put(key, StringUtils2.nullIfEmpty(value));
    }

    @Override
    public String name() {
        return "sdk_show_report";
    }
}
