package android.support.shadow.task.pool;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The ad layer's worker threads for reports and server requests. Waiting PriorityRunnables run most urgent
 * first; other tasks run as NORMAL ones.
 */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ThreadPoolExecutor pool;

    private TaskExecutor() {
        pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), r -> {
            Thread t = new Thread(r, "ad_task");
            t.setDaemon(true);
            return t;
        });
        pool.allowCoreThreadTimeOut(true);
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(final Runnable task) {
        if (task instanceof PriorityRunnable) {
            pool.execute(task);
        } else {
            pool.execute(new PriorityRunnable(task.getClass().getName(), null) {
                @Override
                public void run() {
                    task.run();
                }
            });
        }
    }
}
