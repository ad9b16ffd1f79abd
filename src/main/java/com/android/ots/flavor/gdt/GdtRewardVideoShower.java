/*
 * Shows a cached reward video only when its ad object is a GDT RewardVideoAD, logging a debug line
 * and returning true. Any other cached ad returns false, and entry must not be null.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.ads.TestDeviceLogger;
import android.support.shadow.rewardvideo.cache.CacheEntry;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * GDT激励视频展示器
 *
 */
public final class GdtRewardVideoShower {

  /** 展示广点通激励视频
   * @return 缓存中是广点通激励视频时返回true
   */
  public static boolean showRewardVideo(String adParamId, CacheEntry entry) {
    if (entry.ad instanceof RewardVideoAD) {
      RewardVideoAD gdtRewardVideoAD = (RewardVideoAD) entry.ad;
      gdtRewardVideoAD.showAD();
      TestDeviceLogger.debugLog(adParamId, "显示GDT激励视频");
      return true;
    }
    return false;
  }
}
