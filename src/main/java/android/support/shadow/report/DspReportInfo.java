/*
 * Carries the fields of one DSP report to DspReportTask, which reads these package-private fields
 * directly. Values are stored as given, with no checks; empty and null values are turned into
 * "null" only when the report is sent.
 */
package android.support.shadow.report;

public final class DspReportInfo {
    String from;
    String url;
    String slotId;
    String channel;
    String pageType;
    String sourceId;
    String adType;
    String reqType;
    String clickType;
    String reportType;
    String status;
    String sdkVersion;
    String appVersion;
    String adBatchId;
    /**
     * Each non-empty entry becomes a separate request in DspReportTask.run.
     */
    String[] reportUrls;

    /**
     * The argument source is stored in the field from. The fields extra, appid and tag are
     * declared below the constructor.
     */
    public DspReportInfo(String source, String url, String slot_id, String channel, String page_type, String source_id, String ad_type, String req_type, String clk_type, String report_type,
                  String status, String sdk_version, String app_version, String ad_batch_id, String[] report_urls, String extra, String appid, String tag) {
        this.from = source;
        this.url = url;
        this.slotId = slot_id;
        this.channel = channel;
        this.pageType = page_type;
        this.sourceId = source_id;
        this.adType = ad_type;
        this.reqType = req_type;
        this.clickType = clk_type;
        this.reportType = report_type;
        this.status = status;
        this.sdkVersion = sdk_version;
        this.appVersion = app_version;
        this.adBatchId = ad_batch_id;
        this.reportUrls = report_urls;
        this.extra = extra;
        this.appid = appid;
        this.tag = tag;
    }

    String extra;
    String appid;
    String tag;
}
