package com.melrivik.weather.util.apps;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程
 */
public class BackgroundThread {

    /**
     * One shared worker thread; posted tasks run one at a time in posting order.
     */
    private static final HandlerThread backgroundThread = new HandlerThread("app_background_thread");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile Handler handler;

    public static Handler getHandler() {
        // Starts the thread lazily on first use; the class lock keeps start() from running twice,
        // which would throw.
        if (handler == null) {
            synchronized (BackgroundThread.class) {
                if (handler == null) {
                    backgroundThread.start();
                    handler = new Handler(backgroundThread.getLooper());
                }
            }
        }

        return handler;
    }

    public static void post2(Runnable r) {
        getHandler().post(r);
    }
}
