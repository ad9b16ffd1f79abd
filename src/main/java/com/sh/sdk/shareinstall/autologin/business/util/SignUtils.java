/*
 * Builds signature input by joining map values in key order, and hashes text to a lowercase hex
 * MD5 string.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 自登入模块签名工具类。
 */
public final class SignUtils {

    /**
     * 将 map 按 key 字典序拼接所有 value,不做 UrlEncode、不转小写、不加分隔符。
     */
    public static String concatSortedValues(Map<String, String> map) {
        // A null or empty map gives an empty string.
        String result = "";
        if (map != null && map.size() > 0) {
            List<Map.Entry<String, String>> infoIds = new ArrayList<>(map.entrySet());

            // 比较器
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return (o1.getKey()).compareTo(o2.getKey());
                }
            });

            for (Map.Entry<String, String> entry : infoIds) {
                result += entry.getValue();
            }
        }
        return result;
    }

    /**
     * MD5 加密
     */
    public static String md5(String text) {
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            //计算后获得字节数组,这就是那128位了
            byte[] b = md.digest(text.getBytes("GBK"));

            //把数组每一字节（一个字节占八位）换成16进制连成md5字符串
            StringBuffer buf = new StringBuffer();
            for (byte c : b) {
                // Masking with 0xff drops the sign, so each byte prints as two lowercase hex
                // digits, giving 32 characters in all; for example, byte -1 becomes "ff".
                buf.append(String.format("%02x", c & 0xff));
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when hashing fails, including for a null text, so callers must check for null.
        return null;
    }
}
