/*
 * Handles the playback error dialog for a VideoAdController. Giving up runs the same steps as the
 * end dialog's close button, and retrying calls start(), which builds a new player for the same
 * video link.
 */
package android.support.shadow.rewardvideo.controller;

import android.support.shadow.rewardvideo.view.dialog.ErrorDialog;

final class ErrorDialogCallback implements ErrorDialog.Listener {
    final VideoAdController controller;

    ErrorDialogCallback(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onGiveUp() {
        controller.parentListener.notifyClosed(controller.completed);
        controller.downloadHelper.unbind(controller.adInfo.entity);
        if (controller.activity != null && !controller.activity.isFinishing()) {
            controller.activity.finish();
        }
    }

    @Override
    public void onRetry() {
        controller.start();
    }
}
