/*
 * Builds report requests for the ad topics (click, show, SDK, download, request start and request
 * finish) and queues each one on the dispatcher from DispatcherProvider, so no network work
 * happens on the calling thread. reportRequestEvent and reportCompleteEvent share state through
 * AdRequestParams. The start call stamps extraB and startTime, and the finish call reads both
 * back. The finish call must therefore come after the start call for the same params object.
 */
package android.support.shadow.adevent;

import android.support.shadow.AdApiFactory;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.report.request.ClickReportRequest;
import android.support.shadow.report.request.CommonReportTask;
import android.support.shadow.report.request.DownloadReportRequest;
import android.support.shadow.report.request.FinishRequestReport;
import android.support.shadow.report.request.LaunchRequestReport;
import android.support.shadow.report.request.ReportRequest;
import android.support.shadow.report.request.ShowReportRequest;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.DispatcherProvider;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.report.SdkReportInfo;
import android.support.shadow.report.SdkReportTask;

/**
 * 各种上报
 *
 */
public final class ReportDispatcher {


    /**
     * Flattens an entity into reportDetailedEvent's arguments; a missing request or material bean
     * becomes null strings and imageMode 0 rather than stopping the report.
     */
    public static void reportEntityEvent(int eventType, NewsEntity entity) {
        if (entity == null) {
            return;
        }
        MaterialBean materialBean = entity.materialBean;
        AdRequestParams requestInfo = entity.requestInfo;

        reportDetailedEvent(eventType,
                requestInfo == null ? null : requestInfo.tagId,
                requestInfo == null ? null : requestInfo.extraA,
                requestInfo == null ? null : requestInfo.sourceTag,
                materialBean == null ? null : materialBean.landingPageUrl,
                materialBean == null ? null : materialBean.title,
                entity.clickCount(),
                requestInfo == null ? null : requestInfo.extraB,
                entity.isFromQueue(),
                materialBean == null ? null : materialBean.ad_id,
                materialBean == null ? 0 : materialBean.imageMode,
                materialBean == null ? null : materialBean.desc,
                materialBean == null ? null : materialBean.imageUrl,
                materialBean == null ? null : materialBean.iconUrl,
                materialBean == null ? null : materialBean.videoUrl,
                materialBean == null ? null : materialBean.endCardUrl,
                materialBean == null ? null : materialBean.appName,
                materialBean == null ? null : materialBean.packageName,
                materialBean == null ? null : materialBean.downloadUrl,
                entity.dialogStyle());
    }

    /**
     * Only eventType 1 (click) and 2 (show) produce a request; any other value returns without
     * queuing anything. clickCount is sent only with clicks; the show request has no such field.
     */
    public static void reportDetailedEvent(int eventType,
                                           String tagId,
                                           String extraA,
                                           String sourceTag,
                                           String landingPageUrl,
                                           String title,
                                           int clickCount,
                                           String extraB,
                                           boolean fromQueue,
                                           String ad_id,
                                           int imageMode,
                                           String desc,
                                           String imageUrl,
                                           String iconUrl,
                                           String videoUrl,
                                           String endCardUrl,
                                           String appName,
                                           String packageName,
                                           String downloadUrl,
                                           int dialogStyle) {
        ReportRequest request;

        if (eventType == 1) {
            String topic = AdDeviceInfo.getClickTopic();
            request = new ClickReportRequest(topic,
                    tagId,
                    extraA,
                    sourceTag,
                    landingPageUrl,
                    title,
                    clickCount,
                    extraB,
                    fromQueue,
                    ad_id,
                    imageMode,
                    desc,
                    imageUrl,
                    iconUrl,
                    videoUrl,
                    endCardUrl,
                    appName,
                    packageName,
                    downloadUrl,
                    dialogStyle);
        } else if (eventType == 2) {
            String topic = AdDeviceInfo.getShowTopic();
            request = new ShowReportRequest(topic,
                    tagId,
                    extraA,
                    sourceTag,
                    landingPageUrl,
                    title,
                    extraB,
                    fromQueue,
                    ad_id,
                    imageMode,
                    desc,
                    imageUrl,
                    iconUrl,
                    videoUrl,
                    endCardUrl,
                    appName,
                    packageName,
                    downloadUrl,
                    dialogStyle);
        } else {
            return;
        }
        // All request types share CommonReportTask, so the queued work differs only in the
        // ReportRequest it wraps.
        CommonReportTask task = new CommonReportTask(request);
        AdApiFactory.get(DispatcherProvider.class).getDispatcher().dispatch(task);
    }

    public static void reportThirdPartyEvent(String dspName, String ad_id, String sourceTag, String extraA, int imageMode, int clickCount, long time) {
        // SDK events from the listed DSP names are never reported on the SDK topic; the name match
        // is exact and case-sensitive.
        if ("union".equals(dspName) || "dsp".equals(dspName) || "BAIDU_JS".equals(dspName)
                || "YINGNA_JS".equals(dspName) || "BAIDU_JSSDK".equals(dspName) || "dsp2".equals(dspName) || "ttbaidujs-sdk".equals(dspName)) {
            return;
        }
        String topic = AdDeviceInfo.getSdkTopic();
        SdkReportInfo sdkReportInfo = new SdkReportInfo(topic, ad_id, sourceTag, extraA, imageMode, clickCount, time);
        SdkReportTask task = new SdkReportTask(sdkReportInfo);
        AdApiFactory.get(DispatcherProvider.class).getDispatcher().dispatch(task);
    }

    /**
     * Sends a download-state report on the download topic with no filtering; every call queues one
     * task, even when its strings are null.
     */
    public static void reportSimpleEvent(int code,
                                         int downloadState,
                                         String ad_id,
                                         String packageName,
                                         String downloadUrl,
                                         String dspName,
                                         String tagId,
                                         String extraA) {
        String topic = AdDeviceInfo.getDownloadTopic();
        DownloadReportRequest downloadReportRequest = new DownloadReportRequest(topic, code, downloadState, ad_id,
                packageName, downloadUrl, dspName, tagId, extraA);
        CommonReportTask task = new CommonReportTask(downloadReportRequest);
        AdApiFactory.get(DispatcherProvider.class).getDispatcher().dispatch(task);
    }

    /**
     * Nothing is reported when either the params or its slot is null, and in that case extraB and
     * startTime are not stamped.
     */
    public static void reportRequestEvent(AdRequestParams params) {
        if (params == null) {
            return;
        }
        if (params.slot == null) {
            return;
        }
        String dspName = params.sourceTag;
        String topic = AdDeviceInfo.getRequestTopic();
        String tagId = params.tagId;
        String ssId = params.slot.pageType;
        int slotId = params.count;
        long currentTimeMillis = System.currentTimeMillis();
        // Request id is the current millis followed by the random number padded to six digits; for
        // example, millis 123 and random 42 give "123000042".
        String extraA1 = String.format("%d%06d", currentTimeMillis, NewsAdUtils.randomInt(1000000));

        // Written back into params so that reportCompleteEvent sends the same id and can measure
        // the elapsed time.
        params.extraB = extraA1;
        params.startTime = currentTimeMillis;

        String isAdsResultCache = params.slot.tag;
        int priority = params.priority;
        String remark = params.slot.isretreatad;
        LaunchRequestReport launchRequestReport = new LaunchRequestReport(topic, tagId, ssId, slotId, dspName, extraA1, priority, remark);
        CommonReportTask commonReportTask = new CommonReportTask(launchRequestReport);
        AdApiFactory.get(DispatcherProvider.class).getDispatcher().dispatch(commonReportTask);
    }

    public static void reportCompletion(AdRequestParams params, int resultCount) {
        // A successful completion is reported with error code 0 and the literal text "null" as its
        // message.
        reportCompleteEvent(params, resultCount, 0, "null");
    }

    public static void reportCompleteEvent(AdRequestParams params, int resultCount, int errorCode, String errorMessage) {
        if (params == null) {
            return;
        }
        if (params.slot == null) {
            return;
        }
        String dspName = params.sourceTag;
        String topic = AdDeviceInfo.getFinishTopic();
        String tagId = params.tagId;
        String ssId = params.slot.pageType;
        int slotId = params.count;
        String extraA1 = params.extraB;
        // Elapsed milliseconds since reportRequestEvent; for example, startTime 1000 and now 1250
        // give 250. Without a prior start call, startTime holds whatever value params had.
        long completeTime = System.currentTimeMillis() - params.startTime;
        String remark = params.slot.isretreatad;

        // startTime is sent next to the duration, so the finish report can be matched to its start
        // report through extraA1 and that time.
        FinishRequestReport finishRequestReport = new FinishRequestReport(topic, tagId, ssId, slotId, dspName, resultCount, completeTime, extraA1, params.startTime, errorCode, errorMessage, remark);
        CommonReportTask commonReportTask = new CommonReportTask(finishRequestReport);
        AdApiFactory.get(DispatcherProvider.class).getDispatcher().dispatch(commonReportTask);
    }


}
