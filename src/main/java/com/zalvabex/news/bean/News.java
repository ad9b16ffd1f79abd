package com.zalvabex.news.bean;

import java.util.List;

/**
 * One row of the lock-screen feed: a news item as NewsJsonParser reads it, or an ad (adInfo) that
 * NewsPresenter placed among them.
 */
public class News {
    public AdInfo adInfo;
    /** 1 big picture or video, 0 one thumbnail, 2 otherwise (three thumbnails). */
    public int contentType;
    public String channel;
    public String position;
    /** The page it came with and its place on that page, reported when it is opened. */
    public int pageNum;
    public int index;

    public String batchid;
    public String appurl;
    public String bigpic;
    public String commentCount;
    public String date;
    public String desc;
    public String dfh_headpic;
    public String dfh_nickname;
    public String dfh_uid;
    public String fileSize;
    public String hiddenDate;
    public String hotnews;
    public String isJian;
    public String isActivity;
    public String isliveshow;
    public String ispol;
    public String isOriginal;
    public String isSpTopic;
    public String isTuji;
    public String isvideo;
    public List<ImageInfo> lbimg;
    public List<ImageInfo> miniimg;
    public String miniimg_size;
    public String picnums;
    public String praisecnt;
    public String tramplecnt;
    public String preload;
    public String quality;
    public String recommendtype;
    public String recommendurl;
    public String source;
    public String type;
    public String subtype;
    public String suptop;
    public String titledisplay;
    public String topic;
    public String url;
    public String urlfrom;
    public String urlpv;
    public String video_link;
    public String videoAllTime;
    public String videonews;
    public String shareurl;
    public String cprurl;
}
