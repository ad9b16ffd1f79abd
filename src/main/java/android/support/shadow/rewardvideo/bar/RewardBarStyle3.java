/*
 * Builds the third style of reward-video bottom bar, which adds a star rating and a review count
 * taken from an IdPair. The action button itself calls onPlayEnd and pulses. The constructor
 * inflates into the container, fills the name, icon and ad label from the NewsEntity, and connects
 * the taps to the inherited listeners. The bottom area maps to onPlayStart and the play icon to
 * playClickListener. destroy stops the animator started by the posted runnable.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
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

public final class RewardBarStyle3 extends BaseBar {
  private ImageView iconView, adLabelView, videoPlayView;
  private TextView nameView;
  TextView actionView;
  private CircleProgressView1 progressView;
  private View barLayout;

  RewardAnimator barAnimator;
  View bottomLayout;

  /**
   * pair must be non-null; its label feeds the stars and its parsedValue is the review count.
   */
  public RewardBarStyle3(NewsEntity entity, ViewGroup container, IdPair pair) {
    super();
    Context context = container.getContext();
    View _bar = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_reward_video_bar3, container);
    iconView = _bar.findViewById(R.id.iv_icon);
    nameView = _bar.findViewById(R.id.tv_name);
    progressView = _bar.findViewById(R.id.vi_circle_progress);
    actionView = _bar.findViewById(R.id.tv_action);
    barLayout = _bar.findViewById(R.id.fl_bar);
    bottomLayout = _bar.findViewById(R.id.bottom_layout);
    videoPlayView = _bar.findViewById(R.id.iv_video_play);
    adLabelView = _bar.findViewById(R.id.ad_label_view);

    RatingStarsView ratingStarsView = (RatingStarsView) _bar.findViewById(R.id.rs_starts);
    // The rating is passed as "5" together with pair.label, as the star view expects.
    ratingStarsView.setRating("5", pair.label);
    TextView comment_num = (TextView) _bar.findViewById(R.id.comment_num);

    int label = pair.parsedValue;
    // Counts below 10000 print whole, so 8500 gives "8500个评分"; larger counts print in units of
    // 10000 with one decimal, so 23456 becomes 2.3456 and gives "2.3万个评分".
    String content = label < 10000 ? String.format(Locale.CHINA, "%d个评分", label) : String.format(Locale.CHINA, "%.1f万个评分", label / 10000.0f);
    comment_num.setText(content);

    nameView.setText(entity.getTopic());
    AdDeviceInfo.loadImage(context, iconView, entity.getIconurl());
    NewsAdUtils.setAdLabel(adLabelView, entity);
    // The download text is set only for isdownload "1" and a present action view; the click
    // listener below still assumes actionView is present.
    if ("1".equals(entity.getIsdownload()) && actionView != null)
      actionView.setText(R.string.ad_download_im);

    // Tapping the bottom layout starts play through the listener, while tapping the action view
    // calls onPlayEnd.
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
    actionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (actionListener != null) {
          actionListener.onPlayEnd();
        }
      }
    });
    barAnimator = new RewardAnimator();
    // Runs after layout: it slides the bottom layout in, then pulses the action button until
    // destroy.
    bottomLayout.post(new Runnable() {
      @Override
      public void run() {
        barAnimator.animateSlide(bottomLayout, true);
        barAnimator.startPulse(actionView);
      }
    });

  }

  @Override
  public void hide() {
    // Hides both the bar and the bottom layout with GONE.
    barLayout.setVisibility(View.GONE);
    bottomLayout.setVisibility(View.GONE);
  }

  @Override
  public void setProgressMax(int progressMax) {
    progressView.setMax(progressMax);
  }

  @Override
  public void setProgress(int progress) {
    // Negative values clear the ring to 0 and keep its visibility; other values update it and make
    // it visible.
    if (progress >= 0) {
      progressView.setOverage(progress);
      progressView.setVisibility(View.VISIBLE);
    } else {
      progressView.setOverage(0);
    }
  }

  @Override
  public void setPlaying(boolean playingOrMute) {
    // true shows the play drawable and false the mute drawable.
    if (playingOrMute) {
      videoPlayView.setImageResource(R.drawable.icon_play_video);
    } else {
      videoPlayView.setImageResource(R.drawable.icon_mute_video);
    }
  }

  @Override
  public void hideProgress() {
    // Only the visibility changes; the count stays for showProgress.
    progressView.setVisibility(View.GONE);
  }

  @Override
  public void showProgress() {
    progressView.setVisibility(View.VISIBLE);
  }

  @Override
  public
  void destroy() {
    barAnimator.stopAnimation();
  }

  @Override
  public TextView getActionView() {
    return actionView;
  }
}
