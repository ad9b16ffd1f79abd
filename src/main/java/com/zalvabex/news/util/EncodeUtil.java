package com.zalvabex.news.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EncodeUtil {

    /** The value made fit for a URL's query. */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
