/*
 * Fetches cached ads with a blocking network call, building a JSON parameter object from the
 * request and device data and posting it as one form field. The outcome goes through the listener
 * held by DeviceParams, which converts the entities, reports the count or an error, and then calls
 * the caller's callback. Because the call uses execute, load blocks the calling thread until the
 * response arrives or fails.
 */
package android.support.shadow.news2;

import android.support.shadow.AdApiFactory;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.GLCacheAdResponce;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.AdApiProvider;
import android.support.shadow.callback.NewsRequestListener;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.news.DeviceParams;
import android.support.shadow.news.NewsAdProcessor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public final class CacheLoader extends BaseNewsLoader {
    @Override
    public final Object convert(Object news, AdRequestParams requestInfo) {
        // Attaches the request to each non-null entity; a null item stays null, which convertAll
        // then drops.
        NewsEntity entity = (NewsEntity) news;
        if (entity == null) {
            entity = null;
        } else {
            entity.requestInfo = requestInfo;
        }

        return entity;
    }

    @Override
    public final void load(final AdRequestParams requestInfo, final NewsCallback callback) {
        super.load(requestInfo, callback);

        // A count below one is raised to one before DeviceParams is built from the request, so a
        // zero or negative count still asks for one ad.
        if (requestInfo.count < 1) {
            requestInfo.count = 1;
        }

        DeviceParams deviceParams = new DeviceParams(requestInfo, new NewsRequestListener() {
            @Override
            public void onNewsLoaded(List<NewsEntity> newsList) {
                List<NewsEntity> response = convertAll(newsList, requestInfo);
                // The reported count is the number of converted entities, or zero for a null list,
                // so items dropped by convert are not counted.
                int newsSize = newsList == null ? 0 : response.size();
                reportCount(requestInfo, newsSize);
                callback.onLoaded(response);
            }

            @Override
            public void onError() {
                reportError(requestInfo, -1, "unknown");
                callback.onFailed();
            }
        });

        String sid = deviceParams.adConfig.slot.slotId;
        int slotType = deviceParams.adConfig.slot.slotType;
        // A failure partway leaves the parameters partly filled; the catch only makes sure an
        // object exists so the later puts and toString can run.
        try {
            deviceParams.buildParams();
            deviceParams.params.put("slotid", sid);
            deviceParams.params.put("slottype", slotType);
            // Without an account the literal string "null" is sent as the value.
            String ttAccId = AdDeviceInfo.hasTtAccount(AdDeviceInfo.getContext()) ? AdDeviceInfo.getTtAccountId(AdDeviceInfo.getContext()) : "null";
            deviceParams.params.put("ttaccid", ttAccId);
            deviceParams.params.put("currentcache", 0 + "");
            deviceParams.params.put("lat", AdDeviceInfo.getLatitude() + "");
            deviceParams.params.put("lng", AdDeviceInfo.getLongitude() + "");
            deviceParams.params.put("coordtime", AdDeviceInfo.getCoordTime() + "");
            deviceParams.params.put("position", AdDeviceInfo.getCity());
            deviceParams.params.put("adcount", deviceParams.adConfig.count + "");

            String province = AdDeviceInfo.getProvince();
            String city = AdDeviceInfo.getCity();

            // An empty province or city is sent as the string "null" rather than being left out.
            deviceParams.params.put("province", TextUtils.isEmpty(province) ? "null" : province);
            deviceParams.params.put("city", TextUtils.isEmpty(city) ? "null" : city);
            deviceParams.params.put("basestation", AdDeviceInfo.getBaseStation());

            deviceParams.params.put("aaid", AdDeviceInfo.getAAID());
            deviceParams.params.put("oaid", AdDeviceInfo.getOAID());

        } catch (Exception e) {
            deviceParams.params = deviceParams.params == null ? new JSONObject() : deviceParams.params;
        }
        // These fields sit in a second try block so a failure above does not stop the callback
        // parameters and device ids from being sent, which is why oaid and aaid are written again
        // here.
        try {
            // The value stored under this key is sent as callback_params, and the response
            // handling below stores the server's callback_params under the same key, so the next
            // request sends back what the last response returned.
            String aClickAd = NewsAdUtils.getTodayValue("key_adv_alliance_time");
            deviceParams.params.put("callback_params", NewsAdUtils.nullIfEmpty(aClickAd));
            deviceParams.params.put("oaid", AdDeviceInfo.getOAID());
            deviceParams.params.put("aaid", AdDeviceInfo.getAAID());
        } catch (Exception e) {
            deviceParams.params = deviceParams.params == null ? new JSONObject() : deviceParams.params;
        }
        String json = deviceParams.params.toString();
        // The whole parameter object travels as a single field named paramjson.
        HashMap<String, String> map = new HashMap<>(1);
        map.put("paramjson", json);
        String url = AdDeviceInfo.getCacheAdUrl();

        Call<GLCacheAdResponce> call = AdApiFactory.create(AdApiProvider.class).getAdApi().getGlCacheAds(url, map);
        List<NewsEntity> loadedList = null;
        try {
            // Any exception from execute or from reading the body goes to the error path.
            Response<GLCacheAdResponce> response = call.execute();
            GLCacheAdResponce cacheAdResponce = response.body();
            // A non-2xx status, an empty body, or a body without entities each trigger onError,
            // which reports code -1 and then calls onFailed.
            if (response.isSuccessful() && cacheAdResponce != null) {
                NewsAdProcessor processor = NewsAdProcessor.getInstance(AdDeviceInfo.getContext());
                processor.processCacheResponse(cacheAdResponce, true);

                List<NewsEntity> newsList = cacheAdResponce.getData();
                String cutSt = cacheAdResponce.getCallback_params();
                NewsAdUtils.saveTimestampedValue("key_adv_alliance_time", cutSt);

                if (newsList != null && !newsList.isEmpty()) {
                    loadedList = newsList;
                } else {
                    deviceParams.reportHelper.onError();
                }
            } else {
                deviceParams.reportHelper.onError();
            }
        } catch (Exception e) {
            deviceParams.reportHelper.onError();
        }
        // onNewsLoaded runs after the try block, so an exception thrown by the caller's callback
        // is not caught here and cannot also trigger onError.
        if (loadedList != null) {
            deviceParams.reportHelper.onNewsLoaded(loadedList);
        }
    }
}
