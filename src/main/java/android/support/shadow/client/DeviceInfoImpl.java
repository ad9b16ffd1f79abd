/*
 * Supplies device, network and app values as text, mostly read from AdDeviceInfo, and returns the
 * literal "null" when a value is missing or empty. Many getters keep their first non-null result
 * in a field and reuse it. Others, such as province, city, network, screen size and carrier type,
 * are read afresh on every call. getGeoPosition fills both geoPosition and areaCode from one
 * lookup. No field is synchronized, so concurrent first calls may each do the lookup.
 */
package android.support.shadow.client;

import android.os.Build;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.callback.DeviceInfo;
import android.text.TextUtils;

public final class DeviceInfoImpl implements DeviceInfo {
    /**
     * Cache fields: each stays null until its getter obtains a non-null value. A null result is
     * fetched again on the next call, while an empty string is kept and reported as "null" from
     * then on.
     */
    private String aaid;
    private String oaid;
    private String channelId;
    private String userAgent;
    private String imei;
    private String imsi;
    private String geoPosition;
    private String macAddress;
    private String model;
    private String appVersion;
    private String deviceId;
    private String osVersion;
    private String subscriberId;
    private String carrier;
    private String areaCode;

    @Override
    public final String getUserAgent() {
        // The pattern shared by the cached getters: a first result of "abc" is stored and returned
        // on every later call. A null result leaves the field null, so the next call asks again.
        if (userAgent == null) {
            userAgent = AdDeviceInfo.getUserAgent();
        }
        return TextUtils.isEmpty(userAgent) ? "null" : userAgent;
    }

    @Override
    public final String getImei() {
        if (imei == null) {
            imei = AdDeviceInfo.getImei();
        }
        return TextUtils.isEmpty(imei) ? "null" : imei;
    }

    @Override
    public final String getImsi() {
        if (imsi == null) {
            imsi = AdDeviceInfo.getImsi();
        }
        return TextUtils.isEmpty(imsi) ? "null" : imsi;
    }

    @Override
    public final String getProvince() {
        String province = AdDeviceInfo.getProvince();
        return TextUtils.isEmpty(province) ? "null" : province;
    }

    @Override
    public final String getGeoPosition() {
        if (geoPosition == null) {
            // The first entry is the area code, the second the position.
            String[] geoInfo = AdDeviceInfo.getAreaInfo();
            // getAreaInfo must return at least two entries, or indexing throws
            // ArrayIndexOutOfBoundsException. Only geoPosition decides whether to look up again,
            // so a null position repeats the lookup and overwrites areaCode each time.
            areaCode = geoInfo[0];
            geoPosition = geoInfo[1];
        }
        return TextUtils.isEmpty(geoPosition) ? "null" : geoPosition;
    }

    @Override
    public final String getMacAddress() {
        if (macAddress == null) {
            macAddress = AdDeviceInfo.getMacAddress();
        }
        return TextUtils.isEmpty(macAddress) ? "null" : macAddress;
    }

    @Override
    public final String getModel() {
        if (model == null) {
            model = AdDeviceInfo.getModel();
        }
        return TextUtils.isEmpty(model) ? "null" : model;
    }

    @Override
    public final String getAppVersion() {
        if (appVersion == null) {
            appVersion = AdDeviceInfo.getAppVer();
        }
        return TextUtils.isEmpty(appVersion) ? "null" : appVersion;
    }

    @Override
    public final String getCarrierType() {
        // This local carrier hides the field of the same name, so the cached carrier is neither
        // read nor filled here. When the type is unavailable, the method returns "null" without
        // querying it.
        String carrier = "null";
        if (AdDeviceInfo.isCarrierTypeAvailable(AdDeviceInfo.getContext())) {
            carrier = AdDeviceInfo.getCarrierType(AdDeviceInfo.getContext());
        }
        return TextUtils.isEmpty(carrier) ? "null" : carrier;
    }

    @Override
    public final String getDeviceId() {
        if (deviceId == null) {
            deviceId = AdDeviceInfo.getDeviceId();
        }
        return TextUtils.isEmpty(deviceId) ? "null" : deviceId;
    }

    @Override
    public final String getOsVersion() {
        if (osVersion == null) {
            osVersion = AdDeviceInfo.getOsVersion();
        }
        return TextUtils.isEmpty(osVersion) ? "null" : osVersion;
    }

    @Override
    public final String getWidth() {
        // Concatenating with "" turns the result into text, so 1080 gives "1080"; a null reference
        // would give the text "null".
        String width = "" + AdDeviceInfo.getScreenWidth();
        return TextUtils.isEmpty(width) ? "null" : width;
    }

    @Override
    public final String getHeight() {
        String height = "" + AdDeviceInfo.getScreenHeight();
        return TextUtils.isEmpty(height) ? "null" : height;
    }

    @Override
    public final String getDpi() {
        String dpi = "" + AdDeviceInfo.getScreenDpi();
        return TextUtils.isEmpty(dpi) ? "null" : dpi;
    }

    @Override
    public final String getSubscriberId() {
        if (subscriberId == null) {
            subscriberId = AdDeviceInfo.getSubscriberId();
        }
        return TextUtils.isEmpty(subscriberId) ? "null" : subscriberId;
    }

    // Always reported as the string "null".
    @Override
    public final String getReservedValue() {
        return "null";
    }

    @Override
    public final String getVersionCode() {
        String versionCode = "" + AdDeviceInfo.getVersionCode();
        return TextUtils.isEmpty(versionCode) ? "null" : versionCode;
    }

    @Override
    public final String getCarrier() {
        if (carrier == null) {
            // Because of the concatenation the field is never null after the first call, so the
            // value is cached even when the lookup gave null, which is stored as the text "null".
            carrier = "" + AdDeviceInfo.getCarrier(AdDeviceInfo.getContext());
        }
        return TextUtils.isEmpty(carrier) ? "null" : carrier;
    }

    @Override
    public final String getCity() {
        String city = AdDeviceInfo.getCity();
        return TextUtils.isEmpty(city) ? "null" : city;
    }

    @Override
    public final String getChannelId() {
        if (channelId == null) {
            channelId = AdDeviceInfo.getChannelId();
        }
        return TextUtils.isEmpty(channelId) ? "null" : channelId;
    }

    // Filled by getGeoPosition(); null until that has been called.
    @Override
    public final String getAreaCode() {
        // Returned raw, with no "null" substitution, so callers can receive null or an empty
        // string.
        return areaCode;
    }

    @Override
    public final String getOaid() {
        if (oaid == null) {
            oaid = AdDeviceInfo.getOAID();
        }
        return TextUtils.isEmpty(oaid) ? "null" : oaid;
    }

    @Override
    public final String getAaid() {
        if (aaid == null) {
            aaid = AdDeviceInfo.getAAID();
        }
        return TextUtils.isEmpty(aaid) ? "null" : aaid;
    }

    @Override
    public final String getBrand() {
        return TextUtils.isEmpty(Build.BRAND) ? "null" : Build.BRAND;
    }

    @Override
    public final String getAppId() {
        // No fallback: the package name is returned exactly as the context reports it.
        return AdDeviceInfo.getContext().getPackageName();
    }

    @Override
    public final String getSdkVersion() {
        // API level 30, for example, gives "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public final String getAn() {
        String name = AdDeviceInfo.getSoftName();
        return TextUtils.isEmpty(name) ? "null" : name;
    }

    @Override
    public final String getDim() {
        // Width 1080 and height 2340 give "1080*2340". A missing side shows up as text, as in
        // "null*2340".
        return getWidth() + "*" + getHeight();
    }

    @Override
    public final String getSh() {
        // Same value as getHeight, read again on each call.
        return getHeight();
    }

    @Override
    public final String getNa() {
        String network = AdDeviceInfo.getNetwork();
        return TextUtils.isEmpty(network) ? "null" : network;
    }

    // No SIM serial is read.
    @Override
    public final String getIccid() {
        return "null";
    }

    @Override
    public final String getTimestamp() {
        // Integer division drops the milliseconds: 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public final String getDeviceExtra() {
        return "null";
    }

    /**
     * From here to the end of the class, each getter returns the fixed text "null" and reads
     * nothing from the device.
     */
    @Override
    public final String getPu() {
        return "null";
    }

    @Override
    public final String getMs() {
        return "null";
    }

    @Override
    public final String getXp() {
        return "null";
    }

    @Override
    public final String getLm() {
        return "null";
    }

    @Override
    public final String getTl() {
        return "null";
    }

    @Override
    public final String getSt() {
        return "null";
    }
}
