/*
 * Abstract RewardListener base that keeps a ResultCallback, passed to its constructor, in a public
 * field for subclasses.
 */
package android.support.shadow.rewardvideo.callback;

import android.support.shadow.rewardvideo.request.RequestManager;

public abstract class BaseRewardListener implements RequestManager.RewardListener {

    public ResultCallback callback;

    public BaseRewardListener(ResultCallback callback) {
        this.callback = callback;
    }
}
