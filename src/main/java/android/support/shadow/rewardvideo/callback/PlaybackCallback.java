/*
 * Listener told when playback starts and when it ends.
 */
package android.support.shadow.rewardvideo.callback;

public interface PlaybackCallback {

    void onPlayStart();

    void onPlayEnd();
}
