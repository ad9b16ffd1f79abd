/*
 * Requests a GDT reward video through a fresh GdtRewardVideoLoader on every call and translates
 * the loader's callbacks into RewardListener calls. Each forward is skipped when listener is null.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.news.AdRequestParams;
import android.support.shadow.rewardvideo.cache.CacheEntry;
import android.support.shadow.rewardvideo.callback.LoadCallback;
import android.support.shadow.rewardvideo.request.RequestManager;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * GDT激励视频请求器
 *
 */
public final class GdtRewardVideoRequester extends RequestManager<RewardVideoAD> {

  @Override
  public final void request(final AdRequestParams requestInfo, final RewardListener listener) {

    GdtRewardVideoLoader loader = new GdtRewardVideoLoader();
    loader.load(requestInfo, new LoadCallback<RewardVideoAD>() {
      @Override
      public void onSuccess(CacheEntry<RewardVideoAD> info) {
        // The entry is stamped before the listener sees it, so it carries its load time and
        // request type from the first moment it is handled.
        info.cachedAt = System.currentTimeMillis();
        info.requestType = requestInfo.type;
        if (listener != null) {
          listener.onLoadResult(info);
        }
      }

      @Override
      public void onComplete(boolean hasLoaded) {
        if (listener != null) {
          listener.onRewardResult(hasLoaded);
        }
      }

      @Override
      public void onError(String error) {
        if (listener != null) {
          listener.onLoadFailed();
        }
      }
    });
  }
}
