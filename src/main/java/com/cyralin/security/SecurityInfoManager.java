/*
 * Static facade that gathers device security data. init saves the application context and a bit
 * mask of USE_ flags, prepares the signature at once and queues the anti-Xposed check. start and
 * stop then register or unregister the battery, gyroscope, Wi-Fi and SIM managers for the enabled
 * bits. The getters either delegate to those managers or read Settings and AudioManager through
 * the saved context. Call init before start and before the getters: start returns early while
 * mContext is null, and the Settings-based getters then fall back to their defaults.
 */
package com.cyralin.security;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.cyralin.security.battery.BatteryManager;
import com.cyralin.security.gyroscope.GyroscopeSensorManager;
import com.cyralin.security.signature.SignatureManager;
import com.cyralin.security.sim.SimCardManager;
import com.cyralin.security.wifi.WifiInfoManager;

/**
 * Collects device security information from:
 * SignatureManager
 * SimCardManager
 * WifiInfoManager
 * GyroscopeSensorManager
 * BatteryManager
 */
public class SecurityInfoManager {

    public final static int USE_BATTERY = 1;
    public final static int USE_GYROSCOPE_SENSOR = 1 << 1;
    public final static int USE_WIFI = 1 << 2;
    public final static int USE_BASE_STATION = 1 << 3;
    public final static int USE_SIM_INFO = 1 << 4;
    public final static int USE_SIGNATURE = 1 << 5;
    public final static int USE_ANTI_XPOSED = 1 << 6;
    /**
     * 0xfffff sets bits 0 to 19, so it covers all seven single-bit flags above.
     */
    public final static int USE_ALL = 0xfffff;
    public static final String DEFAULT_GYRO_OLD_XYZ = "null|null|null";
    /**
     * Bound to the main looper, so work posted here runs later on the main thread, not inside the
     * caller of init.
     */
    final static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only changed inside the synchronized start and stop, so a second start is ignored until stop
     * runs.
     */
    static boolean isRunning = false;
    static Context mContext;
    static int securityFlags;

    public static void init(Context context, int flag) {
        if (context == null) {
            return;
        }
        // Keeps the application context, so this static field does not hold the caller's own
        // context; SignatureManager still receives the original context.
        mContext = context.getApplicationContext();
        if ((flag & USE_SIGNATURE) != 0) {
            SignatureManager.getInstance(context).prepare();
        }
        if ((flag & USE_ANTI_XPOSED) != 0) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    AntiXposedHelper.prepare();
                }
            };
            // Posted rather than run inline, so init returns before the check runs and
            // AntiXposedHelper's result is not ready yet.
            handler.post(r);
        }
        // Set last. start and stop read only this value, and USE_SIGNATURE and USE_ANTI_XPOSED act
        // only here in init.
        securityFlags = flag;
    }

    public static synchronized void start() {
        if (mContext == null || isRunning) {
            return;
        }
        // A single read, so every branch below sees the same mask.
        int tFlag = securityFlags;
        if ((tFlag & USE_BATTERY) != 0) {
            BatteryManager.getInstance(mContext).registerReceiver();
        }
        if ((tFlag & USE_GYROSCOPE_SENSOR) != 0) {
            GyroscopeSensorManager.getSignle().startUpReport(mContext);
        }
        if ((tFlag & USE_WIFI) != 0) {
            WifiInfoManager.getInstance(mContext).start();
        }
        if ((tFlag & USE_SIM_INFO) != 0) {
            SimCardManager.getInstance(mContext).start();
        }
        isRunning = true;
    }

    public static synchronized void stop() {
        if (mContext == null || !isRunning) {
            return;
        }
        // Reads the current flags, not the ones start used, so calling init with a different mask
        // between start and stop changes which managers are stopped.
        int tFlag = securityFlags;
        if ((tFlag & USE_BATTERY) != 0) {
            BatteryManager.getInstance(mContext).unRegisterReceiver();
        }
        if ((tFlag & USE_GYROSCOPE_SENSOR) != 0) {
            GyroscopeSensorManager.getSignle().endUpReport();
        }
        if ((tFlag & USE_WIFI) != 0) {
            WifiInfoManager.getInstance(mContext).stop();
        }
        if ((tFlag & USE_SIM_INFO) != 0) {
            SimCardManager.getInstance(mContext).stop();
        }
        isRunning = false;
    }

    public static boolean hasGotGyroData() {
        return GyroscopeSensorManager.getSignle().hasGotGyroData();
    }

    public static boolean isInflexible() {
        return GyroscopeSensorManager.getSignle().isInflexible();
    }

    public static String getMacAddress() {
        return WifiInfoManager.getInstance(mContext).getMacAddress();
    }

    public static String getWifiSSID() {
        return WifiInfoManager.getInstance(mContext).getSSID();
    }

    public static String getWifiBSSID() {
        return WifiInfoManager.getInstance(mContext).getBSSID();
    }

    public static String getWifiIpAddress() {
        return WifiInfoManager.getInstance(mContext).getIpAddress();
    }

    public static String getBatteryLevel() {
        return BatteryManager.getInstance(mContext).getBatteryLevel();
    }

    public static String getBatteryStatus() {
        return BatteryManager.getInstance(mContext).getBatteryStatus();
    }

    public static String getBatteryTemper() {
        return BatteryManager.getInstance(mContext).getBatteryTemper();
    }

    public static String hasSimCard() {
        return SimCardManager.getInstance(mContext).hasSimCard();
    }

    public static int getOperatorType() {
        return SimCardManager.getInstance(mContext).getOperatorType();
    }

    public static String isAdbEnabled() {
        boolean adbEnabled = false;
        try {
            // ADB_ENABLED defaults to 0 when absent. Any exception, including a null mContext,
            // gives "0".
            adbEnabled = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        } catch (Exception e) {
        }
        return adbEnabled ? "1" : "0";
    }

    public static int getScreenBrightness() {
        int screenBrightness = 0;
        try {
            // This overload has no default, so a missing setting throws; the catch then leaves the
            // result at 0.
            screenBrightness = Settings.System.getInt(mContext.getContentResolver(),  
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenBrightness;
    }

    /**
     * Builds five stream volumes separated by commas, in the order voice call, system, ring,
     * music, alarm, for example "3,5,5,8,6". Because res grows step by step, a failure partway
     * returns a prefix such as "3,5,", and a failure at the start returns "".
     */
    public static String getAllVolume() {
        String res = "";
        try {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            int VOICE_CALL = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            res = VOICE_CALL + ",";
            int SYSTEM = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
            res = res + SYSTEM + ",";
            int RING = am.getStreamVolume(AudioManager.STREAM_RING);
            res = res + RING + ",";
            int MUSIC = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            res = res + MUSIC + ",";
            int ALARM = am.getStreamVolume(AudioManager.STREAM_ALARM);
            res = res + ALARM;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * @return screen off timeout in seconds, 0 if it exceeds one day
     */
    public static int getScreenOffTime() {
        int screenOffTime = 0;
        try {
            screenOffTime = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
        }
        // Integer division from milliseconds to seconds: 30000 becomes 30, and 86401000 becomes
        // 86401, which exceeds one day and so becomes 0. A missing setting also stays 0.
        screenOffTime = screenOffTime / 1000;
        if (screenOffTime > 86400) {
            screenOffTime = 0;
        }
        return screenOffTime;
    }

    public static String isRoot() {
        return AntiGhostHelper.isRoot();
    }

    public static String getGyroscopeXYZ() {
        return GyroscopeSensorManager.getSignle().getXYZValus();
    }

    public static String getSignature() {
        return SignatureManager.getInstance(mContext).getSignature();
    }

    public static AntiTrickResult checkTrick(Context context, Bundle crashBundle) {
        return AntiGhostHelper.checkTrick(context, crashBundle);
    }

}
