/*
 * Keeps one DefaultNewsAdLoader per position name, made on first request. getOrCreate reads the
 * concurrent map without a lock and rechecks under the class lock, so concurrent first calls for a
 * position share one loader, and so one cache and one throttle.
 */
package android.support.shadow.adloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdProviderRegistry {

    private static Map<String, NewsAdLoader> map = new ConcurrentHashMap<>();
    private static Map<String, Object> extras = new ConcurrentHashMap<>();

    public static NewsAdLoader getOrCreate(String position) {
        NewsAdLoader provider = map.get(position);
        if (provider == null) {
            synchronized (AdProviderRegistry.class) {
                provider = map.get(position);
                if (provider == null) {
                    provider = new DefaultNewsAdLoader(position);
                    map.put(position, provider);
                }
            }
        }
        return provider;
    }

}
