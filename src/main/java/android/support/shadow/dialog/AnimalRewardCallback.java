/*
 * Turns a loaded ad into the animated reward dialog. When the ad loader passes an ad to accept, it
 * first checks that the host activity is still alive, then picks a dialog style from the ad's
 * request info. It shows an AnimalRewardDialog and records it in DialogAdLoader.animalDialogRef.
 * If the activity is gone, the base filter decides what happens to the ad.
 */
package android.support.shadow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.RewardInfo;
import android.support.shadow.adloader.AdLoader;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.AbstractAd;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.news.AdSlot2;

import java.lang.ref.WeakReference;

final class AnimalRewardCallback extends AdLoader.AdFilter {

    private final Activity activity;
    private final RewardInfo rewardInfo;
    private final DialogListener listener;
    private final AdSlot2 slot;

    AnimalRewardCallback(Activity activity, RewardInfo rewardInfo, DialogListener listener, AdSlot2 slot) {
        this.activity = activity;
        this.rewardInfo = rewardInfo;
        this.listener = listener;
        this.slot = slot;
    }

    @Override
    public final boolean accept(AbstractAd a) {
        NewsEntity ad = (NewsEntity) a;

        // A finishing activity cannot host a dialog, and neither can a destroyed one on API 17+,
        // where isDestroyed exists. In both cases the decision is left to the superclass.
        if (activity == null || activity.isFinishing()) {
            return super.accept(ad);
        } else if (Build.VERSION.SDK_INT >= 17
                && activity.isDestroyed()) {
            return super.accept(ad);
        }

        // pb stays 0 when the ad or its request info is null, so a null ad still gets whatever
        // style resolveDialogStyle returns for 0.
        int pb = 0;
        if (ad != null && ad.requestInfo != null) {
            pb = ad.requestInfo.extraNum;
        }
        int style = AdDeviceInfo.resolveDialogStyle(pb);
        AnimalRewardDialog dialog = new AnimalRewardDialog(activity, style, rewardInfo, listener);
        DialogAdLoader.animalDialogRef = new WeakReference<Dialog>(dialog);
        if (null != ad) {
            NewsAdUtils.fillAdPageInfo(ad, slot);
        }
        dialog.showAd(ad);
        // Returning true claims the ad whether or not it was null, because the dialog is shown
        // either way.
        return true;
    }
}
