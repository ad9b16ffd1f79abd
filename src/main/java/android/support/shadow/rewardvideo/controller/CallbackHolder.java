/*
 * Keeps one process-wide ResultCallback through a weak reference, so holding it does not keep the
 * listener alive. Passing null clears it.
 */
package android.support.shadow.rewardvideo.controller;

import android.support.shadow.rewardvideo.callback.ResultCallback;

import java.lang.ref.WeakReference;

public final class CallbackHolder {
    public static WeakReference<ResultCallback> listenerRef;

    public static void setListener(ResultCallback listener) {
        if (listener == null) {
            listenerRef = null;
        } else {
            listenerRef = new WeakReference<>(listener);
        }
    }
}
