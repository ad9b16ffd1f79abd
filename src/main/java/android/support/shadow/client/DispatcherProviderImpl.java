/*
 * Hands out one PriorityTaskDispatcher, shared through a static field by every provider instance.
 * It is created on first request with double-checked locking, and volatile makes the fully built
 * instance visible to other threads.
 */
package android.support.shadow.client;

import android.support.shadow.callback.DispatcherProvider;
import android.support.shadow.callback.TaskDispatcher;

public final class DispatcherProviderImpl implements DispatcherProvider {
    private static volatile TaskDispatcher dispatcher;

    @Override
    public final TaskDispatcher getDispatcher() {
        if (dispatcher == null) {
            synchronized (DispatcherProviderImpl.class) {
                if (dispatcher == null) {
                    dispatcher = new PriorityTaskDispatcher();
                }
            }
        }
        return dispatcher;
    }
}
