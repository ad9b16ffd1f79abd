/*
 * Starts a GDT reward video load for an AdRecord and relays the SDK's callbacks back to that
 * record. performLoad fills the record's cache entry with the request details and the new
 * RewardVideoAD before loading. The nested listener maps video cached to ready, show to event 2,
 * and click, close and error to the matching record calls; the remaining callbacks are ignored.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.rewardvideo.cache.CacheEntry;
import android.support.shadow.rewardvideo.controller.RewardAdLoader;
import android.support.shadow.rewardvideo.controller.AdRecord;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通激励视频加载器
 */
public final class GdtRewardVideoLoader extends RewardAdLoader<RewardVideoAD> {

  @Override
  public final void performLoad(AdRecord<RewardVideoAD> record) {
    RewardVideoADListener listener = new GdtRewardVideoListener(record);
    String appId = record.requestInfo.appid;
    String tagId = record.requestInfo.tagId;

    RewardVideoAD ad =
        new RewardVideoAD(AdDeviceInfo.getContext(), appId, tagId, listener);
    // The entry is filled before loadAD, so the record already holds the ad and its request info
    // by the time the SDK starts calling back.
    record.adData = new CacheEntry<>();
    record.adData.requestType = record.requestInfo.type;
    record.adData.requestInfo = record.requestInfo;
    record.adData.ad = ad;
    record.reportImpression();
    ad.loadAD();
  }

  /** 广点通激励视频监听器 */
  static final class GdtRewardVideoListener implements RewardVideoADListener {

    private AdRecord callback;

    public GdtRewardVideoListener(AdRecord callback) {
      this.callback = callback;
    }

    @Override
    public void onADLoad() {
    }

    @Override
    public void onVideoCached() {
      // Readiness is signalled on onVideoCached rather than onADLoad, so the record is told only
      // once the video itself is cached.
      callback.onAdReady();
    }

    @Override
    public void onADShow() {
      if (callback != null) {
        callback.reportEvent(2);
      }
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward() {
    }

    @Override
    public void onADClick() {
      if (callback != null) {
        callback.onClick();
      }
    }

    @Override
    public void onVideoComplete() {}

    @Override
    public void onADClose() {
      if (callback != null) {
        callback.onClose();
      }
    }

    @Override
    public void onError(AdError e) {
      if (callback != null) {
        callback.onError(e.getErrorCode(), e.getErrorMsg());
      }
    }
  }
}
