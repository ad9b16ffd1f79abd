/*
 * Hosts a full-screen reward video ad whose controller is handed over through the static pendingAd
 * slot. A caller stores the controller with stashAd and then starts the activity. onCreate must
 * read the slot within the 3000 ms before it is cleared, or the activity finishes at once.
 * onCreate wraps the controller in a VideoAdController bound to the inflated layout. The lifecycle
 * methods then pause and resume its player, and onDestroy tears down the player, ticking and
 * template view.
 */
package android.support.shadow.rewardvideo.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.adloader.AdExecutor;
import android.support.shadow.ijk.ijkplayer.IjkVideoView;
import android.support.shadow.rewardvideo.AdEventTracker;
import android.support.shadow.rewardvideo.controller.RewardVideoController;
import android.support.shadow.rewardvideo.controller.VideoAdController;
import android.view.LayoutInflater;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class RewardVideoAdActivity extends Activity {

    /**
     * Set in each onPause: true if the player was playing and was paused there, or if its status
     * was 4. onResume resumes playback only when it is true.
     */
    private boolean resumeNeeded;

    /**
     * True between onPause and onResume. The ready callback reads it, so a player that finishes
     * preparing while the activity is in the background is paused at once.
     */
    boolean paused;

    VideoAdController presenter;

    private View rootView;

    /**
     * Single hand-off slot shared by all instances; stashAd fills it and a delayed task empties it
     * 3000 ms later.
     */
    public static RewardVideoController pendingAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_reward_video, null);
        setContentView(rootView);

        RewardVideoController rewardVideoController = pendingAd;
        // No stashed controller, either never set or already cleared by the timer, leaves nothing
        // to show, so the activity closes.
        if (rewardVideoController == null) {
            finish();
        } else {
            presenter = new VideoAdController(this, rootView, rewardVideoController);
            presenter.preparedListener = new VideoAdController.PreparedListener() {
                @Override
                public void onReady() {
                    if (paused) {
                        presenter.pause();
                    }
                }
            };
        }
    }

    /**
     * Back presses are swallowed, so the user cannot leave the ad this way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();

        if (resumeNeeded) {
            if (presenter != null) {
                final Dialog endDialog = presenter.endDialog;
                // Playback is not resumed while the end dialog is on screen, so the video stays
                // stopped behind it.
                boolean notShown = endDialog == null || !endDialog.isShowing();
                if (notShown) {
                    presenter.resume();
                }
            }
        }
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter == null) {
            return;
        }

        if (presenter.videoPlayer != null && presenter.videoPlayer.isPlaying()) {
            presenter.pause();
            resumeNeeded = true;
        } else {
            // A player that is not playing is not paused here; resumeNeeded then follows status 4
            // alone, and it is false when there is no player.
            boolean completed = presenter.videoPlayer != null && presenter.videoPlayer.getCurrentStatue() == 4;
            resumeNeeded = completed;
        }
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            if (presenter.videoPlayer != null) {
                IjkVideoView videoPlayer = presenter.videoPlayer;
                try {
                    if (videoPlayer.mediaPlayer != null) {
                        // The player is captured in a one-element array before the field is
                        // nulled, so the background task still releases that same instance.
                        final IMediaPlayer[] players = {videoPlayer.mediaPlayer};
                        // 在后台线程释放播放器
                        AdExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                players[0].release();
                            }
                        });
                        // Cleared right after the release is handed off, so nothing on this thread
                        // touches the player again; both states go back to 0 and audio focus is
                        // given up.
                        videoPlayer.mediaPlayer = null;
                        if (videoPlayer.displayHolder != null) {
                            videoPlayer.displayHolder.setPlayer(null);
                        }
                        videoPlayer.currentState = 0;
                        videoPlayer.targetState = 0;
                        ((AudioManager) videoPlayer.appContext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
                    }
                } catch (Exception e) {
                    // A failure during teardown is only logged, so the ticking stop, close event
                    // and template destroy below still run.
                    e.printStackTrace();
                }

                presenter.stopTicking();
                presenter.setKeepScreenOn(false);

                // 产生关闭事件
                AdEventTracker.dispatchEvent("close", presenter.adInfo, presenter.mView, null);
            }
            // Runs whenever a presenter exists, even without a video player, whereas the close
            // event above fires only when there was one.
            presenter.templateView.destroy();
        }
    }

    /**
     * Call this before starting the activity; a later stash replaces the slot. Each stash posts
     * its own clear on the main handler, and any of those empties the slot whatever it then holds.
     */
    public static void stashAd(RewardVideoController ad) {
        pendingAd = ad;
        AdDeviceInfo.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pendingAd = null;
            }
        }, 3000);
    }
}
