package android.support.shadow.callback;

/**
 * Device and app values sent with ad requests. Every value is a string, including numeric ones
 * such as width and dpi.
 */
public interface DeviceInfo {
    String getUserAgent();

    String getImei();

    String getImsi();

    String getProvince();

    String getGeoPosition();

    String getMacAddress();

    String getModel();

    String getAppVersion();

    String getCarrierType();

    String getDeviceId();

    String getOsVersion();

    String getReservedValue();

    String getWidth();

    String getHeight();

    String getDpi();

    String getSubscriberId();

    String getVersionCode();

    String getCarrier();

    String getCity();

    String getChannelId();

    String getAreaCode();

    String getOaid();

    String getAaid();

    String getBrand();

    /** The app's package name. */
    String getAppId();

    /** The platform's API level. */
    String getSdkVersion();

    /** The app's name. */
    String getAn();

    /** The screen size, width*height. */
    String getDim();

    String getSh();

    /** The network type. */
    String getNa();

    String getIccid();

    /** Seconds since the epoch. */
    String getTimestamp();

    /** Values these reports carry that this host has none of; they go out as "null". */
    String getDeviceExtra();

    String getPu();

    String getMs();

    String getXp();

    String getLm();

    String getTl();

    String getSt();
}
