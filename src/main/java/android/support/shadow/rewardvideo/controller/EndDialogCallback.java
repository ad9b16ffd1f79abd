/*
 * Routes the end-of-video dialog's buttons to the VideoAdController. An ad click goes to
 * AdEventTracker with the controller's view and ad info. A close tells the parent whether playback
 * completed, unbinds the download helper and finishes the activity unless it is already finishing.
 */
package android.support.shadow.rewardvideo.controller;

import android.support.shadow.news.AdTouchListener;
import android.support.shadow.rewardvideo.AdEventTracker;
import android.support.shadow.rewardvideo.callback.ClickCallback;

final class EndDialogCallback implements ClickCallback {
    final VideoAdController controller;

    EndDialogCallback(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdClick(AdTouchListener info, boolean report) {
        AdEventTracker.handleClick(controller.mView,
                controller.adInfo, info, report);
    }

    @Override
    public void onCloseClick() {
        controller.parentListener.notifyClosed(controller.completed);
        controller.downloadHelper.unbind(controller.adInfo.entity);
        if (controller.activity != null && !controller.activity.isFinishing()) {
            controller.activity.finish();
        }
    }
}
