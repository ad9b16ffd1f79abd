/*
 * Builds an AdPositionConfig for a position from the JSON stored under key_ads_config, and leaves
 * the fallback to subclasses through getDefaultStrategy. fetchStrategy returns null when the
 * config is missing, has no entry for the position, or fails to parse; AdLoader.getStrategy then
 * uses the default.
 */
package android.support.shadow.adloader;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.ads.StringUtils2;
import android.support.shadow.news.AdPosition;
import android.support.shadow.news.AdPositionConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdStrategyProvider {

    public abstract AdPositionConfig getDefaultStrategy(String position);

    public final AdPositionConfig fetchStrategy(String position) {
        AdPositionConfig config = null;
        try {
            String json = AdDeviceInfo.getConfigString("key_ads_config",null);
            JSONObject pendingParse = new JSONObject(json);

            // Each position maps to a JSON value that is read as a string and parsed again. A
            // missing position gives an empty string, which ends in a null result.
            String jsonString = pendingParse.optString(position);
            if (!StringUtils2.isEmpty(jsonString)) {
                JSONObject info = new JSONObject(jsonString);
                AdPositionConfig parsed = new AdPositionConfig(position);
                parsed.onoff = info.optBoolean("onoff");
                parsed.sortType = StringUtils2.toInt(info.optString("interval"), 0);
                parsed.remark = info.optString("intervalnumber");

                // A missing plan array makes plan null. The exception this causes is caught below,
                // so the whole config becomes null rather than an empty one.
                JSONArray plan = info.optJSONArray("plan");
                final int planSize = plan.length();
                for (int i = 0; i < planSize; i++) {
                    JSONObject detail = plan.getJSONObject(i);
                    AdPosition ad = new AdPosition();
                    ad.channel = NewsAdUtils.mapAdSourceName(detail.optString("adtype"));
                    ad.adCount = StringUtils2.toInt(detail.optString("numbers"), 0);
                    ad.appId = detail.optString("appid");
                    ad.positionId = detail.optString("advid");
                    String mode1 = detail.optString("child_adtype");
                    // JSSDK is stored as JS_SDK, the spelling RequestCallback.onLoaded checks.
                    if("JSSDK".equals(mode1)){
                        mode1 = "JS_SDK";
                    }
                    ad.mode = mode1;

                    ad.label = detail.optString("shield_code");
                    ad.sequence = StringUtils2.toInt(detail.optString("adv_kind"), 0);
                    ad.style = detail.optString("style");

                    parsed.positions.add(ad);
                    // Weights are appended in step with positions, so index i of both lists
                    // describes the same plan, which StrategyFilter requires.
                    Integer weight = StringUtils2.toInt(detail.optString("weights"), 0);
                    parsed.weights.add(weight);
                }
                config = parsed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }
}
