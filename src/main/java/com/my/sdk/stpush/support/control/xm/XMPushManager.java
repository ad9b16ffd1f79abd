/*
 * Connects Xiaomi's MiPushClient to IThirdPushManager. init reads the app id and key from manifest
 * meta-data with "XM_" replaced, and register, turnOnPush and turnOffPush only act once these are
 * set. isSupportDevice requires a Xiaomi or Redmi brand and a com.xiaomi.xmsf package with
 * versionCode of at least 105. register starts MiPush registration and then installs a logger that
 * sends MiPush messages to LogUtils under TAG. setSilentTime turns a start hour and an interval
 * into a window capped at hour 24.
 */
package com.my.sdk.stpush.support.control.xm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.support.control.IThirdPushManager;
import com.my.sdk.stpush.support.utils.ManifestUtils;
import com.my.sdk.stpush.support.utils.StringUtils;
import com.my.sdk.stpush.support.utils.Utils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XMPushManager implements IThirdPushManager {
    public static final String TAG = "STLOG_XMPushManager ";
    private String pushAppId;
    private String pushAppKey;
    /**
     * Lower-cased so that comparing with the lower-cased Build.BRAND ignores case, e.g. "REDMI"
     * matches.
     */
    private static final String XIAOMi_BRAND = "Xiaomi".toLowerCase();
    private static final String HONGMI_BRAND = "Redmi".toLowerCase();
    /**
     * Read once, when the class loads.
     */
    private static final String brand = android.os.Build.BRAND;

    @Override
    public void init(Context context) {
        if (Utils.isEmpty(context)) {
            return;
        }
        pushAppId = StringUtils.replace(ManifestUtils.getMetaData(context, "XM_PUSH_APP_ID"), "XM_", "");
        pushAppKey = StringUtils.replace(ManifestUtils.getMetaData(context, "XM_PUSH_APP_KEY"), "XM_", "");
        LogUtils.e("STLOG_THIRD_PUSH_XM pai>>" + pushAppId + "\n" + "pak>>" + pushAppKey);
    }

    @Override
    public boolean isSupportDevice(Context context) {
        if (Utils.isEmpty(context)) {
            return false;
        }
        try {
            if (TextUtils.equals(XIAOMi_BRAND, brand.toLowerCase()) || TextUtils.equals(HONGMI_BRAND, brand.toLowerCase())) {
                // An absent package throws NameNotFoundException, which the catch below takes, so
                // the method returns false.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 0);
                // For example, versionCode 104 gives false and 105 gives true.
                return packageInfo != null && packageInfo.versionCode >= 105;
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

        // Registration is skipped when Utils.trimToEmpty returns true for either the id or the
        // key.
        if (Utils.trimToEmpty(pushAppId) || Utils.trimToEmpty(pushAppKey)) {//注册push服务，其中APP_ID是APP的唯一标识，APP_KEY是与APP_ID对应的密钥。
            return;
        }
        MiPushClient.registerPush(context, pushAppId, pushAppKey);

        //打开log
        Logger.setLogger(context, new LoggerInterface() {
            @Override public void setTag(String s) {}

            // The two-argument form logs only when a Throwable is present; its content alone is
            // dropped.
            @Override public void log(String content, Throwable t) {
                if (t != null) {
                    LogUtils.e(TAG + "content " + content + "throwable " + t.getMessage());

                }
            }

            @Override public void log(String content) {
                LogUtils.e(TAG + "content " + content);
            }
        });
    }

    @Override
    public void unRegister(Context context) {
        if (Utils.isEmpty(context)) {
            return;
        }
        MiPushClient.unregisterPush(context);
    }

    @Override
    public void turnOnPush(Context context) {
        if (Utils.isEmpty(context)) {
            return;
        }
        // Pausing and resuming are keyed by the app id, so both need init to have run first.
        if (Utils.trimToEmpty(pushAppId)) {
            return;
        }
        MiPushClient.resumePush(context, pushAppId);
    }

    @Override
    public void turnOffPush(Context context) {
        if (Utils.isEmpty(context)) {
            return;
        }
        if (Utils.trimToEmpty(pushAppId)) {
            return;
        }
        MiPushClient.pausePush(context, pushAppId);
    }

    @Override
    public String getToken(Context context) {
        // getRegId is reached whatever this check returns.
        Utils.isEmpty(context);

        return MiPushClient.getRegId(context);
    }

    @Override
    public void setSilentTime(Context context, int startHour, int intervalHour) {
        if (Utils.isEmpty(context)) {
            return;
        }

        // A zero interval resumes push instead of setting a window.
        if (intervalHour == 0) {
            turnOnPush(context);
            return;
        }

        //设置免打扰时间段
        int endHour = intervalHour + startHour;
        // For example, start 23 with interval 3 gives 26, which is clamped to 24.
        endHour = Math.min(endHour, 24);//结束必须在24小时之内

        // Passes startHour:00 to endHour:00 with no callback.
        MiPushClient.setAcceptTime(context, startHour, 0, endHour, 0, null);
    }

}
