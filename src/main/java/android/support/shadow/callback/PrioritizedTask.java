/*
 * A Runnable that also reports its TaskPriority and a name.
 */
package android.support.shadow.callback;

public interface PrioritizedTask extends Runnable {
    TaskPriority getPriority();

    String name();
}
