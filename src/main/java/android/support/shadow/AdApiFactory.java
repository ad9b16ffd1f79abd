package android.support.shadow;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad layer's service locator: the host registers one implementation per interface (AdApiProvider,
 * DispatcherProvider, callback.DeviceInfo) and the layer looks them up. Callers use four names for the lookup.
 */
public final class AdApiFactory {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }

    public static <T> T getProvider(Class<T> type) {
        return get(type);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T create(Class<T> type) {
        return get(type);
    }
}
