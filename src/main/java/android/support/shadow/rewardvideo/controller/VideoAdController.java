/*
 * Runs one reward-video playback screen. The constructor builds the template bar for the entity's
 * format, wires the sound and close buttons, binds the download helper and calls start(), which
 * creates an IjkVideoView for the video link. The player's callbacks drive the rest. onPrepared
 * sets the countdown and starts a once-per-second tick on the main thread that updates the bar and
 * sends progress milestones. Buffering pauses the tick, completion shows a template-specific end
 * dialog, and errors show a retry dialog whose retry calls start() again. The completed flag is
 * shared with the dialog callback classes.
 */
package android.support.shadow.rewardvideo.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.TouchInterceptable;
import android.support.shadow.download.ViewBinder;
import android.support.shadow.ijk.ijkplayer.IjkVideoView;
import android.support.shadow.model.AdInfo;
import android.support.shadow.news.AdTouchListener;
import android.support.shadow.rewardvideo.AdEventTracker;
import android.support.shadow.rewardvideo.cache.IdPair;
import android.support.shadow.rewardvideo.callback.ClickCallback;
import android.support.shadow.rewardvideo.callback.PlaybackCallback;
import android.support.shadow.rewardvideo.dialog.BaseRewardVideoEndDialog;
import android.support.shadow.rewardvideo.dialog.CloseConfirmDialog;
import android.support.shadow.rewardvideo.dialog.DownloadRewardDialog;
import android.support.shadow.rewardvideo.dialog.DownloadRewardDialogStyle2;
import android.support.shadow.rewardvideo.dialog.DownloadRewardDialogStyle3;
import android.support.shadow.rewardvideo.dialog.DownloadRewardDialogStyle5;
import android.support.shadow.rewardvideo.dialog.DownloadRewardDialogStyle6;
import android.support.shadow.rewardvideo.bar.BaseBar;
import android.support.shadow.rewardvideo.bar.RewardBarStyle1;
import android.support.shadow.rewardvideo.bar.RewardBarStyle2;
import android.support.shadow.rewardvideo.bar.RewardBarStyle3;
import android.support.shadow.rewardvideo.bar.BarWithClose;
import android.support.shadow.rewardvideo.bar.BarWithDesc;
import android.support.shadow.rewardvideo.bar.BarWithRating;
import android.support.shadow.rewardvideo.view.dialog.ErrorDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 控制整个播放流程：控制进度条、下载文件等
 */
public final class VideoAdController implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    /**
     * Shared by every instance; stopTicking clears all of its pending callbacks, not only this
     * controller's.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Taken from the parent's adData; its entity supplies the video link and the template number.
     */
    public AdInfo adInfo;
    RewardVideoController parentListener;
    public BaseBar templateView;
    Activity activity;
    ViewBinder downloadHelper;
    public View mView;
    private IdPair commentsRating;
    private FrameLayout videoContainer;
    private ProgressBar loadingBar;
    private RelativeLayout containerLayout;
    private AdTouchListener materialInfo;
    /**
     * Overwritten in the constructor from the music stream volume: a volume of 0 makes it false.
     */
    private boolean soundOn = true;
    private NewsEntity newsEntity;
    /**
     * Set by onCompletion and passed to notifyClosed by every close path, so closing before the
     * end reports false.
     */
    boolean completed = false;
    /**
     * Makes a tick runnable that is already running return without posting its successor.
     */
    private boolean tickStopped = false;
    /**
     * These flags guard the one-time start and quartile events sent from the tick.
     */
    private boolean startSent = false;
    private boolean firstQuartileSent = false;
    private boolean midpointSent = false;
    private boolean thirdQuartileSent = false;
    private int playCount = 0;
    /**
     * Incremented once per player error while the activity is alive, and handed to ErrorDialog as
     * its retry count.
     */
    private int errorCount = 0;
    /**
     * Countdown in whole seconds. It is filled from the duration on the first onPrepared and
     * lowered by 1 on each tick; a nonzero value at a later onPrepared makes the player seek so
     * playback resumes there.
     */
    private int remainingSeconds = 0;
    /**
     * Notified at the start of every onPrepared, before any seek.
     */
    public PreparedListener preparedListener;
    public IjkVideoView videoPlayer;
    // 关闭广告的对话框
    public CloseConfirmDialog endDialog;

    /**
     * The parent must not be null, since its adData is read first; the activity supplies system
     * services and is finished on close.
     */
    public VideoAdController(final Activity activity, View adView,
                             RewardVideoController listener) {
        this.mView = adView;
        this.activity = activity;
        this.parentListener = listener;
        this.adInfo = listener.adData;
        if (adInfo != null) {
            this.newsEntity = adInfo.entity;
        }
        downloadHelper = new ViewBinder();
        // Without an entity the constructor stops after creating the download helper, so no bar,
        // views or player exist.
        if (newsEntity == null) {
            return;
        }
        commentsRating = new IdPair(newsEntity.getComments(),
                newsEntity.getRating());
        RelativeLayout contentLayout = (RelativeLayout) mView
                .findViewById(R.id.rl_content);

        // Template 1 and any unknown value fall back to RewardBarStyle1; templates 3 and 6 also
        // receive the comments and rating pair.
        switch (newsEntity.getFormatTemplate()) {
            case 2:
                templateView = new RewardBarStyle2(newsEntity, contentLayout);
                break;
            case 3:
                templateView = new RewardBarStyle3(newsEntity, contentLayout, commentsRating);
                break;
            case 4:
                templateView = new BarWithClose(newsEntity, contentLayout);
                break;
            case 5:
                templateView = new BarWithDesc(newsEntity, contentLayout);
                break;
            case 6:
                templateView = new BarWithRating(newsEntity, contentLayout, commentsRating);
                break;
            default:
                templateView = new RewardBarStyle1(newsEntity, contentLayout);
                break;
        }
        videoContainer = (FrameLayout) mView.findViewById(R.id.ijk_container);
        loadingBar = (ProgressBar) mView.findViewById(R.id.loading_progressbar);
        containerLayout = (RelativeLayout) mView.findViewById(R.id.rl_container);
        // Both playback callbacks report a click through AdEventTracker with reporting enabled.
        templateView.setActionListener(new PlaybackCallback() {

            @Override
            public void onPlayStart() {
                AdEventTracker.handleClick(mView, adInfo, materialInfo, true);
            }

            @Override
            public void onPlayEnd() {
                AdEventTracker.handleClick(mView, adInfo, materialInfo, true);
            }
        });
        // Toggles sound. When sound is on the player is muted; when it is off, both channels are
        // set from the current music stream volume. The flag flips after the player call, and the
        // bar follows the new flag.
        templateView.setPlayClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (soundOn) {
                    if (videoPlayer != null) {
                        videoPlayer.setVolume(0, 0);
                    }
                } else {
                    AudioManager audioManager = (AudioManager) activity
                            .getSystemService(Context.AUDIO_SERVICE);
                    if ((audioManager != null) && (videoPlayer != null)) {
                        videoPlayer.setVolume(audioManager
                                        .getStreamVolume(AudioManager.STREAM_MUSIC),
                                audioManager
                                        .getStreamVolume(AudioManager.STREAM_MUSIC));
                    }
                }
                soundOn = !soundOn;
                applySoundState(soundOn);
            }
        });
        templateView.setCloseClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Giving up closes the same way as the end dialog's close button; continuing
                // resumes playback and ticking.
                endDialog = new CloseConfirmDialog(activity, new CloseConfirmDialog.CloseConfirmListener() {

                    @Override
                    public void onGiveUp() {
                        parentListener.notifyClosed(completed);
                        downloadHelper.unbind(adInfo.entity);
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onContinue() {
                        resume();
                    }
                });
                endDialog.show();
                // Pausing after the dialog is shown stops the countdown while the user decides.
                pause();
            }
        });
        // videoPlayer does not exist yet here, so only the bar's sound state follows the system
        // volume.
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            soundOn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }
        applySoundState(soundOn);
        // Only a TouchInterceptable root gets an AdTouchListener; otherwise click handling
        // receives null touch info.
        if ((mView instanceof TouchInterceptable)) {
            materialInfo = new AdTouchListener(mView);
        }
        AdEventTracker.trackEvent("creativeView", adInfo, mView);
        AdEventTracker.trackEvent("32", adInfo, mView);
        NewsEntity ad = adInfo.entity;
        // Binds the download helper to the bar's action view; every close path unbinds the same
        // entity.
        downloadHelper.bind(activity.getApplicationContext(), ad,
                templateView.getActionView());
        start();
    }

    /**
     * Each call replaces the player: the container is emptied, and a new IjkVideoView gets this
     * controller as all four listeners. Ticking does not start here; it waits for onPrepared. An
     * empty link unbinds the download helper and finishes the activity without sending any event.
     */
    public final void start() {
        String url = newsEntity.getVideo_link();
        if (TextUtils.isEmpty(url)) {
            downloadHelper.unbind(newsEntity);
            activity.finish();
            return;
        }
        videoContainer.removeAllViews();
        videoPlayer = new IjkVideoView(activity);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnErrorListener(this);
        videoPlayer.setOnInfoListener(this);
        videoContainer.addView(videoPlayer);
        Uri localUri = Uri.parse(url);
        videoPlayer.setVideoURI(localUri);
        videoPlayer.start();
        setKeepScreenOn(true);
        if (adInfo != null) {
            // Resets the reported position to 0 before the first tick event of this attempt.
            adInfo.videoDuration = 0;
            AdEventTracker.dispatchEvent("tick", adInfo, mView, null);
        }
    }

    public final void resume() {
        if (videoPlayer != null) {
            videoPlayer.start();
            startTicking();
            setKeepScreenOn(true);
        }
    }

    /**
     * Freezes the countdown along with playback and lets the screen turn off; nothing happens
     * before start() has created a player.
     */
    public final void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            stopTicking();
            setKeepScreenOn(false);
        }
    }

    public final void setKeepScreenOn(boolean on) {
        if (videoPlayer != null) {
            videoPlayer.setKeepScreenOn(on);
        }
    }

    /**
     * Duration in milliseconds as reported by the player, or 0 when there is no player.
     */
    private int getDuration() {
        return videoPlayer != null ? videoPlayer.getDuration() : 0;
    }

    /**
     * Stopping first keeps a single tick chain running. The first tick comes after 1 s. Milestone
     * flags live in the controller, so they keep their values across calls.
     */
    private void startTicking() {
        stopTicking();
        tickStopped = false;
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (tickStopped) {
                    return;
                }
                // The next tick is posted before the work below, so the chain keeps going until
                // stopTicking runs.
                mainHandler.postDelayed(this, 1000);
                remainingSeconds -= 1;
                templateView.setProgress(remainingSeconds);
                // Thresholds use integer division on milliseconds. With max 20000, firstQuartile
                // fires at pos 5000, midpoint at 10000 and thirdQuartile at 15000; with max 10, 3
                // * 10 / 4 gives 7. If the duration is 0, every threshold is 0, so the first tick
                // with a positive position sends all four milestone events.
                int max = getDuration();
                int pos = videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
                adInfo.videoDuration = pos;
                AdEventTracker.dispatchEvent("tick", adInfo, mView, null);
                // A position of 0 never triggers a milestone, so ticks before playback advances
                // only send the tick event.
                if ((pos > 0) && (!startSent)) {
                    startSent = true;
                    adInfo.videoDuration = pos;
                    AdEventTracker.dispatchEvent("start", adInfo, mView, null);
                }
                if ((pos > 0) && (pos >= max / 4) && (!firstQuartileSent)) {
                    firstQuartileSent = true;
                    AdEventTracker.dispatchEvent("firstQuartile", adInfo, mView, null);
                }
                if ((pos > 0) && (pos >= max / 2) && (!midpointSent)) {
                    midpointSent = true;
                    AdEventTracker.dispatchEvent("midpoint", adInfo, mView, null);
                }
                if ((pos > 0) && (pos >= 3 * max / 4) && (!thirdQuartileSent)) {
                    thirdQuartileSent = true;
                    AdEventTracker.dispatchEvent("thirdQuartile", adInfo, mView, null);
                }

            }
        }, 1000);
    }

    public final void stopTicking() {
        tickStopped = true;
        // The flag covers a runnable that is already running, and the removal covers the one
        // queued for the next second.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Set first so that closing from the end dialog reports a completed view.
        completed = true;
        stopTicking();
        templateView.hideProgress();
        if ((activity != null) && (!activity.isFinishing())) {
            ClickCallback callback = new EndDialogCallback(this);
            BaseRewardVideoEndDialog enddialog;
            // Template 4 reuses the style-2 dialog; 1 and unknown values get the base
            // DownloadRewardDialog.
            switch (newsEntity.getFormatTemplate()) {
                case 2:
                    enddialog = new DownloadRewardDialogStyle2(activity, newsEntity, commentsRating
                    );
                    break;
                case 3:
                    enddialog = new DownloadRewardDialogStyle3(activity, newsEntity, commentsRating
                    );
                    break;
                case 4:
                    enddialog = new DownloadRewardDialogStyle2(activity, newsEntity, commentsRating
                    );
                    break;
                case 5:
                    enddialog = new DownloadRewardDialogStyle5(activity, newsEntity, commentsRating
                    );
                    break;
                case 6:
                    enddialog = new DownloadRewardDialogStyle6(activity, newsEntity, commentsRating
                    );
                    break;
                default:
                    enddialog = new DownloadRewardDialog(activity, newsEntity, commentsRating
                    );
                    break;
            }
            enddialog.clickCallback = callback;
            enddialog.show();
            templateView.hide();
        }
        // The layout change and the complete event also happen when the activity is finishing and
        // no dialog is shown.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        containerLayout.setLayoutParams(lp);
        AdEventTracker.dispatchEvent("complete", adInfo, mView, null);
    }

    /**
     * The dialog appears only while the activity is alive. Its message switches to the close text
     * once isRetryExhausted reports true for the current error count. The 33 event is sent for
     * every error.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int wt, int extra) {
        stopTicking();
        if ((activity != null) && (!activity.isFinishing())) {
            errorCount += 1;
            ErrorDialog error = new ErrorDialog(activity);
            error.listener = new ErrorDialogCallback(this);
            error.retryCount = errorCount;
            error.show();
            error.messageView.setText(AdDeviceInfo.getString(error
                    .isRetryExhausted() ? R.string.ijk_close : R.string.continue_play));
        }
        AdEventTracker.dispatchEvent("33", adInfo, mView, null);
        // Returning true marks the error as handled by this listener.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int wt, int extra) {
        // Buffering start and end pause and restart the countdown, so stalled playback does not
        // lower remainingSeconds.
        if (wt == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            stopTicking();
        } else if (wt == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            startTicking();
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (preparedListener != null) {
            preparedListener.onReady();
        }
        // Example: a first preparation with a 30500 ms duration sets 30 seconds. After an error
        // retry with 12 seconds left and a 30000 ms duration, the player seeks to 18000 ms.
        if (remainingSeconds > 0) {
            if (videoPlayer != null) {
                videoPlayer.seekTo(getDuration() - remainingSeconds * 1000);
            }
        } else {
            remainingSeconds = getDuration() / 1000;
        }
        templateView.setProgressMax(getDuration() / 1000);
        templateView.setProgress(remainingSeconds);
        templateView.showProgress();
        startTicking();
        loadingBar.setVisibility(View.INVISIBLE);
        // These events are sent on every preparation, including each retry.
        AdEventTracker.dispatchEvent("3", adInfo, mView, null);
        AdEventTracker.dispatchEvent("impression", adInfo,
                mView, null);
    }

    /**
     * Only the bar's sound indicator changes; the player volume is set by the click handler.
     */
    private void applySoundState(boolean on) {
        templateView.setPlaying(on);
    }

    /**
     * Lets the owner learn when the video is ready, before the playback position or the countdown
     * is set.
     */
    public interface PreparedListener {
        void onReady();
    }

}
