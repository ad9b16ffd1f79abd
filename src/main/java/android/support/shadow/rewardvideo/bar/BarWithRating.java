/*
 * Builds a reward-video bottom bar that adds a star rating and a review count taken from an
 * IdPair. The ad's name, icon and ad label come from a NewsEntity. Taps on the bottom area report
 * onPlayStart and taps on the action button report onPlayEnd, while the play view forwards to the
 * play listener. Only the action button pulses; there is no slide-in. Progress, hide, play state
 * and destroy behave as in the other bars, and there is no close view.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.cache.IdPair;
import android.support.shadow.rewardvideo.controller.RewardAnimator;
import android.support.shadow.rewardvideo.view.CircleProgressView1;
import android.support.shadow.rewardvideo.view.RatingStarsView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * 激励视频底部条
 */
public final class BarWithRating extends BaseBar {
    private ImageView iconView;
    private TextView nameView;
    private CircleProgressView1 progressView;
    TextView actionView;
    private View bottomView;
    private ImageView playView;

    RewardAnimator viewAnimHelper; //动画助手

    private View barView;
    private ImageView adLabelView; //广告标签

    public BarWithRating(NewsEntity newsEntity, ViewGroup container, IdPair idPair) {
        Context context = container.getContext();
        // The container is the inflate root, so root is the container and the lookups search
        // everything inside it.
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_reward_video_bar6, container);
        iconView = root.findViewById(R.id.iv_icon);
        nameView = root.findViewById(R.id.tv_name);
        progressView = root.findViewById(R.id.vi_circle_progress);
        actionView = root.findViewById(R.id.tv_action);
        barView = root.findViewById(R.id.fl_bar);
        bottomView = root.findViewById(R.id.bottom_layout);
        playView = root.findViewById(R.id.iv_video_play);
        adLabelView = root.findViewById(R.id.ad_label_view);

        RatingStarsView rs = root.findViewById(R.id.rs_starts);
        String vendorId = idPair.label;
        // The rating string is fixed at "5", and the IdPair label is passed along with it.
        rs.setRating("5", vendorId);
        TextView tv = root.findViewById(R.id.comment_num);
        int parseValue = idPair.parsedValue;
        // Counts below 10000 print as whole numbers: 9999 gives "9999个评分". Larger counts print in
        // units of 10,000 with one decimal: 12345 / 10000f = 1.2345 gives "1.2万个评分". Locale.CHINA
        // keeps '.' as the decimal mark.
        if (parseValue < 10000) {
            tv.setText(String.format(Locale.CHINA, "%d个评分", parseValue));
        } else {
            tv.setText(String.format(Locale.CHINA, "%.1f万个评分", parseValue / 10000f));
        }

        nameView.setText(newsEntity.getTopic());
        AdDeviceInfo.loadImage(context, iconView, newsEntity.getIconurl());

        // 展示广告标签
        NewsAdUtils.setAdLabel(adLabelView, newsEntity);

        // Only the exact string "1" swaps in the download label.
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
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPlayEnd();
                }
            }
        });

        viewAnimHelper = new RewardAnimator();

        // Only the pulse is started here. The bottom area appears without the slide used by the
        // other bars.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                viewAnimHelper.startPulse(actionView);  // 脉冲效果
            }
        });
    }


    @Override
    public void setProgressMax(int progressMax) {
        progressView.setMax(progressMax);
    }

    /**
     * Negative positions clamp to 0 and leave visibility unchanged. Non-negative ones also make
     * the circle visible.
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
     * Hides the bar and the bottom area while the container stays visible.
     */
    @Override
    public void hide() {
        barView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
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
     * Stops the pulse started after construction.
     */
    @Override
    public void destroy() {
        viewAnimHelper.stopAnimation();
    }

}
