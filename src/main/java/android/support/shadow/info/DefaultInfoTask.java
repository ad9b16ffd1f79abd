package android.support.shadow.info;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.task.pool.priority.AdLoadMode;

/** A task whose run() first reads the device values (deviceInfo) that its request sends. */
public abstract class DefaultInfoTask extends BaseInfoTask {
    protected final DeviceValues deviceInfo = new DeviceValues();

    public DefaultInfoTask() {
    }

    public DefaultInfoTask(AdLoadMode mode) {
        super(mode);
    }

    @Override
    public void run() {
        deviceInfo.read();
    }

    /** The device values of an ad request, as text. */
    public static final class DeviceValues {
        public String ttAccId, softType, softName, imei, qid, typeId, versionName, osVersion, deviceId, position,
                installTime, deviceType, vendor, model, deviceWidth, deviceHeight, os, mac, network, operatorType,
                lat, lng, coordTime, userAgent, isValue, dip, density, orientation;

        void read() {
            ttAccId = AdDeviceInfo.hasTtAccount(AdDeviceInfo.getContext()) ? AdDeviceInfo.getTtAccountId(AdDeviceInfo.getContext()) : "null";
            softType = AdDeviceInfo.getSoftType();
            softName = AdDeviceInfo.getSoftName();
            imei = AdDeviceInfo.getImeiInfo()[1];
            qid = AdDeviceInfo.getQid();
            typeId = AdDeviceInfo.getTypeId();
            versionName = AdDeviceInfo.getAppVer();
            osVersion = AdDeviceInfo.getOsVersion();
            deviceId = AdDeviceInfo.getDeviceId();
            position = AdDeviceInfo.getCity();
            installTime = AdDeviceInfo.getInstallTime();
            deviceType = "1";
            vendor = AdDeviceInfo.getVendor();
            model = AdDeviceInfo.getModel();
            deviceWidth = String.valueOf(AdDeviceInfo.getScreenWidth());
            deviceHeight = String.valueOf(AdDeviceInfo.getScreenHeight());
            os = AdDeviceInfo.getOs();
            mac = AdDeviceInfo.getMacAddress();
            network = AdDeviceInfo.getNetwork();
            operatorType = AdDeviceInfo.getOperatorType(AdDeviceInfo.getContext());
            lat = AdDeviceInfo.getLatitude();
            lng = AdDeviceInfo.getLongitude();
            coordTime = AdDeviceInfo.getCoordTime();
            userAgent = AdDeviceInfo.getUserAgent();
            isValue = AdDeviceInfo.getImsi();
            dip = AdDeviceInfo.getDip();
            density = AdDeviceInfo.getDensity();
            orientation = "0";
        }
    }
}
