/*
 * Drives two view animations on the reward-video page. The first is a pulse that scales a button
 * 1→1.1→1 every 800 ms and repeats until stopAnimation. The second is a one-shot 800 ms vertical
 * slide back to the view's resting position. Only one pulse can run per instance, because the
 * animatorSet field doubles as the running flag.
 */
package android.support.shadow.rewardvideo.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 激励视频页面动画
 */
public final class RewardAnimator {

    /**
     * 开始提示动画
     */
    public final void startPulse(View btn) {
        // The same keyframes are used for both axes, so the view grows uniformly.
        animateScale(btn, new float[]{1.0f, 1.1f, 1.0f}, new float[]{1.0f, 1.1f, 1.0f});
    }

    /**
     * While this is non-null, animateScale ignores new requests, even for a different view.
     * stopAnimation must run before another pulse can start.
     */
    private AnimatorSet animatorSet;

    private void animateScale(final View view, float[] hS, float[] vS) {
        if (view != null && hS != null && vS != null && animatorSet == null) {
            animatorSet = new AnimatorSet();

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, hS);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, vS);
            animatorX.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    // Restores normal scale when the animator ends, which for an infinite repeat
                    // happens on cancel.
                    view.setScaleX(1.0F);
                }
            });
            animatorY.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    view.setScaleY(1.0F);
                }
            });
            animatorX.setDuration(800L);
            animatorY.setDuration(800L);
            animatorX.setRepeatCount(ObjectAnimator.INFINITE);
            animatorX.setRepeatMode(ObjectAnimator.RESTART);
            animatorY.setRepeatCount(ObjectAnimator.INFINITE);
            animatorY.setRepeatMode(ObjectAnimator.RESTART);
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.start();
        }
    }

    public final void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            // Clearing the field is what lets the next startPulse build a new set.
            animatorSet = null;
        }
    }

    /**
     * 从偏移位置滑回原位的动画
     *
     * @param bar    目标视图
     * @param toShow 偏移方向
     */
    public final void animateSlide(View bar, boolean toShow) {
        if (bar == null) {
            return;
        }

        // 起始偏移：true 时从下方，false 时从上方
        int height = bar.getHeight();
        // For a bar 100 px tall, showing starts at +140 (below) and hiding starts at -180 (above);
        // both animate to 0.
        if (toShow) {
            height += 40;
        } else {
            height = -height - 80;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(bar, View.TRANSLATION_Y, height, 0);
        animator.setDuration(800);
        animator.start();
    }
}
