/*
 * Posted by LotteryRewardDialog.showAd to start spinning the dialog's back animation view. Because
 * it runs from the view's queue, the centre pivot resolves against the view's measured size.
 */
package android.support.shadow.dialog;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

final class AnimateRunnable implements Runnable {

    private final LotteryRewardDialog dialog;

    AnimateRunnable(LotteryRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // One full turn about the view's centre every 7000 ms at constant speed, repeating until
        // LotteryRewardDialog.dismiss clears it.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(7000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        this.dialog.backAnimView.startAnimation(animation);
    }
}
