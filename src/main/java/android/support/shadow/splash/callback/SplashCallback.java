/*
 * Splash events: the ad appeared, was clicked with its entity, or was skipped.
 */
package android.support.shadow.splash.callback;

import android.support.shadow.bean.NewsEntity;

public interface SplashCallback {
    void onShow();

    void onClick(NewsEntity newsEntity);

    void onSkip();
}
