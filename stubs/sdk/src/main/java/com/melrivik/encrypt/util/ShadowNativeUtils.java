// Stand-in for the native library xy-weather behind NativeUtils.encrypt, which can't be had: a Robolectric shadow
// (registered in src/test/resources/robolectric.properties) that answers encrypt with the key's MD5 in hex.
package com.melrivik.encrypt.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Implements(className = "com.melrivik.encrypt.util.NativeUtils")
public class ShadowNativeUtils {

    @Implementation
    public String encrypt(String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
