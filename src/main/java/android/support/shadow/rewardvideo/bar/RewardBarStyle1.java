/*
 * Builds the first style of reward-video bottom bar: it inflates the layout into the container and
 * fills the name, description, icon and ad label from the NewsEntity. Taps on the bottom area call
 * the inherited actionListener's onPlayStart, the play icon forwards to playClickListener, and the
 * download area calls onPlayEnd. The slide-in is posted so that it runs after the bar is laid out.
 * The progress methods drive a circular countdown view.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.controller.RewardAnimator;
import android.support.shadow.rewardvideo.view.CircleProgressView1;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>描述：奖励视频样式1</p><br>
 */
public final class RewardBarStyle1 extends BaseBar {
    private ImageView iconView, adLabelView, videoPlayView;
    private TextView nameView;
    private TextView descView;
    private TextView actionView;
    private CircleProgressView1 progressView;
    private View barLayout;
    private View downloadLayout;
    RewardAnimator barAnimator;
    View bottomLayout;


    /**
     * inflate with a non-null root attaches the layout and returns the container, so the lookups
     * below search the whole container.
     */
    public RewardBarStyle1(NewsEntity entity, ViewGroup container) {
        super();
        Context context = container.getContext();
        View _bar = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_reward_video_bar1, container);
        iconView = _bar.findViewById(R.id.iv_icon);
        nameView = _bar.findViewById(R.id.tv_name);
        descView = _bar.findViewById(R.id.tv_desc);
        progressView = _bar.findViewById(R.id.vi_circle_progress);
        actionView = _bar.findViewById(R.id.tv_action);
        downloadLayout = _bar.findViewById(R.id.ll_down);
        barLayout = _bar.findViewById(R.id.fl_bar);
        bottomLayout = _bar.findViewById(R.id.rl_bottom);
        videoPlayView = _bar.findViewById(R.id.iv_video_play);
        adLabelView = _bar.findViewById(R.id.ad_label_view);
        nameView.setText(entity.getTopic());
        descView.setText(entity.getDesc());
        AdDeviceInfo.loadImage(context, iconView, entity.getIconurl());
        NewsAdUtils.setAdLabel(adLabelView, entity);
        // The download text replaces the action label only when isdownload is "1" and the layout
        // has an action view.
        if ("1".equals(entity.getIsdownload()) && actionView != null)
            actionView.setText(R.string.ad_download_im);
        // The listeners are read at tap time, so they may be set after construction; a null
        // listener makes the tap a no-op.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPlayStart();
                }
            }
        });
        videoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPlayEnd();
                }
            }
        });
        barAnimator = new RewardAnimator();
        // Posting queues the slide on the view's message queue, so it runs once the bottom layout
        // has been laid out.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                barAnimator.animateSlide(bottomLayout, true);
            }
        });
    }

    @Override
    public void hide() {
        // Both the bar and the bottom area are removed from layout, not just made invisible.
        barLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void setProgressMax(int progressMax) {
        progressView.setMax(progressMax);
    }

    @Override
    public void setProgress(int progress) {
        // A negative progress resets the view to 0 and leaves its visibility as it was; zero or
        // more sets the value and shows the view.
        if (progress >= 0) {
            progressView.setOverage(progress);
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setOverage(0);
        }
    }

    @Override
    public void setPlaying(boolean playingOrMute) {
        // true shows the play icon and false shows the mute icon.
        if (playingOrMute) {
            videoPlayView.setImageResource(R.drawable.icon_play_video);
        } else {
            videoPlayView.setImageResource(R.drawable.icon_mute_video);
        }
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty; this style starts only the slide and no pulse.
     */
    @Override
    public void destroy() {
    }


    /**
     * May return null if the layout has no tv_action view, matching the guard in the constructor.
     */
    @Override
    public TextView getActionView() {
        return actionView;
    }
}
