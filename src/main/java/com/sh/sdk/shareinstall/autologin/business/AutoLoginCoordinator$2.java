/*
 * Turns the raw config response string into an AutoLoginConfig and hands it to the given
 * ConfigCallback. The response must be JSON with code 0 and a data object. The data object may
 * hold move, unicom and telecom objects, and each is read on its own, so an absent carrier leaves
 * its fields at their defaults. A non-zero code, a missing data object, any exception while
 * parsing and a transport error all end in failConfig, which calls the callback's onFailure.
 */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;
import com.sh.sdk.shareinstall.autologin.business.util.CheckUtils;
import com.sh.sdk.shareinstall.cache.callback.ResultCallback;

import org.json.JSONObject;

final class AutoLoginCoordinator$2 implements ResultCallback
{
    final AutoLoginCoordinator coordinator;
    final AutoLoginCoordinator.ConfigCallback callback;
    
    AutoLoginCoordinator$2(final AutoLoginCoordinator coordinator, final AutoLoginCoordinator.ConfigCallback callback) {
        this.coordinator = coordinator;
        this.callback = callback;
    }
    
    @Override
    public final void onSuccess(final Object o) {
        final String s = (String)o;
        try {
            final JSONObject jsonObject = new JSONObject(s);
            // optInt gives 0 when code is absent, so a response without any code counts as
            // success.
            if (jsonObject.optInt("code") != 0) {
                AutoLoginCoordinator.failConfig(this.callback);
                return;
            }
            final JSONObject optJSONObject = jsonObject.optJSONObject("data");
            if (optJSONObject == null) {
                AutoLoginCoordinator.failConfig(this.callback);
                return;
            }
            final AutoLoginConfig autoLoginConfig = new AutoLoginConfig();
            final JSONObject optJSONObject2 = optJSONObject.optJSONObject("move");
            if (optJSONObject2 != null) {
                // org.json's optString returns an empty string, not null, for a missing key, so an
                // absent app_id stores an empty string here.
                autoLoginConfig.cmicAppId = optJSONObject2.optString("app_id");
                autoLoginConfig.cmicAppSecert = optJSONObject2.optString("app_secret");
                autoLoginConfig.cmicAppKey = optJSONObject2.optString("other_app_key");
                // The expiry arrives as a string. If parseLong yields 60000, the field becomes
                // 60000; if it yields 0 or less, the default 120000 stays.
                final long b = CheckUtils.parseLong(optJSONObject2.optString("expire"));
                if (b > 0L) {
                    autoLoginConfig.mobileExpiredTime = b;
                }
            }
            final JSONObject optJSONObject4 = optJSONObject.optJSONObject("unicom");
            if (optJSONObject4 != null) {
                autoLoginConfig.unicomAppId = optJSONObject4.optString("app_id");
                autoLoginConfig.unicomAppSecret = optJSONObject4.optString("app_secret");
                final long b2 = CheckUtils.parseLong(optJSONObject4.optString("expire"));
                if (b2 > 0L) {
                    autoLoginConfig.unicomExpiredTime = b2;
                }
            }
            final JSONObject optJSONObject5 = optJSONObject.optJSONObject("telecom");
            if (optJSONObject5 != null) {
                autoLoginConfig.ctAppId = optJSONObject5.optString("app_id");
                autoLoginConfig.ctAppSecret = optJSONObject5.optString("app_secret");
                final long b3 = CheckUtils.parseLong(optJSONObject5.optString("expire"));
                if (b3 > 0L) {
                    autoLoginConfig.telecomExpiredTime = b3;
                }
            }
            // With a null callback, the parsed config is dropped and nothing is reported.
            if (this.callback != null) {
                this.callback.onSuccess(autoLoginConfig);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            AutoLoginCoordinator.failConfig(this.callback);
        }
    }
    
    @Override
    public final void onError(final int n, final String s) {
        AutoLoginCoordinator.failConfig(this.callback);
    }
}
