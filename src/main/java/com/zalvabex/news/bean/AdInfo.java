package com.zalvabex.news.bean;

import java.util.List;

/**
 * An ad of the lock-screen feed as NewsJsonParser reads it; NewsPresenter stamps the page and the
 * place where it put it.
 */
public class AdInfo {
    public int pageNum;
    public int position;

    /** "001" big picture, "002" one thumbnail, other values three thumbnails. */
    public String adType;
    public List<ImageInfo> imageUrl;
    public List<VideoInfo> videoMaterial;
    public String title;
    public String subTitle;
    public String source;
    public String comments;
    public String rating;
    public String iconUrl;
    public String mType;
    public String landingUrl;
    public String deepLink;
    public String downLink;

    /** Hit when the ad is placed in the feed. */
    public List<String> trackingUrls;
    public List<String> inViewReport;
    public List<String> clickReport;
    public List<String> startDownReport;
    /** Hit when the download of downLink has finished. */
    public List<String> downloadReports;
    public List<String> finishReport;
}
