/*
 * Process-wide registry that hands out at most one GdtNativeAdStatusListener per ad target.
 * Entries are keyed weakly, so an entry disappears once its target is garbage collected.
 */
package android.support.shadow.report.request;

import com.android.ots.flavor.gdt.GdtNativeAdStatusListener;

import java.util.WeakHashMap;

public class DownloadListenerManager {
    private static volatile DownloadListenerManager instance;
    private final WeakHashMap<Object, GdtNativeAdStatusListener> listeners = new WeakHashMap<>();

    public static DownloadListenerManager getInstance() {
        // Double-checked locking: the volatile field makes the second check see a fully built
        // instance.
        if (instance == null) {
            synchronized (DownloadListenerManager.class) {
                if (instance == null) {
                    instance = new DownloadListenerManager();
                }
            }
        }

        return instance;
    }

    public synchronized <T> GdtNativeAdStatusListener<T> createListener(T target, String packageName,
                                                                        String batch, String appid, String posId, String adId, String additional) {
        if (target == null) {
            return null;
        }

        // A target that already has a listener gets null rather than the existing one, so callers
        // must read null as either no target or already registered.
        if (listeners.containsKey(target)) {
            return null;
        }

        GdtNativeAdStatusListener listener = new GdtNativeAdStatusListener<>(target, packageName, batch,
                appid, posId, adId, additional);
        listeners.put(target, listener);
        return listener;
    }
}
