/*
 * When run, calls RewardShower.show(null), so the listener receives onError if one was given.
 */
package android.support.shadow.rewardvideo.loader;

public final class EmptySourceRunnable implements Runnable {
    final AdLoader adLoader;
    final AdLoader.RewardShower rewardShower;

    public EmptySourceRunnable(AdLoader adLoader, AdLoader.RewardShower rewardShower) {
        this.adLoader = adLoader;
        this.rewardShower = rewardShower;
    }

    @Override
    public final void run() {
        rewardShower.show(null);
    }
}
