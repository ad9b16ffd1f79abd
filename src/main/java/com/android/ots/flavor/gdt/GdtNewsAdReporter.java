/*
 * Routes feed ad report events for an entity. Exposures are sent at most once per entity and
 * clicks every time, both through ReportDispatcher with the caller's track type.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.adevent.ReportDispatcher;
import android.support.shadow.bean.NewsEntity;
import android.view.View;

public final class GdtNewsAdReporter {



    // 2 上报曝光，1 上报点击
    public static void reportEvent(int tracktype, View v, NewsEntity newsEntity) {
        if (newsEntity == null || v == null) {
            return;
        }
        // Any track type other than 2 or 1 is ignored.
        if (2 == tracktype) {
            reportExposure(tracktype, v, newsEntity);
        } else if (1 == tracktype) {
            reportClick(tracktype, v, newsEntity);
        }
    }


    private static void reportExposure(int tracktype, View v, NewsEntity newsEntity) {

        // The flag is set before dispatching, so a repeated exposure call on the same entity sends
        // nothing.
        if (!newsEntity.getLocalIsAdShowReported()) {
            newsEntity.setLocalIsAdShowReported(true);
            ReportDispatcher.reportEntityEvent(tracktype, newsEntity);
        }
    }

    private static void reportClick(int tracktype, View v, NewsEntity newsEntity) {

        newsEntity.increaseClickCount();
        if (newsEntity != null) {
            ReportDispatcher.reportEntityEvent(tracktype, newsEntity);
        }
    }


}
