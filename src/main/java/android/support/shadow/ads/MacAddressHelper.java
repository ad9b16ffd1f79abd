/*
 * Builds the hardware address of the wlan0 network interface as colon-separated uppercase hex and
 * caches it in a static field. Later calls return the cached value without scanning again. The
 * string "null" stands for no address found or a failed lookup.
 */
package android.support.shadow.ads;

import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Mac地址获取
 */
public final class MacAddressHelper {
    private static String mMacAddress;

    /**
     * 获取Mac地址
     *
     * @return 如果失败则返回 "null"
     */
    public static String getMacAddress() {
        if (mMacAddress != null) return mMacAddress;
        String result = "null";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                byte[] hardwareAddress = ni.getHardwareAddress();
                // Interfaces with no hardware address are skipped.
                if (hardwareAddress == null || hardwareAddress.length == 0) continue;
                StringBuilder builder = new StringBuilder();
                for (byte b : hardwareAddress) {
                    // Each byte becomes two hex digits and a colon, so bytes 0x0A, 0x1B give
                    // "0A:1B:"; the trailing colon is removed just below.
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                String m = builder.toString();
                // Every interface is formatted, but only the value of the one named wlan0 is kept.
                if ("wlan0".equals(ni.getName())) {
                    result = m;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cache falls back to "null" when result is empty, so a failed scan is not repeated on
        // later calls.
        mMacAddress = TextUtils.isEmpty(result) ? "null" : result;
        return result;
    }
}
