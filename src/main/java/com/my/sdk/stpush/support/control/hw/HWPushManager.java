/*
 * Connects the HMS agent push library to IThirdPushManager. init passes the application context to
 * HMSAgent. isSupportDevice allows use only on Huawei or Honor devices that also have recent
 * enough HMS and EMUI versions. register asks HMSAgent for a token, and turnOnPush and turnOffPush
 * both go through turnPush, which switches normal and notification messages together. Each method
 * that takes a context first returns early when Utils.isEmpty reports it empty, and library calls
 * sit in try blocks whose Throwables are swallowed, so callers never see a failure.
 */
package com.my.sdk.stpush.support.control.hw;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.support.control.IThirdPushManager;
import com.my.sdk.stpush.support.utils.Utils;

import java.lang.reflect.Method;

/**
 * desc : 华为推送管理
 *
 */

public class HWPushManager implements IThirdPushManager {
    /**
     * The constants are lower-cased so that matching the lower-cased Build.BRAND ignores case,
     * e.g. "HONOR" still matches.
     */
    public static final String HW      = "Huawei".toLowerCase();
    public static final String HONOR   = "honor".toLowerCase();
    /**
     * The brand is read once, when the class loads, and shared by all instances.
     */
    private static final String brand  = android.os.Build.BRAND;

    @Override
    public void init(Context context) {
        if (Utils.isEmpty(context)) {
            return;
        }

        try {
            // The cast expects getApplicationContext to return an Application; a
            // ClassCastException here falls into the catch below and init does nothing.
            HMSAgent.init((Application) context.getApplicationContext());
            LogUtils.e("STLOG_THIRD_PUSH_HW init");
        } catch (Throwable throwable) {

        }
    }

    @Override
    public boolean isSupportDevice(Context context) {
        if (Utils.isEmpty(context)) {
            return false;
        }

        try {
            if (TextUtils.equals(HW, brand.toLowerCase())
                    || TextUtils.equals(HONOR, brand.toLowerCase())) {

                // If the package is absent, getPackageInfo throws NameNotFoundException, the outer
                // catch takes it, and the method returns false.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);//20401300
                int hei_sdk_version = 0;
                try {
                    // The EMUI API level is read by reflection on android.os.SystemProperties.get;
                    // a missing or non-numeric property makes parseInt throw, which leaves
                    // hei_sdk_version at 0 and fails the check below.
                    Class SystemPro = Class.forName("android.os.SystemProperties");
                    Method method = SystemPro.getDeclaredMethod("get", String.class);
                    String emui_api_level = (String) method.invoke(SystemPro, "ro.build.hw_emui_api_level");
                    hei_sdk_version = Integer.parseInt(emui_api_level);
                } catch (Throwable throwable) {
                }

                // Both limits must hold: versionCode 20401300 with level 10 gives true, while
                // level 9, or the fallback 0, gives false.
                return packageInfo != null && packageInfo.versionCode >= 20401300 && hei_sdk_version > 9;
            }

        } catch (Throwable throwable) {
        }
        return false;
    }

    @Override
    public void register(Context context) {
        if (Utils.isEmpty(context)) {
            return;
        }

        try {
            // The returned value is ignored, so register only starts the library's token request.
            getToken(context);
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void unRegister(Context context) {
        if (Utils.isEmpty(context)) {
            return;
        }

        try {
            HMSAgent.destroy();
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void turnOnPush(Context context) {
        turnPush(context, true);
    }

    @Override
    public void turnOffPush(Context context) {
        turnPush(context, false);
    }

    @Override
    public String getToken(Context context) {
        if (Utils.isEmpty(context)) {
            return null;
        }

        try {
            // The handler's onResult receives only a result code, which it ignores, so the
            // method's return value never depends on it.
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int i) {
                }
            });

        } catch (Throwable throwable) {

        }

        return null;
    }

    @Override
    public void setSilentTime(Context context, int startHour, int intervalHour) {
        if (Utils.isEmpty(context)) {
            return;
        }
    }

    private void turnPush(Context context, boolean isOn) {
        if (Utils.isEmpty(context)) {
            return;
        }

        try {
            // The same flag drives both switches, and each callback is built with that flag.
            HMSAgent.Push.enableReceiveNormalMsg(isOn, new NormalMsgSwitchCallback(isOn));
            HMSAgent.Push.enableReceiveNotifyMsg(isOn, new NotifyMsgSwitchCallback(isOn));

        } catch (Throwable throwable) {

        }
    }
}
