/*
 * When run, shows a given cache entry through the RewardShower. Any failure to show ends in that
 * shower's listener.onError.
 */
package android.support.shadow.rewardvideo.loader;

import android.support.shadow.rewardvideo.cache.CacheEntry;

public final class CachedAdRunnable implements Runnable {
    final AdLoader adLoader;
    final AdLoader.RewardShower rewardShower;
    final CacheEntry entry;

    public CachedAdRunnable(AdLoader adLoader, AdLoader.RewardShower rewardShower, CacheEntry entry) {
        this.adLoader = adLoader;
        this.rewardShower = rewardShower;
        this.entry = entry;
    }

    @Override
    public final void run() {
        rewardShower.show(entry);
    }
}
