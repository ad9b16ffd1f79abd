package com.zalvabex.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * When the lock-screen news may show: neighbouring points (seconds since 1970, as text) bound the
 * windows.
 */
public class LockTaskBean implements Serializable {
    public List<String> timePoints;
}
