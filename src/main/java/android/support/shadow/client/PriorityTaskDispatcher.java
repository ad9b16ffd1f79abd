/*
 * Maps each task's TaskPriority onto the AdLoadMode of the same name. It then hands the task to
 * the shared TaskExecutor, wrapped in a PriorityRunnable that carries the task's name and that
 * mode.
 */
package android.support.shadow.client;

import android.support.shadow.callback.PrioritizedTask;
import android.support.shadow.callback.TaskDispatcher;
import android.support.shadow.callback.TaskPriority;
import android.support.shadow.task.pool.PriorityRunnable;
import android.support.shadow.task.pool.TaskExecutor;
import android.support.shadow.task.pool.priority.AdLoadMode;

public final class PriorityTaskDispatcher implements TaskDispatcher {
    @Override
    public final void dispatch(final PrioritizedTask task) {
        TaskPriority priority = task.getPriority();
        AdLoadMode loadMode;
        // A null priority falls back to NORMAL. So does the default branch, which only a
        // TaskPriority constant without a case here could reach.
        if (priority != null) {
            switch (priority) {
                case IMMEDIATE:
                    loadMode = AdLoadMode.IMMEDIATE;
                    break;
                case HIGH:
                    loadMode = AdLoadMode.HIGH;
                    break;
                case NORMAL:
                    loadMode = AdLoadMode.NORMAL;
                    break;
                case LOW:
                    loadMode = AdLoadMode.LOW;
                    break;
                default:
                    loadMode = AdLoadMode.NORMAL;
                    break;
            }
        } else {
            loadMode = AdLoadMode.NORMAL;
        }

        // task.name() is read now, on the dispatching thread, while task.run() is called only when
        // the executor runs the wrapper.
        TaskExecutor.getInstance().execute(new PriorityRunnable(task.name(), loadMode) {
            @Override
            public void run() {
                task.run();
            }
        });
    }
}
