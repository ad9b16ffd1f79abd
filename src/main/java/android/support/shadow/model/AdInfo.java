/*
 * Holds one ad's creative data, its touch coordinates, its playback timing and its per-event
 * tracking state. AdEventTracker reads the URL lists in trackingUrls, fills their placeholders
 * from these fields, and sets the boolean flags so that once-only events are sent a single time
 * for this instance.
 */
package android.support.shadow.model;

import android.support.shadow.bean.ADLogoImg;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.callback.LoadCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdInfo implements Serializable {
  private static final long serialVersionUID = 874911814244961771L;

  /**
   * Touch coordinates, copied from the touch listener in AdEventTracker.handleClick; when upX or
   * upY is 0, the click URLs use the matching down value instead.
   */
  public int upX, upY, downX, downY;
  /**
   * The time fields are in milliseconds; for the "0" event they are divided by 1000 into whole
   * seconds, so 15999 becomes 15.
   */
  public int beginTimeMs;
  public int videoTimeMs;
  public int videoDuration;
  public int playFirstFrame;
  public int playLastFrame;
  public boolean hasCover;
  public boolean hasEndCard;
  public boolean hasSkip;
  public boolean hasMute;
  public NewsEntity entity;
  public int type;
  public String htmlsnippet;
  public int videoWidth;
  public int videoHeight;
  public String videoUrl;
  /**
   * Set on the first "33" event so that its URLs go out once.
   */
  public boolean clickRepFlag = false;
  public String deeplink;//广告唤起协议
  /**
   * With value 1 and clickTracked already set, later clicks send no click URLs and no click
   * report.
   */
  public int isfilterclickrep; // 是否过滤重复的点击监测 0：没过滤  1：过滤
  /**
   * A value of "1" or "2" starts a download on click when the entity is not otherwise treated as
   * downloadable.
   */
  public String isdownload;  // 是否是下载类广告
  public LoadCallback videoConfig;

  /**
   * Each flag is set the first time its event is dispatched, which blocks repeats; completeTracked
   * also stops the "29" URLs on close.
   */
  public boolean clickTracked;
  public boolean impressionTracked;
  public boolean completeTracked;
  public boolean thirdQuartileTracked;
  public boolean midpointTracked;
  public boolean firstQuartileTracked;
  public boolean startTracked;
  public boolean creativeViewTracked;

  /**
   * Event codes map to URL lists: "1" impression, "2" creativeView, "3" start, "4" to "6" the
   * quartiles, "7" complete, "17" click, "12" close, "20" to "22" detail events.
   */
  public final Map<String, List<String>> trackingUrls = new HashMap<String, List<String>>();
  public int duration;
  public String id;
  public String appName;
  public ADLogoImg logoimg;
  public String pageData;
  public String slotidval;
  public String appVersion;
  public String packagename;
  public String requestAdType;
  public int imageCount;
  public List<Image> images;
  public String title;
  public String downloadurl;
  public String url;//广告的点击地址
  public String extraParam;
  public String isshowadvlabel;

  public Object extraData;

  private boolean isRequestingDstlink = false;
  public boolean isLoaded = false;
  public boolean isShown = false;

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("id=").append(id).append("\n")
        .append("title=").append(title).append("\n")
        .append("duration=").append(duration).append("\n")
        .append("url=").append(url).append("\n")
        .append("videoUrl=").append(videoUrl).append("\n")
        .append("videoWidth=").append(videoWidth).append("\n")
        .append("videoHeight=").append(videoHeight).append("\n")
        .append(super.toString());
    return sb.toString();
  }
}
