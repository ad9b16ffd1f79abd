/*
 * Hands out cached reward-video entries for one ad position, keeping them in a queue and checking
 * validity only when an entry is taken. takeValidEntry scans from the head and removes each entry
 * it visits. It returns the first entry that is still valid for its requestType, so expired
 * entries and entries of unrecognised types are dropped along the way. Freshness comes from
 * expireMillis, from RewardVideoController.cacheTimeMillis or from the SDK ad's own expiry,
 * depending on the type.
 */
package android.support.shadow.rewardvideo.cache;

import android.os.SystemClock;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.controller.RewardVideoController;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Iterator;
import java.util.LinkedList;

public final class AdCache {

    /**
     * 缓存过期时长
     */
    public static long expireMillis = 1800000L;

    public String position;
    public int capacity;

    /**
     * Entries are examined from the head, so the order in which callers insert decides which valid
     * entry is returned first.
     */
    public LinkedList<CacheEntry> entries = new LinkedList<>();

    /**
     * 缓存队列
     * @param capacity 容量
     * @param position 位置
     */
    public AdCache(int capacity, String position) {
        this.capacity = capacity;
        this.position = position;
    }

    /**
     * 清除失效缓存并返回有效缓存实体
     * @return 缓存实体
     */
    public final CacheEntry takeValidEntry() {
        int cached = entries.size();
        if (cached > 0) {
            Iterator<CacheEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                // 取出的条目都会从队列中移除
                CacheEntry entry = iterator.next();
                // Removal happens before validation, so an entry that fails its check is discarded
                // for good. If no valid entry exists, the queue ends up empty.
                iterator.remove();

                if ("toutiaosdkmb".equals(entry.requestType)) {
                    // 按缓存时间判断是否过期
                    if (System.currentTimeMillis() - entry.cachedAt < expireMillis) {
                        return entry;
                    }

                } else if ("dsp".equals(entry.requestType)) {
                    // ad有值且未过期才认为有效
                    boolean validAd = false;
                    if (entry.ad != null && entry.ad instanceof RewardVideoController) {
                        RewardVideoController cache = (RewardVideoController) entry.ad;
                        long timeStamp = entry.cachedAt;
                        if (cache.adData != null) {
                            // With an empty requestAdType, validity comes from the entity's own
                            // time checks. Otherwise the entry's age is compared with the
                            // controller's limit.
                            if ("".equals(cache.adData.requestAdType)) {
                                NewsEntity tt = cache.adData.entity;
                                validAd = tt.beforeCacheTime() && tt.beforeRealEndTime();
                            } else {
                                long times = System.currentTimeMillis() - timeStamp;
                                // This uses RewardVideoController.cacheTimeMillis rather than
                                // expireMillis. Both start at 1800000 but can be changed
                                // separately.
                                validAd = times < RewardVideoController.cacheTimeMillis;
                            }
                        }
                    }
                    if (validAd) {
                        return entry;
                    }

                } else if ("gdtsdk".equals(entry.requestType)) {
                    // 未展示且距过期时间超过1秒才可用
                    if (entry.ad != null && entry.ad instanceof RewardVideoAD) {
                        RewardVideoAD rewardAd = (RewardVideoAD) entry.ad;
                        // The ad must not have been shown yet. For example, with an expire
                        // timestamp of 50000, any elapsedRealtime of 49000 or more rejects the
                        // entry.
                        if (!rewardAd.hasShown() && SystemClock.elapsedRealtime() < rewardAd.getExpireTimestamp() - 1000) {
                            return entry;
                        }
                    }
                }
            }
        }
        // Reached when the queue was empty or every entry was invalid; in both cases the queue is
        // now empty.
        return null;
    }
}
