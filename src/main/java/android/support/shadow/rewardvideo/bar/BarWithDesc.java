/*
 * Builds a reward-video bottom bar that shows the ad's desc text directly and uses the action
 * button itself as the pulsing target. It inflates a layout into the container, fills the name,
 * icon and ad label from a NewsEntity, and wires taps to BaseBar's listeners. The bottom area
 * reports onPlayStart, the action button reports onPlayEnd, and the play view forwards to the play
 * listener. There is no close view here, so a close listener set on this bar never fires. The
 * bottom area slides in after posting, and destroy stops the animator.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.AdDeviceInfo;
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
 * 激励视频底部条
 */
public final class BarWithDesc extends BaseBar {
    private ImageView iconView;
    private TextView nameView;
    private CircleProgressView1 progressView;
    TextView actionView;

    private ImageView playView;
    private View view;
    View bottomView;

    RewardAnimator viewAnimHelper; //动画助手

    public BarWithDesc(NewsEntity newsEntity, ViewGroup container) {
        Context context = container.getContext();
        // With a non-null root, inflate attaches the layout and returns the container, so view is
        // the container itself, not just the bar layout.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_reward_video_bar5, container);
        iconView = view.findViewById(R.id.iv_icon);
        nameView = view.findViewById(R.id.tv_name);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(newsEntity.getDesc());
        progressView = view.findViewById(R.id.vi_circle_progress);
        actionView = view.findViewById(R.id.tv_action);
        bottomView = view.findViewById(R.id.bottom_layout);
        playView = view.findViewById(R.id.iv_video_play);
        ImageView adLabelView = view.findViewById(R.id.ad_label_view);

        NewsAdUtils.setAdLabel(adLabelView, newsEntity);

        nameView.setText(newsEntity.getTopic());
        AdDeviceInfo.loadImage(context, iconView, newsEntity.getIconurl());

        // Only the exact string "1" switches to the download label. Other values keep the layout's
        // text.
        if ("1".equals(newsEntity.getIsdownload())) {
            if (actionView != null)
                actionView.setText(R.string.ad_download_im);
        }

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPlayStart();
                }
            }
        });
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
            }
        });
        // The action button ends playback through the same callback method that the download area
        // uses in the other bars.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPlayEnd();
                }
            }
        });

        viewAnimHelper = new RewardAnimator();

        // Posting delays the slide and pulse until the views are in the hierarchy.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                viewAnimHelper.animateSlide(bottomView, true); // 滑入动画效果
                viewAnimHelper.startPulse(actionView);   // 脉冲效果
            }
        });
    }

    @Override
    public void setProgressMax(int progressMax) {
        progressView.setMax(progressMax);
    }

    /**
     * Negative input shows 0 without changing visibility. Non-negative input shows the value and
     * makes the circle visible.
     */
    @Override
    public void setProgress(int pos) {
        if (pos >= 0) {
            progressView.setOverage(pos);
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setOverage(0);
        }
    }

    @Override
    public TextView getActionView() {
        return actionView;
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }


    /**
     * Because view is the container, this hides the whole container, including anything else
     * placed in it.
     */
    @Override
    public void hide() {
        view.setVisibility(View.GONE);
    }

    @Override
    public void setPlaying(boolean isPlay) {
        if (isPlay) {
            playView.setImageResource(R.drawable.icon_play_video);
        } else {
            playView.setImageResource(R.drawable.icon_mute_video);
        }
    }

    /**
     * Stops the animations started in the posted runnable.
     */
    @Override
    public void destroy() {
        viewAnimHelper.stopAnimation();
    }
}
