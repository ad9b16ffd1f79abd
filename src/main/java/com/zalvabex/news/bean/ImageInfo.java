package com.zalvabex.news.bean;

public class ImageInfo {
    public int imgwidth;
    public int imgheight;
    public String src;
}
