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
}
