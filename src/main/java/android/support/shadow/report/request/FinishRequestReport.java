/*
 * Holds the URL and parameters of the sdk_finish_request report: the batch identifiers, the
 * counts, the timing values and the error code and message. The constructor builds the parameter
 * map once, and CommonReportTask posts it over the common device parameters.
 */
package android.support.shadow.report.request;

import android.support.shadow.ads.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public final class FinishRequestReport implements ReportRequest {
    // url
    private String url;

    // args
    private Map<String, String> params;

    public FinishRequestReport(String url,
                               String adbatchid,
                               String pagetype,
                               int adcount,
                               String platform,
                               int adreturn,
                               long requesttime,
                               String batch,
                               long starttime,
                               int errorcode,
                               String errormessage,
                               String isretreatad) {
        this.url = url;
        this.params = new HashMap<>();
        put("adbatchid", adbatchid);
        put("pagetype", pagetype);
        // Int and long arguments alike are stored as text through StringUtils2, so the map stays
        // String to String.
        put("adcount", StringUtils2.intToString(adcount));
        put("platform", platform);
        put("adreturn", StringUtils2.intToString(adreturn));
        put("requesttime", StringUtils2.longToString(requesttime));
        put("batch", batch);
        put("starttime", StringUtils2.longToString(starttime));
        // except and gametype are fixed to the literal text "null"; errormessage and isretreatad
        // come from the caller.
        put("except", "null");
        put("errorcode", StringUtils2.intToString(errorcode));
        put("errormessage", errormessage);
        put("gametype", "null");
        put("isretreatad", StringUtils2.nullIfEmpty(isretreatad));
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the field itself, not a copy.
        return params;
    }

    private void put(String key, String value) {
        params.put(key, StringUtils2.nullIfEmpty(value));
    }

    @Override
    public String name() {
        return "sdk_finish_request";
    }
}
