/*
 * Ad filter that shows a LotteryRewardDialog whenever the host activity is alive, with the loaded
 * ad or with none. It stores the dialog in DialogAdLoader.lotteryDialogRef before showing it. It
 * fills the ad's page info from the slot before showAd, so the dialog binds an ad that already
 * carries that info.
 */
package android.support.shadow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.shadow.RewardInfo;
import android.support.shadow.adloader.AdLoader;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.AbstractAd;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.news.AdSlot2;

import java.lang.ref.WeakReference;

public final class LotteryRewardCallback extends AdLoader.AdFilter {

    private final Activity activity;
    private final RewardInfo rewardInfo;
    private final DialogListener listener;
    private final AdSlot2 slot;

    public LotteryRewardCallback(Activity activity, RewardInfo rewardInfo, DialogListener listener, AdSlot2 slot) {
        this.activity = activity;
        this.rewardInfo = rewardInfo;
        this.listener = listener;
        this.slot = slot;
    }

    @Override
    public final boolean accept(AbstractAd a) {
        NewsEntity ad = (NewsEntity) a;

        // A finishing activity, or one destroyed on API 17+, leaves the ad to the base filter's
        // decision.
        if (activity == null || activity.isFinishing()) {
            return super.accept(ad);
        } else if (Build.VERSION.SDK_INT >= 17
                && activity.isDestroyed()) {
            return super.accept(ad);
        }

        LotteryRewardDialog dialog = new LotteryRewardDialog(activity, rewardInfo, listener);
        DialogAdLoader.lotteryDialogRef = new WeakReference<Dialog>(dialog);
        if (null != ad) {
            NewsAdUtils.fillAdPageInfo(ad, slot);
            dialog.showAd(ad);
        } else {
            dialog.showAd(null);
        }

        // True marks the ad as handled even when it was null, because the reward dialog is shown
        // without it.
        return true;
    }
}
