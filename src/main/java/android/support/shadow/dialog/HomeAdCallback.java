/*
 * Ad filter for the home page ad dialog. When the loader passes an ad, it shows a HomeAdDialog and
 * records it in DialogAdLoader.homeDialogRef. A missing ad, or one with neither a large nor a
 * small image, is consumed without a dialog. In that case the callback gets onRewardClosed, so the
 * caller can move on. A shown ad counts one exposure and triggers onAdShow.
 */
package android.support.shadow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.shadow.adloader.AdLoader;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.AbstractAd;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.news.AdSlot2;

import java.lang.ref.WeakReference;

public final class HomeAdCallback extends AdLoader.AdFilter {

    private final Activity activity;
    private final AdDialogCallback callback;
    private final AdSlot2 slot;

    public HomeAdCallback(Activity activity, AdSlot2 slot, AdDialogCallback callback) {
        this.activity = activity;
        this.slot = slot;
        this.callback = callback;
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

        if (ad == null) {
            if (null != callback) {
                callback.onRewardClosed();
            }

            return true;
        }

        // A null or empty value counts as no image. The ad is skipped only when both the large and
        // the small image are missing.
        if ((ad.getLbimg() == null || ad.getLbimg().isEmpty())
                && (ad.getMiniimg() == null || ad.getMiniimg().isEmpty())) {
            if (null != callback) {
                callback.onRewardClosed();
            }

            return true;
        }

        // Exposure is counted before the dialog shows. The callback is notified only after
        // homeDialogRef has been set.
        ad.increaseExposureCount();
        NewsAdUtils.fillAdPageInfo(ad, slot);
        HomeAdDialog dialog = new HomeAdDialog(activity);
        dialog.showNews(ad);
        DialogAdLoader.homeDialogRef = new WeakReference<Dialog>(dialog);

        if (null != callback) {
            callback.onAdShow();
        }
        return true;
    }
}
