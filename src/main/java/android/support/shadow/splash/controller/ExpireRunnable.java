/*
 * Ends the splash wait on the main thread: when a loader exists and no ad is showing yet, it
 * claims the showing flag and reports ready with no entity.
 */
package android.support.shadow.splash.controller;

final class ExpireRunnable implements Runnable {
    final SplashController controller;

    ExpireRunnable(SplashController splashController) {
        this.controller = splashController;
    }

    public final void run() {
        if (this.controller.loader != null && !this.controller.loader.adShowing) {
            this.controller.loader.setAdShowing(true);
            this.controller.callback.onAdReady(null);
        }
    }
}
