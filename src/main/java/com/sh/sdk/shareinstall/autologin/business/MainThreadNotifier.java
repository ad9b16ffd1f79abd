/*
 * Singleton Observable that carries result codes to observers; its handler is bound to the main
 * looper, so work posted to it, such as a NotifyRunnable, runs on the UI thread.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

public class MainThreadNotifier extends Observable {

    private static volatile MainThreadNotifier instance = null;
    public Handler handler = new Handler(Looper.getMainLooper());


    public static MainThreadNotifier getInstance() {
        if (instance == null) {
            synchronized (MainThreadNotifier.class) {
                if (instance == null) {
                    instance = new MainThreadNotifier();
                }
            }
        }
        return instance;
    }

    // Widened so that NotifyRunnable can mark this observable as changed.
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
