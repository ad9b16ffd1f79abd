/*
 * Push SDK configuration singleton built on BaseConfig. init stores the application context and
 * sets the qid, and resolveQid turns a raw qid into one that carries the install day. The first
 * resolve stores the origin qid, the install time and the derived qid in preferences. Later calls
 * still record the origin but return the cached derived value. debugEnabled is a static flag
 * changed through setDebugEnabled.
 */
package com.my.sdk.stpush.init;

import android.content.Context;

import com.my.sdk.core_framework.config.BaseConfig;
import com.my.sdk.core_framework.utils.CheckUtils;
import com.my.sdk.core_framework.utils.text.StringUtils;
import com.my.sdk.stpush.common.utils.DateUtils;
import com.my.sdk.stpush.common.utils.PreferenceUtils;

/**
 * 推送初始化配置
 */
public class SdkConfig extends BaseConfig {

    public static final String VERSION_NAME = "1.0.1";    // SDK 版本名
    public static final int VERSION_CODE = 2;       // SDK 版本号

    private static volatile SdkConfig instance;

    public static boolean debugEnabled = false;      // true, 表示调试模式


    private SdkConfig(){
    }

    /**
     * 单例
     *
     * @return 实例
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public BaseConfig init(Context context) {
        // The application context is passed up so the stored context is not tied to a caller's
        // activity.
        super.init(context.getApplicationContext());

        setQid("gf");

        return this;
    }

    @Override
    public String resolveQid(String sdkAppQID) {

        Context context = getContext();

        if(CheckUtils.isEmpty(context)){
            // Without a context nothing can be stored, so the raw qid is returned unchanged.
            return sdkAppQID;
        }

        // The origin is overwritten on every call, even when the cached derived qid is returned
        // below.
        PreferenceUtils.putString(context, "com_my_sdk_stpush_app_qid_origin", sdkAppQID);

        final String cachedSdkAppQID = PreferenceUtils.getString(context, "com_my_sdk_stpush_sdk_app_qid");     // 成品的qid值

        // A cached value wins, so the derived qid keeps its first install day even if a different
        // raw qid is passed later.
        if(!StringUtils.isEmpty(cachedSdkAppQID)){
            return cachedSdkAppQID;
        }

        long installTimestamp = System.currentTimeMillis();   // 安装时间

        PreferenceUtils.putString(context, "com_my_sdk_stpush_install_time", ""+installTimestamp);

        // For example, raw qid "ab" becomes "ab" followed by the six digits of the install day in
        // yyMMdd form. The same millisecond timestamp is stored as the install time.
        String newSdkAppQID = sdkAppQID + DateUtils.format(installTimestamp, "yyMMdd");

        PreferenceUtils.putString(context, "com_my_sdk_stpush_sdk_app_qid", newSdkAppQID);


        return newSdkAppQID;
    }



    /**
     * 设置是否为debug模式.若SDK使用方不调用此接口, 则默认为false
     *
     * @param debugEnabled true, 表示debug模式
     */
    public static void setDebugEnabled(boolean debugEnabled){
        SdkConfig.debugEnabled = debugEnabled;
    }




    public void release() {

    }

    @Override
    public String getVersionName() {
        return VERSION_NAME;
    }
}
