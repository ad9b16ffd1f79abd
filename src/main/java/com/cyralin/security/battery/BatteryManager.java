/*
 * Keeps the latest battery level, charge status and temperature, read from system battery
 * broadcasts in a single process-wide instance. After registerReceiver(), the inner receiver
 * overwrites the three fields on each ACTION_BATTERY_CHANGED broadcast, and the getters turn them
 * into strings on demand. Until the first broadcast arrives, the getters report the initial zero
 * values. unRegisterReceiver() stops the updates but leaves the last values readable.
 */
package com.cyralin.security.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class BatteryManager {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_NOT_CHARGING = 1;
    public static final int STATUS_CHARGING = 2;
    public static final int STATUS_FULL = 3;

    private static final int TEMPER_SCALE_VALUE = 10;

    private static BatteryManager ourInstance;
    /**
     * Holds the application context, so the singleton does not keep an Activity alive for the life
     * of the process.
     */
    private Context mContext;

    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which makes Context throw IllegalArgumentException.
     */
    private boolean mAlreadyRegister;
    private int mStatus;
    private int mLevel;
    private int mTemperature;

    private BatteryManager(Context context) {
        if(mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    public static BatteryManager getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (BatteryManager.class) {
                if(ourInstance == null) {
                    ourInstance = new BatteryManager(context);
                }
            }
        }
        return ourInstance;
    }

    public void registerReceiver() {
        if(mAlreadyRegister == false) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver normally gets the
            // current battery state right after registration rather than waiting for the next
            // change.
            mContext.registerReceiver(mBatteryChangedReceiver, getFilter());
            mAlreadyRegister = true;
        }
    }

    public void unRegisterReceiver() {
        if(mAlreadyRegister == true) {
            mContext.unregisterReceiver(mBatteryChangedReceiver);
            mAlreadyRegister = false;
        }
    }

    public String getBatteryLevel() {
        return String.valueOf(mLevel);
    }

    public String getBatteryStatus() {
        return takeStatus(mStatus);
    }

    // the system reports temperature in tenths of a degree
    public String getBatteryTemper() {
        // Integer division drops the fraction, so a reading of 325 is returned as "32", and a
        // missing extra (-1) is returned as "0".
        return String.valueOf(mTemperature / 10);
    }

    /**
     * Maps the platform status code to this class's STATUS_* codes and returns the result as a
     * string. For example, DISCHARGING returns "1". The -1 used for a missing extra, or the
     * initial 0, falls to the default branch and returns "0".
     */
    private String takeStatus(int status) {
        int sta = STATUS_UNKNOWN;
        switch(status) {
            case android.os.BatteryManager.BATTERY_STATUS_UNKNOWN:
                sta = STATUS_UNKNOWN;
                break;
            case android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            case android.os.BatteryManager.BATTERY_STATUS_DISCHARGING:
                sta = STATUS_NOT_CHARGING;
                break;
            case android.os.BatteryManager.BATTERY_STATUS_CHARGING:
                sta = STATUS_CHARGING;
                break;
            case android.os.BatteryManager.BATTERY_STATUS_FULL:
                sta = STATUS_FULL;
                break;
            default :
                sta = STATUS_UNKNOWN;
        }
        return String.valueOf(sta);
    }

    private IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Low and okay broadcasts are delivered too, but onReceive ignores them, so only
        // ACTION_BATTERY_CHANGED changes the stored values.
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        return filter;
    }

    BroadcastReceiver mBatteryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action) && action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                // A field is set to -1 when the intent lacks its extra, and the getters then pass
                // -1 through as their result.
                mLevel = intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1);
                mStatus = intent.getIntExtra(android.os.BatteryManager.EXTRA_STATUS, -1);
                mTemperature = intent.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, -1);
            }
        }
    };
}
