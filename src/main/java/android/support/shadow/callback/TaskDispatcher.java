/*
 * Accepts a PrioritizedTask to run; when and where it runs is left to the implementation.
 */
package android.support.shadow.callback;

public interface TaskDispatcher {
    void dispatch(PrioritizedTask task);
}
