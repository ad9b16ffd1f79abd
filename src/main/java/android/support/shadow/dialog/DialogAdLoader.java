/*
 * Entry point for showing the animated reward dialog, plus static slots that hold the most
 * recently created dialog of each kind. showAd checks the activity and the RewardInfo and builds
 * an ad slot from the scene. It then asks the provider registered for that slot to load one ad.
 * AnimalRewardCallback builds and shows the dialog when the loader calls it. The references are
 * weak, so a stored dialog does not by itself keep its activity alive.
 */
package android.support.shadow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.RewardInfo;
import android.support.shadow.adloader.AdProviderRegistry;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.news.AdSlot2;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 提示事件弹窗
 */
public final class DialogAdLoader {
    /** 任务动画弹窗 */
    public static WeakReference<Dialog> animalDialogRef;

    /** 首页广告弹窗 */
    public static WeakReference<Dialog> homeDialogRef;

    /** 抽奖奖励弹窗 */
    public static WeakReference<Dialog> lotteryDialogRef;

    /**
     * 广告事件弹窗
     *
     * @param activity  activity
     * @param info      info 弹窗数据内容
     * @param listener  listener 监听事件
     */
    public static void showAd(Activity activity, RewardInfo info, DialogListener listener) {
        // Nothing is loaded for an activity that is finishing, or destroyed on API 17+.
        if (activity == null || activity.isFinishing()) {
            return;
        } else if (Build.VERSION.SDK_INT >= 17
                && activity.isDestroyed()) {
            return;
        }
        // 1. 检查弹窗数据
        if (null == info) {
            return;
        }
        // 2. 任务动画弹窗
        String scene = info.scene;
        if (NewsAdUtils.isPopupScene(scene)) {
            // The slot id is the scene upper-cased with an "A" prefix. Locale.ROOT keeps the
            // result the same whatever the device locale is. Example: scene "task" gives "ATASK".
            String slotId = "A" + scene.toUpperCase(Locale.ROOT);
            AdSlot2 layoutSlot = new AdSlot2(scene, scene, "", "", slotId, 125, 0);
            AnimalRewardCallback callback = new AnimalRewardCallback(activity, info, listener, layoutSlot);
            // Asks for one ad at full screen size. The dialog appears only when the loader calls
            // accept on the callback.
            AdProviderRegistry.getOrCreate(layoutSlot.positionName)
                    .load(1, layoutSlot, AdDeviceInfo.getScreenWidth(), AdDeviceInfo.getScreenHeight(), callback);
        } else {
            AdDeviceInfo.showToast("广告位不支持");
        }
    }
}
