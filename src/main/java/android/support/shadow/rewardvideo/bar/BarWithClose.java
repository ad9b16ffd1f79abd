/*
 * Builds one style of reward-video bottom bar. It inflates a layout into the given container,
 * fills the icon, name, description and ad label from a NewsEntity, and routes taps to the
 * listeners that BaseBar holds. Taps on the bottom area report onPlayStart and taps on the
 * download area report onPlayEnd to the PlaybackCallback. The play and close views forward to
 * their click listeners. Each listener is read when the tap happens, so it can be set after
 * construction. After posting, the bottom area slides in and the download area pulses until
 * destroy stops the animator.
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
public final class BarWithClose extends BaseBar {
    private ImageView iconView;
    private TextView nameView;
    private TextView descView;
    private CircleProgressView1 progressView;
    private TextView actionView;

    private View closeView;
    private ImageView playView;
    private View barView;
    View downView;
    View bottomView;
    RewardAnimator viewAnimHelper; //动画助手

    private ImageView adLabelView; //广告标签

    /**
     * inflate with a non-null root attaches the layout to the container and returns the container,
     * so root is the container and every lookup searches its whole hierarchy.
     */
    public BarWithClose(NewsEntity newsEntity, ViewGroup container) {
        Context context = container.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.activity_reward_video_bar4, container);
        iconView = root.findViewById(R.id.iv_icon);
        nameView = root.findViewById(R.id.tv_name);
        descView = root.findViewById(R.id.tv_desc);
        progressView = root.findViewById(R.id.vi_circle_progress);
        actionView = root.findViewById(R.id.tv_action);
        downView = root.findViewById(R.id.ll_down);
        barView = root.findViewById(R.id.fl_bar);
        bottomView = root.findViewById(R.id.rl_bottom);
        playView = root.findViewById(R.id.iv_video_play);
        closeView = root.findViewById(R.id.close_view);

        adLabelView = root.findViewById(R.id.ad_label_view);

        nameView.setText(newsEntity.getTopic());
        // Text comes from getDisplayDesc: the summary when isdsp is "1", otherwise desc.
        descView.setText(getDisplayDesc(newsEntity));
        AdDeviceInfo.loadImage(context, iconView, newsEntity.getIconurl());
        // 展示广告标签
        NewsAdUtils.setAdLabel(adLabelView, newsEntity);

        // Only the exact string "1" swaps in the download label. Any other value, null included,
        // keeps the layout's own action text.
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
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
            }
        });
        downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPlayEnd();
                }
            }
        });

        viewAnimHelper = new RewardAnimator();

        // The animations run later on the UI thread, once the new views are in the hierarchy,
        // rather than inside the constructor.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                viewAnimHelper.animateSlide(bottomView, true); // 滑入动画效果
                viewAnimHelper.startPulse(downView);    // 脉冲效果
            }
        });
    }

    @Override
    public void setProgressMax(int progressMax) {
        progressView.setMax(progressMax);
    }

    /**
     * A negative position is clamped to 0 and leaves visibility alone, so an earlier hideProgress
     * stays in effect. A non-negative one also makes the view visible. For example, setProgress(5)
     * shows 5 and reveals the circle, while setProgress(-1) shows 0 without revealing it.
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
     * Hides both the bar and the bottom area. The container itself stays visible.
     */
    @Override
    public void hide() {
        barView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    /**
     * The flag only picks the drawable: true gives icon_play_video and false gives
     * icon_mute_video.
     */
    @Override
    public void setPlaying(boolean isPlay) {
        if (isPlay) {
            playView.setImageResource(R.drawable.icon_play_video);
        } else {
            playView.setImageResource(R.drawable.icon_mute_video);
        }
    }

    /**
     * Stops the slide and pulse started by the posted runnable. Call it when the bar is discarded.
     */
    @Override
    public void destroy() {
        viewAnimHelper.stopAnimation();
    }


}
