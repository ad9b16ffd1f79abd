package com.sh.sdk.shareinstall.business.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The encoding of the device description that the install-report server reads: Base64 of its UTF-8 text.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encrypt(String text) {
        return Base64.encodeToString(String.valueOf(text).getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
