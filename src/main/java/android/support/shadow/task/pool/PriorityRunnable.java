package android.support.shadow.task.pool;

import android.support.shadow.task.pool.priority.AdLoadMode;

/** A named task with a priority; TaskExecutor runs the more urgent ones first. */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    public final String name;
    public final AdLoadMode mode;

    public PriorityRunnable(String name, AdLoadMode mode) {
        this.name = name;
        this.mode = mode == null ? AdLoadMode.NORMAL : mode;
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        return other.mode.ordinal() - mode.ordinal();
    }
}
