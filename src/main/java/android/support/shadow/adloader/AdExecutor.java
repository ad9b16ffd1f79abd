/*
 * Runs ad request work on one shared cached thread pool, which makes threads on demand and reuses
 * idle ones. The threads are named pig_thread and are not daemon threads.
 */
package android.support.shadow.adloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AdExecutor {

    private static ExecutorService threadPool;

    static {
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "pig_thread");
                thread.setDaemon(false);
                return thread;
            }
        };
        threadPool = Executors.newCachedThreadPool(threadFactory);
    }

    public static void execute(Runnable command){
        threadPool.execute(command);
    }
}
