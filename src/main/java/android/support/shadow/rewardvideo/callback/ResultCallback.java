/*
 * Listener for a request's outcome: either an error or a result with a fill flag.
 */
package android.support.shadow.rewardvideo.callback;

public interface ResultCallback {

    void onError();

    void onResult(boolean isFill);
}
