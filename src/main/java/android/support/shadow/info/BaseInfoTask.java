package android.support.shadow.info;

import android.support.shadow.task.pool.PriorityRunnable;
import android.support.shadow.task.pool.TaskExecutor;
import android.support.shadow.task.pool.priority.AdLoadMode;

/**
 * A piece of work the ad layer runs off the calling thread: start() runs run() and then refreshInfo() on the
 * TaskExecutor. run() gathers what the task needs first (nothing here); refreshInfo() does the work.
 */
public abstract class BaseInfoTask implements Runnable {
    private final AdLoadMode mode;

    public BaseInfoTask() {
        this(AdLoadMode.NORMAL);
    }

    public BaseInfoTask(AdLoadMode mode) {
        this.mode = mode;
    }

    public void start() {
        TaskExecutor.getInstance().execute(new PriorityRunnable(getClass().getSimpleName(), mode) {
            @Override
            public void run() {
                BaseInfoTask.this.run();
                refreshInfo();
            }
        });
    }

    @Override
    public void run() {
    }

    public abstract void refreshInfo();
}
