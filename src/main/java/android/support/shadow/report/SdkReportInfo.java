/*
 * Summary of one ad request: platform, page type, batch id, ads requested and returned, and
 * request time. SdkReportTask reads these package-private fields directly.
 */
package android.support.shadow.report;

public final class SdkReportInfo {
    String reportUrl;
    String platform;
    String pageType;
    String adBatchId;
    int adCount;
    int adReturn;
    long requestTime;

    public SdkReportInfo(String reportUrl, String platform, String pageType, String ad_batch_id, int ad_count, int ad_return, long request_time) {
        this.reportUrl = reportUrl;
        this.platform = platform;
        this.pageType = pageType;
        this.adBatchId = ad_batch_id;
        this.adCount = ad_count;
        this.adReturn = ad_return;
        this.requestTime = request_time;
    }
}
