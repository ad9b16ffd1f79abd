/*
 * Click handler for plain image ads in LotteryRewardDialog. It reports the touch against the first
 * carousel view using the dialog's touch helper, then tells the dialog listener about the click.
 */
package android.support.shadow.dialog;

import android.view.View;

import android.support.shadow.ads.NewsAdUtils;

import java.util.LinkedList;

final class ViewClickListener implements View.OnClickListener {

    private final LotteryRewardDialog dialog;
    private final LinkedList views;

    ViewClickListener(LotteryRewardDialog dialog, LinkedList views) {
        this.dialog = dialog;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        // The report is skipped when no image ad was bound. Otherwise the views list must not be
        // empty, or get(0) throws.
        if (this.dialog.newsEntity != null) {
            NewsAdUtils.reportTouchEvent(this.dialog.newsEntity, (View) this.views.get(0), this.dialog.touchHelper, false);
        }
        if (dialog.listener != null) {
            dialog.listener.onAdClicked();
        }
    }
}
