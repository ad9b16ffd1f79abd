/*
 * Generic load listener that reports completion with a fill flag, an error code string, or a
 * cached entry.
 */
package android.support.shadow.rewardvideo.callback;

import android.support.shadow.rewardvideo.cache.CacheEntry;

public interface LoadCallback<T> {

    void onComplete(boolean fill);

    void onError(String code);

    void onSuccess(CacheEntry<T> result);
}
