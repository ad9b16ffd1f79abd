/*
 * Holds one loaded reward ad together with its request, forwards close results to the load
 * listener, and launches RewardVideoAdActivity to play it. adData must be filled before showAd,
 * otherwise showAd does nothing.
 */
package android.support.shadow.rewardvideo.controller;

import android.app.Activity;
import android.content.Intent;
import android.support.shadow.model.AdInfo;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.rewardvideo.callback.LoadCallback;
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity;

/**
 * 激励广告控制管理
 */
public final class RewardVideoController {

    /**
     * 缓存过期时限
     */
    public static long cacheTimeMillis = 1800000L;

    /**
     * 加载得到的广告数据与请求信息
     */
    public AdInfo adData;
    public AdRequestParams requestInfo;
    public LoadCallback listener;

    public RewardVideoController(AdRequestParams request) {
        this.requestInfo = request;
    }

    /**
     * 通知关闭事件
     *
     * @param rewarded 回调参数
     */
    public final void notifyClosed(boolean rewarded) {
        LoadCallback callback = this.listener;
        if (callback != null) {
            callback.onComplete(rewarded);
        }
    }

    /**
     * 调起流程启动广告
     */
    public final void showAd(Activity owner) {
        if (adData == null) {
            return;
        }
        // The controller is stashed before startActivity so the activity it opens can pick it up.
        RewardVideoAdActivity.stashAd(this);
        Intent intent = new Intent(owner, RewardVideoAdActivity.class);
        // NEW_TASK lets the start proceed from a context that is outside an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.startActivity(intent);
    }
}
