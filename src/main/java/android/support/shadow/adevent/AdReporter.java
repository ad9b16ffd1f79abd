/*
 * Turns an ad lifecycle event into a queued union report. reportEvent maps the numeric event to
 * one of the entity's lists of tracking URLs and a type code. Flags stored on the NewsEntity make
 * show and insert events, and clicks when filtering is on, report only once. For clicks it first
 * rewrites the entity's url through resolveClickUrl and replaceMacros. It then packs the entity's
 * fields into a UnionReportInfo, wraps that in a UnionReportTask and hands it to the dispatcher
 * obtained from AdApiFactory.
 */
package android.support.shadow.adevent;

import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.AdApiFactory;
import android.support.shadow.callback.DispatcherProvider;
import android.support.shadow.client.PriorityTaskDispatcher;
import android.support.shadow.report.UnionReportInfo;
import android.support.shadow.report.UnionReportTask;
import android.text.TextUtils;

/**
 * 广告事件上报
 * <p/>
 */
public final class AdReporter
{
    /**
     * 广告事件并上报
     *
     * @param evtType      事件类型
     * @param newsEntity   广告数据
     * @param locationInfo 点击坐标
     */
    public static void reportEvent(int evtType, NewsEntity newsEntity, AdLocationInfo locationInfo)
    {
        // Both stay null for an event type outside 0 to 7, so the method returns at the empty
        // check below without touching newsEntity; for the listed types newsEntity must be
        // non-null.
        String[] urls = null;
        String adShowType = null;
        switch (evtType)
        {
            case 1:
                // The flag is set before dispatch, so a second show of the same entity returns
                // here even if the first report later fails.
                if (newsEntity.getLocalIsAdShowReported()) return;
                newsEntity.setLocalIsAdShowReported(true);
                urls = newsEntity.getShowrep();
                adShowType = "1";
                break;
            case 2:
                // The click URL is rebuilt before the duplicate check, so the entity's url
                // reflects the latest coordinates even when this click's report is skipped.
                resolveClickUrl(locationInfo, newsEntity);
                // Repeated clicks are dropped only when isfilterclickrep is 1; with any other
                // value every click is reported, so three taps send three reports.
                if (1 == newsEntity.getIsfilterclickrep()
                        && newsEntity.getLocalIsAdClickReported()) return;
                newsEntity.setLocalIsAdClickReported(true);
                urls = newsEntity.getClickrep();
                adShowType = "2";
                break;
            case 3:
                urls = newsEntity.getStartdownloadrep();
                adShowType = "3";
                break;
            case 4:
                urls = newsEntity.getFinishdownloadrep();
                adShowType = "4";
                break;
            case 5:
                urls = newsEntity.getStartinstallrep();
                adShowType = "6";
                break;
            case 6:
                urls = newsEntity.getFinishinstallrep();
                adShowType = "5";
                break;
            case 7:
                urls = newsEntity.getActiverep();
                adShowType = "7";
                break;
            case 0:
                // Type 0 uses the same show URL list but has its own once-only flag and the code
                // 99, so it does not block a later type 1 show report.
                if (newsEntity.getLocalIsAdInsertReported()) return;
                newsEntity.setLocalIsAdInsertReported(true);
                urls = newsEntity.getShowrep();
                adShowType = "99";
                break;
        }
        if (TextUtils.isEmpty(adShowType)) return;
        AdLocationInfo locationInfoTemp = null;
        // Coordinates travel only with click reports; every other type passes null.
        if ("2".equals(adShowType)) {
            locationInfoTemp = locationInfo;
        }
        String reporturlTemp = newsEntity.getReporturl();
        // For the 99 code the client-report field is forced to "0"; every other type passes
        // getIsclientreport as text.
        UnionReportInfo unionReportInfo = new UnionReportInfo(newsEntity.getAdv_id(),
                newsEntity.getLocalNewsType(), newsEntity.getLocalFromUrl(),
                newsEntity.getUrl(), newsEntity.getLocalAdIdx(),
                "99".equals(adShowType) ? "0" : newsEntity.getIsclientreport() + "", adShowType,
                newsEntity.getLocalPageNum() + "", "3.0.2", "0", newsEntity.getIsdownload(),
                newsEntity.getLocalIsFirst(), newsEntity.isRandomRedPacketShow() ? "1" : "0",
                newsEntity.getSlotidval(), reporturlTemp, urls, locationInfoTemp, newsEntity.getLocalGameType());
        // The provider's dispatcher is cast to PriorityTaskDispatcher, so any other dispatcher
        // type throws ClassCastException when the task is queued.
        UnionReportTask unionReportTask = new UnionReportTask(unionReportInfo);
        ((PriorityTaskDispatcher) AdApiFactory.getProvider(DispatcherProvider.class).getDispatcher()).dispatch(unionReportTask);
    }

    /**
     * Keeps the entity's url in step with the newest click. The first call copies the template url
     * into originUrl, and every call rebuilds url from that copy, so macros replaced on one click
     * are still there for the next. Without the backup, a second click would find no macros left
     * to fill.
     */
    private static void resolveClickUrl(AdLocationInfo locationInfo, NewsEntity entity)
    {
        String originUrl = entity.getOriginUrl();
        if (TextUtils.isEmpty(originUrl))
        {
            // 第一次点击，备份原始地址
            originUrl = entity.getUrl();
            entity.setOriginUrl(originUrl);
        }
        // 根据原始地址和坐标动态替换，得到点击地址
        String clickUrl = replaceMacros(originUrl, locationInfo);
        entity.setUrl(clickUrl);
    }

    /**
     * 替换宏<br/>
     *
     * @param originUrl    原始点击地址
     * @param locationInfo 坐标
     * @return 替换宏后的点击地址
     */
    private static String replaceMacros(String originUrl, AdLocationInfo locationInfo)
    {
        // Null or empty input is returned unchanged, and gets no timestamp substitution either.
        String finalLink = originUrl;
        if (!TextUtils.isEmpty(finalLink))
        {
            if (locationInfo != null)
            {
                // An up coordinate of 0 falls back to the down coordinate, so a tap with no
                // recorded release reads as a release at the press point. For example, downX 120
                // and upX 0 turn __UP_X__ into 120.
                finalLink = finalLink.replace("__REQ_WIDTH__", String.valueOf(locationInfo.getWidth()))
                        .replace("__REQ_HEIGHT__", String.valueOf(locationInfo.getHeight()))
                        .replace("__WIDTH__", String.valueOf(locationInfo.getWidth()))
                        .replace("__HEIGHT__", String.valueOf(locationInfo.getHeight()))
                        .replace("__DOWN_X__", String.valueOf(locationInfo.getDownX()))
                        .replace("__DOWN_Y__", String.valueOf(locationInfo.getDownY()))
                        .replace("__UP_X__", String.valueOf(locationInfo.getUpX() == 0 ? locationInfo.getDownX() : locationInfo.getUpX()))
                        .replace("__UP_Y__", String.valueOf(locationInfo.getUpY() == 0 ? locationInfo.getDownY() : locationInfo.getUpY()));
            }
            else
            {
                // With no location, the size macros become 0 and the coordinate macros become
                // -999.
                finalLink = finalLink.replace("__REQ_WIDTH__", "0")
                        .replace("__REQ_HEIGHT__", "0")
                        .replace("__WIDTH__", "0")
                        .replace("__HEIGHT__", "0")
                        .replace("__DOWN_X__", "-999")
                        .replace("__DOWN_Y__", "-999")
                        .replace("__UP_X__", "-999")
                        .replace("__UP_Y__", "-999");
            }
            // The timestamp is in whole seconds, truncated, so 1234567 ms gives 1234.
            finalLink = finalLink.replace("__UTC_TS__", String.valueOf(System.currentTimeMillis() / 1000));
        }

        return finalLink;
    }
}
