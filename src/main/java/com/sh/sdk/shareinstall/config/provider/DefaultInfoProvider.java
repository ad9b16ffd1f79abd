/*
 * Supplies ParamProvider values by delegating to AppInfoUtils and AppUtil. Whenever the caller
 * passes a null Context, it falls back to the Context held by ContextHolder. ProviderFactory
 * creates and caches it for flag "2". getExtraParams takes no Context and always uses the held
 * one.
 */
package com.sh.sdk.shareinstall.config.provider;

import android.content.Context;

import com.sh.sdk.shareinstall.app.ContextHolder;
import com.sh.sdk.shareinstall.business.util.AppInfoUtils;
import com.sh.sdk.shareinstall.business.util.AppUtil;
import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.params.ParamProvider;

import java.util.Map;

final class DefaultInfoProvider implements ParamProvider {

    /**
     * 获取额外参数
     *
     * @return 额外参数
     */
    @Override
    public final Map<String, String> getExtraParams() {
        return AppInfoUtils.getAppParams(ContextHolder.getInstance().getContext());
    }

    /**
     * 获取 userToken
     *
     * @param context App 的 Context
     * @return userToken
     */
    @Override
    public final String getUserToken(Context context) {
        // The user token is AppUtil's device ID, so getUserToken and getDeviceToken read two
        // different AppUtil values through the same null fallback.
        Context appContext = CheckUtil.isNull(context) ? ContextHolder.getInstance().getContext() : context;
        return AppUtil.getDeviceId(appContext);
    }

    /**
     * 获取 deviceToken
     *
     * @param context App 的 Context
     * @return deviceToken
     */
    @Override
    public final String getDeviceToken(Context context) {
        Context appContext = CheckUtil.isNull(context) ? ContextHolder.getInstance().getContext() : context;
        return AppUtil.getDeviceToken(appContext);
    }

}
