/*
 * Keeps one AdLoader per position string and creates it on first request. The method is
 * synchronized, so concurrent callers for the same position get the same loader and its cache.
 */
package android.support.shadow.rewardvideo.loader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdLoaderRegistry {
    private static Map<String, AdLoader> map = new ConcurrentHashMap<>();

    /**
     * 获取一个广告加载器
     * @param position 广告位码
     * @return AdLoader
     */
    public static synchronized AdLoader getLoader(String position) {
        AdLoader loader = map.get(position);
        if (loader == null) {
            loader = new AdLoader(position);
            map.put(position, loader);
        }
        return loader;
    }
}
