package com.zalvabex.news.bean;

public class VideoInfo {
    public String videoLink;
    public String videoTime;
}
