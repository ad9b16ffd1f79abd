/*
 * Builds the JSON object of device and app fields sent with a news ad request. A process-wide
 * cache is filled once from AdDeviceInfo under a class lock, and each instance then copies the
 * keys listed in paramNames from that cache into its own params. Callers must run buildParams
 * before reading params, which stays null until then. If building throws before params is set,
 * params becomes an empty object instead.
 */
package android.support.shadow.news;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.callback.NewsRequestListener;

import org.json.JSONObject;

public class DeviceParams {
    public final AdRequestParams adConfig;
    public NewsRequestListener reportHelper;
    /**
     * Per-instance result of buildParams; null until that method has run once on this instance.
     */
    public JSONObject params;

    /**
     * Shared by every instance and written only inside the synchronized block in buildParams.
     */
    private static JSONObject cachedParams;
    /**
     * Volatile, so a thread that reads true here also sees every put made to cachedParams before
     * the flag was set.
     */
    private static volatile boolean cacheReady;
    /**
     * Only these keys are copied into each instance's params. The copying constructor skips names
     * it does not find, so "iscustomimei", which is put into the cache but not listed here, never
     * reaches params.
     */
    private static String[] paramNames = new String[] { "slotheight", "slotwidth", "deviceid", "devicetype",
            "vendor", "model", "devicewidth", "deviceheight", "imei", "os", "osver", "mac", "network",
            "operatortype", "softtype", "softname", "qid", "typeid", "appver", "useragent", "apiver", "is", "dip"
            , "orientation", "issupdeeplink", "density", "installtime", "req_num", "srcurl"};

    public DeviceParams(AdRequestParams adConfig, NewsRequestListener helper) {
        this.adConfig = adConfig;
        this.reportHelper = helper;
    }

    /**
     * A second call on the same instance keeps the params it already has and only re-checks the
     * shared cache.
     */
    public final void buildParams() {
        try {
            // The outer check skips the lock once the cache is fully filled. The inner check stops a second
            // waiting thread from rebuilding it.
            if (!cacheReady) {
                synchronized (DeviceParams.class) {
                    if (cachedParams == null) {
                        cachedParams = new JSONObject();
                        cachedParams.put("slotheight", 0);
                        cachedParams.put("slotwidth", 0);
                        // Prefixing "" turns a null return into the text "null", so the key is
                        // still present. Values put without it, such as network and imei, are
                        // dropped by JSONObject.put when they are null.
                        cachedParams.put("deviceid", "" + AdDeviceInfo.getDeviceId());
                        cachedParams.put("devicetype", "1");
                        cachedParams.put("vendor", "" + AdDeviceInfo.getVendor());
                        cachedParams.put("model", "" + AdDeviceInfo.getModel());
                        cachedParams.put("devicewidth", "" + AdDeviceInfo.getScreenWidth());
                        cachedParams.put("deviceheight", "" + AdDeviceInfo.getScreenHeight());

                        // Entry 1 becomes "imei" and entry 0 becomes "iscustomimei". The array
                        // needs at least two entries, or the index error is caught below and
                        // params ends up empty.
                        String[] info = AdDeviceInfo.getImeiInfo();
                        cachedParams.put("imei", info[1]);

                        cachedParams.put("os", "" + AdDeviceInfo.getOs());
                        cachedParams.put("osver", "" + AdDeviceInfo.getOsVersion());
                        cachedParams.put("mac", "" + AdDeviceInfo.getMac(AdDeviceInfo.getContext()));
                        cachedParams.put("network", AdDeviceInfo.getNetwork());
                        cachedParams.put("operatortype", "" + AdDeviceInfo.getOperatorType(AdDeviceInfo.getContext()));
                        cachedParams.put("softtype", "" + AdDeviceInfo.getSoftType());
                        cachedParams.put("softname", "" + AdDeviceInfo.getSoftName());
                        cachedParams.put("qid", "" + AdDeviceInfo.getQid());
                        cachedParams.put("typeid", "" + AdDeviceInfo.getTypeId());
                        cachedParams.put("appver", "" + AdDeviceInfo.getAppVer());
                        cachedParams.put("useragent", "" + AdDeviceInfo.getUserAgent());
                        // Fixed values that do not depend on the device: the API version, "0" for
                        // orientation, "1" for deep-link support, and the text "null" for req_num
                        // and srcurl.
                        cachedParams.put("apiver", "3.0.1");
                        cachedParams.put("is", "" + AdDeviceInfo.getImsi());
                        cachedParams.put("dip", "" + AdDeviceInfo.getDip());
                        cachedParams.put("orientation", "0");
                        cachedParams.put("issupdeeplink", "1");
                        cachedParams.put("density", "" + AdDeviceInfo.getDensity());
                        cachedParams.put("installtime", "" + AdDeviceInfo.getInstallTime());
                        cachedParams.put("req_num", "null");
                        cachedParams.put("srcurl", "null");
                        cachedParams.put("iscustomimei", info[0]);
                        // Set after every put, so a thread that skips the lock never sees a
                        // half-filled cache.
                        cacheReady = true;

                    }
                }
            }

            if (params == null) {
                // Each instance gets its own object, so putting new keys into params leaves the
                // shared cache unchanged.
                params = new JSONObject(cachedParams, paramNames);
            }
        } catch (Exception e) {
            // Keeps a params object that was already built. Otherwise callers get an empty object
            // rather than null.
            if (params == null) {
                params = new JSONObject();
            }
        }
    }
}
