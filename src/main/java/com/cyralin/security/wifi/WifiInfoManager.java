/*
 * Keeps a process-wide cache of the device's Wi-Fi MAC address, SSID, access point BSSID and IPv4
 * address as strings. start() reads them once and registers a connectivity receiver that re-reads
 * them through the singleton whenever an available network is active. stop() unregisters that
 * receiver and must only follow start(), since Android throws when unregistering an unknown
 * receiver. The getters return the cached fields, which hold the string "null" until a read
 * succeeds.
 */
package com.cyralin.security.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * DESC：WifiInfo信息的获取
 */
public class WifiInfoManager {

    private Context mContext;

    private WifiInfoManager(Context context) {
        // Keeping the application context lets the singleton outlive whichever component first
        // called getInstance.
        mContext = context.getApplicationContext();
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance; the
     * context passed to later calls is ignored.
     */
    private static volatile WifiInfoManager instance;

    public static WifiInfoManager getInstance(Context context){
        if (instance == null){
            synchronized (WifiInfoManager.class){
                if (instance == null){
                    instance = new WifiInfoManager(context);
                }
            }
        }
        return instance;
    }


    private String mMacAddress = "null";
    String mSSID = "null";//WiFi名称
    String mBSSID = "null";//网络接入点的MAC地址
    String mIpAddress = "null";//IP地址


    public void start() {
        //第一次获取一次Wifi节点信息
        fetchInfo();
        //创建广播，当wifi节点变化时重新获取信息
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(netWorkBroadcastReceiver, filter);
    }


    public void stop() {
        mContext.unregisterReceiver(netWorkBroadcastReceiver);

    }


    BroadcastReceiver netWorkBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // Only refresh when some network is active and available; a disconnect broadcast
                // leaves the cached values as they were.
                if (info != null && info.isAvailable()) {
                    WifiInfoManager.getInstance(context).tryRefresh();
                }
            }
        }
    };

    private void fetchInfo() {
        //MAC
        if (TextUtils.isEmpty(mMacAddress) || mMacAddress.length() < 10) {
            fetchMacAddress();
        }

        //Wifi信息
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Fields are updated only while Wi-Fi is enabled; otherwise the previous values stay.
            if (null != wifiInfo && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                mSSID = repStartEndMark(wifiInfo.getSSID(), "\"");
                mBSSID = wifiInfo.getBSSID();
                mIpAddress = intToIp(wifiInfo.getIpAddress());
            }
        }
    }


    /**
     * 时候尝试刷新网络相关信息，联网变化后
     */
    private void tryRefresh() {
        fetchInfo();
    }


    public String getMacAddress() {
        return mMacAddress;
    }


    public String getSSID() {
        return mSSID;
    }


    public String getBSSID() {
        return mBSSID;
    }


    public String getIpAddress() {
        return mIpAddress;
    }


    private void fetchMacAddress() {
        String macAddressAll = "null";
        String macAddressWifi = "null";
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                byte[] macBytes = nif.getHardwareAddress();
                if (null == macBytes || macBytes.length == 0) {
                    continue;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a byte prints its unsigned value, so -1 becomes "FF:" and 10 becomes
                    // "0A:".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    // Drops the trailing colon, giving e.g. "AA:BB:CC:DD:EE:FF".
                    res1.deleteCharAt(res1.length() - 1);
                }

                String curMac = res1.toString();
                // Only the interface named wlan0 is kept; if none exists the result stays the
                // string "null".
                if ("wlan0".equals(nif.getName())) {
                    macAddressWifi = curMac;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMacAddress = !TextUtils.isEmpty(macAddressWifi) ? macAddressWifi : macAddressAll;
    }


    /**
     * Removes one leading and one trailing occurrence of target, so the quoted SSID "\"Home\""
     * becomes Home; null or empty input is returned unchanged.
     */
    private String repStartEndMark(String str, String target) {
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith(target)) {
                str = str.substring(target.length());
            }

            if (str.endsWith(target)) {
                str = str.substring(0, str.length() - target.length());
            }
        }

        return str;
    }


    /**
     * Reads the address lowest byte first, as WifiManager packs it: 0x0100A8C0 gives 192.168.0.1.
     */
    public static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }


}
