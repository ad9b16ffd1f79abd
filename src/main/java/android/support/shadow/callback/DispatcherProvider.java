/*
 * Supplies the TaskDispatcher that PrioritizedTask instances are handed to.
 */
package android.support.shadow.callback;

public interface DispatcherProvider {
    TaskDispatcher getDispatcher();
}
