/*
 * Holds one ad's reporting links and page context so they can be stored after its download
 * finishes. fromEntity builds a record from a NewsEntity and a DownloadInfo, stamping the current
 * time. fromJson and toJson round-trip the whole object through a Gson-produced JSON string,
 * private fields included. Both converters return null instead of throwing on any failure, so
 * every caller must null-check the result.
 */
package android.support.shadow.download.model;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.news.AdRequestParams;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AdInfo {
    public String originalUrl;
    public String[] showReports;
    public String[] clickReports;
    /**
     * Copied from the entity's getIsclientreport value by fromEntity.
     */
    public int clientReport;
    // 下载开始的上报链接
    public String[] startDownloadReports;
    // 下载完成的上报链接
    public String[] finishDownloadReports;
    // 安装开始的上报链接
    public String[] startInstallReports;
    // 安装完成的上报链接
    public String[] finishInstallReports;
    // 激活数据的上报链接
    public String[] activeReports;
    /**
     * Creation time in milliseconds, set by fromEntity. A record parsed from JSON without this key
     * keeps 0.
     */
    public long time;
    public String packageName;
    public String reportUrl;
    public String advId;
    public String localPageNum;
    public String isDownload;
    public String localAdIdx;
    public String localFromUrl;
    public String localPageType;
    public String localNewsType;
    public String slotId;
    public String clickid;
    public int localAdPosition;
    public String source;
    // 是否红包广告位
    public boolean randomRedPacketShow;
    /**
     * Gson reads and writes fields whatever their access, so these private values still survive
     * toJson and fromJson even though no getters are shown.
     */
    private String[] downloadrep;
    private String appId;
    private int localAdType;
    private String requestAppInfo;
    // 广告追踪
    public HashMap<String, List<String>> adTracking;
    private String isfclose;
    private String template;

    /**
     * Gson can build instances through this no-argument constructor, so keys missing from the JSON
     * leave their fields at Java defaults (null, 0, false).
     */
    public AdInfo() {
    }

    /**
     * Turns the JSONObject into text and parses it with Gson. Any exception yields null, including
     * a null argument, malformed text or a value of the wrong type.
     */
    public static AdInfo fromJson(JSONObject object) {
        try {
            String info = object.toString();
            return new Gson().fromJson(info, AdInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gson leaves out null fields by default, so keys for unset values are absent from the
     * returned object rather than mapped to JSON null.
     */
    public static JSONObject toJson(AdInfo info) {
        try {
            String str = new Gson().toJson(info);
            return new JSONObject(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both arguments must be non-null. originalUrl, packageName and clickid come from
     * downloadInfo; every other field comes from the entity.
     */
    public static AdInfo fromEntity(NewsEntity newsEntity, DownloadInfo downloadInfo) {
        AdInfo info = new AdInfo();
        info.time = System.currentTimeMillis();
        info.originalUrl = downloadInfo.originalUrl;
        info.reportUrl = newsEntity.getReporturl();
        info.showReports = newsEntity.getShowrep();
        info.clickReports = newsEntity.getClickrep();
        info.startDownloadReports = newsEntity.getStartdownloadrep();
        info.finishDownloadReports = newsEntity.getFinishdownloadrep();
        info.startInstallReports = newsEntity.getStartinstallrep();
        info.finishInstallReports = newsEntity.getFinishinstallrep();
        info.activeReports = newsEntity.getActiverep();
        info.advId = newsEntity.getAdv_id();
        info.localNewsType = newsEntity.getLocalNewsType();
        info.localPageType = newsEntity.getLocalPageType();
        info.localFromUrl = newsEntity.getLocalFromUrl();
        info.localAdIdx = newsEntity.getLocalAdIdx();
        info.clientReport = newsEntity.getIsclientreport();
        info.localPageNum = newsEntity.getLocalPageNum();
        info.localAdPosition = newsEntity.getLocalAdPosition();
        info.isDownload = newsEntity.getIsdownload();
        info.source = newsEntity.getSource();
        info.randomRedPacketShow = newsEntity.isRandomRedPacketShow();
        info.slotId = newsEntity.getSlotidval();
        info.packageName = downloadInfo.packageName;
        info.clickid = downloadInfo.clickid;
        info.localAdType = newsEntity.getLocalAdType();
        info.downloadrep = newsEntity.getDownloadrep();
        info.adTracking = newsEntity.getAdtracking();
        info.template = newsEntity.getTemplate();
        info.isfclose = newsEntity.getIsfclose();
        // requestInfo may be null. In that case appId and requestAppInfo stay null. Note that
        // tagId is what gets stored in requestAppInfo.
        AdRequestParams centralLayoutrequestinfo = newsEntity.requestInfo;
        if (centralLayoutrequestinfo != null) {
            info.appId = centralLayoutrequestinfo.appid;
            info.requestAppInfo = centralLayoutrequestinfo.tagId;
        }
        return info;
    }

}
