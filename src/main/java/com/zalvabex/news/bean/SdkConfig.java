package com.zalvabex.news.bean;

public class SdkConfig {
    /** Milliseconds after which a pull starts the feed over from its first page; 0 for the default. */
    public long fullRefreshInterval;
}
