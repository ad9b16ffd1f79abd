/*
 * Wraps an optional next DialogCallback and passes each of the six dialog events on to it when it
 * is non-null; with no next callback the events stop here. Only interceptClick adds behavior: when
 * the next callback does not intercept, it falls back to asking AdHelper for a reward video for
 * the held activity. The activity is held weakly, so this callback does not keep a finished screen
 * reachable, and the fallback request is skipped once the activity has been collected.
 */
package com.melrivik.weather.ad;

import android.support.shadow.dialog.ValueListener;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

public final class ActivityDialogCallback extends DialogCallback {

    /**
     * Weak reference, read with get() at click time, so that a callback kept longer than its
     * screen does not keep the activity alive.
     */
    private WeakReference<FragmentActivity> activityRef;
    private String pageTag;
    private ValueListener dialog;
    /**
     * Optional; when null every event ends here and interceptClick always goes to the reward video
     * path.
     */
    private DialogCallback nextCallback;

    public ActivityDialogCallback(FragmentActivity activity, String pageTag, ValueListener dialog, DialogCallback nextCallback) {
        this.activityRef = new WeakReference<>(activity);
        this.pageTag = pageTag;
        this.dialog = dialog;
        this.nextCallback = nextCallback;
    }

    @Override
    public void onDialogShow() {
        if (nextCallback != null) {
            nextCallback.onDialogShow();
        }
    }

    @Override
    public void onDialogDismiss() {
        if (nextCallback != null) {
            nextCallback.onDialogDismiss();
        }
    }

    @Override
    public void onDialogConfirm() {
        if (nextCallback != null) {
            nextCallback.onDialogConfirm();
        }
    }

    @Override
    public void onDialogCancel() {
        if (nextCallback != null) {
            nextCallback.onDialogCancel();
        }
    }

    @Override
    public void onDialogNegative() {
        if (nextCallback != null) {
            nextCallback.onDialogNegative();
        }
    }

    @Override
    public void onDialogNeutral() {
        if (nextCallback != null) {
            nextCallback.onDialogNeutral();
        }
    }

    /**
     * nextCallback decides first. If it does not intercept, the reward video is requested with the
     * activity, once it is still there, plus pageTag and dialog, which may be null. Both branches
     * return true.
     */
    @Override
    public boolean interceptClick() {
        boolean intercepted = false;
        if (nextCallback != null) {
            intercepted = nextCallback.interceptClick();
        }
        if (!intercepted) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                AdHelper.INSTANCE.showRewardVideo(activity, pageTag, dialog);
            }
            return true;
        }
        return true;
    }
}
