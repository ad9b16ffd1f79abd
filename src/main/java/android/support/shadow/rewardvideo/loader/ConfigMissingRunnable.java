/*
 * When run, calls RewardShower.show(null), which always reaches the listener's onError if a
 * listener was given.
 */
package android.support.shadow.rewardvideo.loader;

public final class ConfigMissingRunnable implements Runnable {
    final AdLoader adLoader;
    final AdLoader.RewardShower rewardShower;

    public ConfigMissingRunnable(AdLoader adLoader, AdLoader.RewardShower rewardShower) {
        this.adLoader = adLoader;
        this.rewardShower = rewardShower;
    }

    @Override
    public final void run() {
        rewardShower.show(null);
    }

}
