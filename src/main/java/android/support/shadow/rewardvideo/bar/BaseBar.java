/*
 * Defines the contract that every reward-video bottom bar implements: progress display,
 * visibility, play-button state and cleanup. It also holds the three listeners that subclass click
 * handlers call. Any listener may be null, and subclasses check for that before each call, so a
 * bar works before the listeners are set.
 */
package android.support.shadow.rewardvideo.bar;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.callback.PlaybackCallback;
import android.view.View;
import android.widget.TextView;

/**
 * 激励视频底部条扩展类
 */
public abstract class BaseBar {

    /**
     * These fields are protected so subclass click handlers read whichever listener is current at
     * tap time.
     */
    protected PlaybackCallback actionListener;
    protected View.OnClickListener closeClickListener;
    protected View.OnClickListener playClickListener;

    public abstract void setProgressMax(int progressMax);

    public abstract void setProgress(int pos);

    public abstract TextView getActionView();

    public abstract void showProgress();

    public abstract void hideProgress();

    public final void setPlayClickListener(View.OnClickListener onClickListener) {
        this.playClickListener = onClickListener;
    }

    public final void setActionListener(PlaybackCallback playbackCallback) {
        this.actionListener = playbackCallback;
    }

    /**
     * Only the exact string "1" in isdsp selects the summary. Anything else, including null,
     * selects desc.
     */
    final String getDisplayDesc(NewsEntity newsEntity) {
        return "1".equals(newsEntity.getIsdsp()) ? newsEntity.getSummary() : newsEntity.getDesc();
    }

    public abstract void destroy();

    public abstract void hide();

    public abstract void setPlaying(boolean isPlay);

    public final void setCloseClickListener(View.OnClickListener onClickListener) {
        this.closeClickListener = onClickListener;
    }
}
