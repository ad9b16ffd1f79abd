/*
 * Implements InfoProvider by delegating device and app data to AppUtil and AppInfoUtils, and
 * storage to SpUtils. When it is given a null Context, it uses the one held by ContextHolder. It
 * also carries migrateLegacyPrefs, which ProviderFactory calls when it builds this provider for
 * flag "1". That method copies legacy keys into the files named by InfoKeys, and a stored marker
 * makes later calls return early. Methods that take a file name pass it on to SpUtils, while the
 * IfPresent methods and hasKey call SpUtils overloads that take none.
 */
package com.sh.sdk.shareinstall.config.provider;

import android.content.Context;

import com.sh.sdk.shareinstall.app.ContextHolder;
import com.sh.sdk.shareinstall.business.util.AppInfoUtils;
import com.sh.sdk.shareinstall.business.util.AppUtil;
import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.business.util.SpUtils;
import com.sh.sdk.shareinstall.core.info.InfoKeys;
import com.sh.sdk.shareinstall.core.info.InfoProvider;

import java.util.Map;

final class PreferenceMigrator implements InfoProvider {

    /**
     * 获取额外参数
     *
     * @return 额外参数
     */
    @Override
    public final Map<String, String> getAppParams() {
        return AppInfoUtils.getAppParams(ContextHolder.getInstance().getContext());
    }

    /**
     * 获取设备 ID
     *
     * @return 设备 ID
     */
    @Override
    public final String getDeviceIdOf(Context context) {
        context = (CheckUtil.isNull(context)) ? ContextHolder.getInstance().getContext() : context;
        return AppUtil.getDeviceId(context);
    }

    /**
     * 获取 AndroidId
     *
     * @return AndroidId
     */
    @Override
    public final String getAndroidIdOf(Context context) {
        context = (CheckUtil.isNull(context)) ? ContextHolder.getInstance().getContext() : context;
        return AppInfoUtils.getAndroidId(context);
    }

    /**
     * 获取 NotifyKey
     *
     * @return NotifyKey
     */
    @Override
    public final String getNotifyKey() {
        // Takes no Context, so the one held by ContextHolder is always used.
        return AppUtil.getNotifyKey(ContextHolder.getInstance().getContext());
    }

    /**
     * Uses the same null-Context fallback as the other getters, written inline.
     */
    @Override
    public final String getAppKey(Context context) {
        return AppInfoUtils.getAppKey(CheckUtil.isNull(context) ? ContextHolder.getInstance().getContext() : context);
    }

    /**
     * 获取 oaid
     *
     * @return oaid
     */
    @Override
    public final String getOaid(Context context) {
        context = (CheckUtil.isNull(context)) ? ContextHolder.getInstance().getContext() : context;
        return AppUtil.getOaid(context);
    }

    /**
     * 获取 buildTag
     *
     * @return buildTag
     */
    @Override
    public final String getBuildTag() {
        return AppInfoUtils.getBuildTag();
    }

    /**
     * 存储数据, nameOfSp 不使用
     */
    @Override
    public final boolean putStringIfPresent(Context context, String nameOfSp, String key, String value) {
        return SpUtils.putStringIfPresent(context, key, value);
    }

    /**
     * 根据 key 获取值, nameOfSp 不使用
     */
    @Override
    public final String getStringIfPresent(Context context, String nameOfSp, String key, String defaultValue) {
        // Reads through the SpUtils.getString overload without a file name, a different overload
        // from getString below, which passes spName.
        return SpUtils.getString(context, key, defaultValue);
    }

    @Override
    public final String getSdkVersion() {
        // Fixed literal that pairs with getSdkVersionCode: the digits of "1.2.6" give 126.
        return "1.2.6";
    }

    @Override
    public final int getSdkVersionCode() {
        return 126;
    }

    /**
     * 获取 ChannelKey
     *
     * @return ChannelKey
     */
    @Override
    public final String getChannelKey() {
        return "notify";
    }

    @Override
    public final boolean putBoolean(Context context, String spName, String key, boolean value) {
        // This and the following typed accessors pass spName straight through to the matching
        // SpUtils overload.
        return SpUtils.putBoolean(context, spName, key, value);
    }

    @Override
    public final boolean getBoolean(Context context, String spName, String key, boolean defaultValue) {

        return SpUtils.getBoolean(context, spName, key, defaultValue);
    }

    @Override
    public final boolean putString(Context context, String spName, String key, String value) {
        return SpUtils.putString(context, spName, key, value);
    }

    @Override
    public final String getString(Context context, String spName, String key, String defaultValue) {
        return SpUtils.getString(context, spName, key, defaultValue);
    }

    @Override
    public final boolean putLong(Context context, String spName, String key, long value) {
        return SpUtils.putLong(context, spName, key, value);
    }

    @Override
    public final long getLong(Context context, String spName, String key, long defaultValue) {
        return SpUtils.getLong(context, spName, key, defaultValue);
    }

    /**
     * 是否存在某个数据
     * @param context App 的 Context
     * @param key 数据的 key
     * @return 是否存在
     */
    @Override
    public final boolean hasKey(Context context, String key) {
        // Same SpUtils.hasKey overload, with no file name, that migrateLegacyPrefs uses to probe
        // the legacy keys.
        return SpUtils.hasKey(context, key);
    }

    /*
    * 将旧存储中的字段迁移到新的存储文件, 只执行一次
    * */
    public final void migrateLegacyPrefs(Context context) {
        // A null argument falls back to the held Context; if that is null too, nothing is copied
        // and the marker is not written, so a later call can still migrate.
        context = CheckUtil.isNull(context) ? ContextHolder.getInstance().getContext() : context;
        if (CheckUtil.isNull(context)) return;

        // The marker lives in the same store, with no file name, that the legacy sp_ keys are read
        // from.
        final boolean etc = SpUtils.getBoolean(context, "statistical_syn_cached"
                , false);
        if (etc) return;
        // The marker is set before any key is copied, so a call that stops partway will not repeat
        // the copy.
        SpUtils.putBoolean(context, "statistical_syn_cached"
                , true);

        // 版本——上一次版本数据
        if (SpUtils.hasKey(context, "sp_si_last_version")) {
            // Legacy names lose their sp_ or sp_si_ prefix in the new file; for example,
            // sp_si_last_version becomes last_version in InfoKeys.infoSpFile.
            SpUtils.putString(context, InfoKeys.infoSpFile, "last_version"
                    , SpUtils.getString(context, "sp_si_last_version", ""));
        }
        if (SpUtils.hasKey(context, "sp_si_need_postback")) {
            // The getter default here is true, unlike the false defaults used for the install and
            // register flags below.
            SpUtils.putBoolean(context, InfoKeys.infoSpFile, "need_postback"
                    , SpUtils.getBoolean(context, "sp_si_need_postback", true));
        }

        // 安装
        if (SpUtils.hasKey(context, "sp_install")) {
            SpUtils.putBoolean(context, InfoKeys.infoSpFile, "install"
                    , SpUtils.getBoolean(context, "sp_install", false));
        }
        if (SpUtils.hasKey(context, "sp_register")) {
            SpUtils.putBoolean(context, InfoKeys.infoSpFile, "register"
                    , SpUtils.getBoolean(context, "sp_register", false));
        }

        // 上一次收集最近使用的时间
        if (SpUtils.hasKey(context, "sp_last_collect_recent_use_time")) {
            // Timestamps are copied as longs, with 0 as the getter default.
            SpUtils.putLong(context, InfoKeys.infoSpFile, "last_collect_recent_use_time"
                    , SpUtils.getLong(context, "sp_last_collect_recent_use_time", 0L));
        }
        // 上一次收集时间
        if (SpUtils.hasKey(context, "sp_last_collect_time")) {
            SpUtils.putLong(context, InfoKeys.infoSpFile, "last_collect_time"
                    , SpUtils.getLong(context, "sp_last_collect_time", 0L));
        }
        // 新用户时间
        if (SpUtils.hasKey(context, "sp_si_new_user_time")) {
            SpUtils.putLong(context, InfoKeys.infoSpFile, "new_user_time"
                    , SpUtils.getLong(context, "sp_si_new_user_time", 0L));
        }
        // 上次上报时间
        if (SpUtils.hasKey(context, "sp_si_last_report_time")) {
            SpUtils.putLong(context, InfoKeys.infoSpFile, "last_report_time"
                    , SpUtils.getLong(context, "sp_si_last_report_time", 0L));
        }
        // imei
        if (SpUtils.hasKey(context, "sp_imei")) {
            SpUtils.putString(context, InfoKeys.infoSpFile, "imei"
                    , SpUtils.getString(context, "sp_imei", ""));
        }

        // 渠道
        if (SpUtils.hasKey(context, "sp_si_channel")) {
            // Unlike the other keys, the channel keeps its legacy name sp_si_channel in the new
            // file.
            SpUtils.putString(context, InfoKeys.infoSpFile, "sp_si_channel"
                    , SpUtils.getString(context, "sp_si_channel", ""));
        }

        // This is the only value read from a named legacy file, activity_report; it is checked
        // with the file-aware containsKey and written to InfoKeys.reportSpFile instead of
        // infoSpFile.
        if(SpUtils.containsKey(context, "activity_report", "sp_report_string")) {
            SpUtils.putString(context, InfoKeys.reportSpFile, "sp_report_string"
                    , SpUtils.getString(context, "activity_report", "sp_report_string", ""));
        }
    }
}
