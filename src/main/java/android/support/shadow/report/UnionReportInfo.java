/*
 * Carries one union ad report to UnionReportTask: slot, page position, tags, click URLs and the
 * recorded touch location. The task reads most fields directly. It reads the two private fields
 * only through getSlotId and getDeepLink, which give "null" for an empty value. The clickUrls
 * array is kept by reference, and the task rewrites it in place.
 */
package android.support.shadow.report;

import android.support.shadow.bean.AdLocationInfo;
import android.text.TextUtils;

public final class UnionReportInfo {

    private String slotId;
    private String deepLink;
    /**
     * Ad size and touch coordinates used to fill the click-URL macros. When this is null, the URLs
     * keep their macros unfilled.
     */
    AdLocationInfo locationInfo;
    String adPosition;
    String from;
    String traceInfo;
    String adType;
    String adUrl;
    String sourceId;
    String clickType;
    String reportType;
    String sdkVersion;

    String appVersion;

    String extraTag;
    String adBatchId;
    String reportUrl;
    /**
     * May contain macros such as __DOWN_X__, which UnionReportTask replaces before the URLs are
     * reported or requested.
     */
    String[] clickUrls;
    String extra;

    public UnionReportInfo(String slot_id, String adPosition, String from, String traceInfo, String adType, String deepLink, String adUrl, String sourceId, String clickType,
            String reportType, String sdkVersion, String appVersion, String extraTag, String adBatchId, String reportUrl, String[] clickUrls, AdLocationInfo locationInfo, String extra) {
        this.slotId = slot_id;
        this.adPosition = adPosition;
        this.from = from;
        this.traceInfo = traceInfo;
        this.adType = adType;
        this.deepLink = deepLink;
        this.adUrl = adUrl;
        this.sourceId = sourceId;
        this.clickType = clickType;
        this.reportType = reportType;
        this.sdkVersion = sdkVersion;
        this.appVersion = appVersion;
        this.extraTag = extraTag;
        this.adBatchId = adBatchId;
        this.reportUrl = reportUrl;
        this.clickUrls = clickUrls;
        this.locationInfo = locationInfo;
        this.extra = extra;
    }

    /**
     * Null or empty gives the text "null", the same rule the task applies to its other fields.
     */
    public final String getSlotId() {
        return TextUtils.isEmpty(slotId) ? "null" : slotId;
    }

    public final String getDeepLink() {
        return TextUtils.isEmpty(deepLink) ? "null" : deepLink;
    }
}
