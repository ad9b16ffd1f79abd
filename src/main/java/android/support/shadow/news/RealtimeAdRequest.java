/*
 * Fetches ads in real time from the realtime ad endpoint as an immediate-mode task. It first
 * flattens the AdRequestParams into string fields, then fills a shared static JSON object of
 * device and slot data under the class lock. It sends that object with a query map through a
 * synchronous Retrofit call, post-processes the reply with NewsAdProcessor and passes the list to
 * the NewsResultListener. Its static JSON object, lock and saved callback key are separate from
 * those of CacheAdRequest.
 */
package android.support.shadow.news;

import android.support.shadow.AdApiFactory;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.ads.StringUtils2;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.AdApiProvider;
import android.support.shadow.callback.NewsResultListener;
import android.support.shadow.info.DefaultInfoTask;
import android.support.shadow.task.pool.priority.AdLoadMode;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 实时广告请求
 */
public class RealtimeAdRequest extends DefaultInfoTask {

    private AdRequestParams request; //广告
    private NewsResultListener callback; //结果通知


    private String pgType = "";
    private String newsType = "";
    private String slotId = "";
    private int slotType;
    private String url = "";
    private String pgNum = "";
    private String reqType = "";
    private String appId = "";
    private String tagId = "";
    private String idx = "";
    private String totalNum = "";
    private String refreshNum = "";// 刷新操作次数
    private String advps = "";
    private String brushIdx = "";
    private String apiVersion = "";
    private String isFirstBrush = "";
    /**
     * The literal text null, sent as req_num.
     */
    private final String reqNum = "null";
    private String adCount = "";
    /**
     * Built once per process on first use and then reused; each refreshInfo rewrites only the
     * per-request keys.
     */
    private static JSONObject baseParams;
    /**
     * Taken as a string inside the lock, so later requests that change the shared object do not
     * alter what this one sends.
     */
    private String paramJson;

    public RealtimeAdRequest(AdRequestParams request, NewsResultListener callback) {
        super(AdLoadMode.IMMEDIATE);
        this.request = request;
        this.callback = callback;
        this.pgType = request.slot.pageType;
        this.slotId = request.slot.slotId;
        this.slotType = request.slot.slotType;
        this.apiVersion = "3.0.1";
        this.url = request.slot.url;
        // The request's own reqType is used when it is not empty; null or empty falls back to "0".
        this.reqType = TextUtils.isEmpty(request.reqType) ? "0" : request.reqType;
        this.newsType = request.slot.newsType;
        this.pgNum = request.slot.pageNum + "";
        this.idx = "1";
        this.advps = "null";
        this.totalNum = "null";
        this.refreshNum = "null";
        this.brushIdx = "null";
        this.isFirstBrush = "0";
        // Concatenation turns count 0 into "0", and a null appid or tagId into the text "null".
        this.adCount = request.count + "";
        this.appId = request.appid + "";
        this.tagId = request.tagId + "";
    }

    /**
     * Every path ends with the listener call, passing null entities if the call throws, the
     * response fails or the body is null.
     */
    @Override public final void refreshInfo() {
        // Parsed back from the string built in the constructor, with 0 as the default given to
        // toInt; the result decides below whether adcount is sent.
        int adCount = StringUtils2.toInt(this.adCount, 0);
        String slotId = this.slotId;
        int slotType = this.slotType;
        String srcUrl = NewsAdUtils.nullIfEmpty(url);
        String apiVersion = this.apiVersion;
        // The class lock guards the static baseParams: without it two requests could interleave
        // their puts and send each other's slot id.
        synchronized (RealtimeAdRequest.class) {
            if (baseParams == null) {
                baseParams = buildDeviceParams();
            }
            try {
                baseParams.put("slotid", slotId);
                baseParams.put("slottype", slotType);
                baseParams.put("srcurl", srcUrl);
                baseParams.put("apiver", apiVersion);
                String province = AdDeviceInfo.getProvince();
                String city = AdDeviceInfo.getCity();
                // An empty province or city is sent as the text null.
                baseParams.put("province", TextUtils.isEmpty(province) ? "null" : province);
                baseParams.put("city", TextUtils.isEmpty(city) ? "null" : city);
                baseParams.put("ttaccid", deviceInfo.ttAccId);
                baseParams.put("basestation", AdDeviceInfo.getBaseStation());
                baseParams.put("aaid", AdDeviceInfo.getAAID());
                baseParams.put("oaid", AdDeviceInfo.getOAID());
                baseParams.put("appid", NewsAdUtils.nullIfEmpty(this.appId));
                baseParams.put("tagid", NewsAdUtils.nullIfEmpty(this.tagId));

                baseParams.put("aaid", AdDeviceInfo.getAAID());
                baseParams.put("oaid", AdDeviceInfo.getOAID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            paramJson = baseParams.toString();
        }

        Map<String, String> params = new HashMap<>();
        params.put("pgtype", NewsAdUtils.nullIfEmpty(pgType));
        params.put("newstype", NewsAdUtils.nullIfEmpty(newsType));
        params.put("url", NewsAdUtils.nullIfEmpty(url));
        params.put("pgnum", NewsAdUtils.nullIfEmpty(pgNum));
        params.put("reqtype", NewsAdUtils.nullIfEmpty(reqType));
        params.put("idx", NewsAdUtils.nullIfEmpty(idx));
        // adcount is left out unless the count is positive: count 3 sends adcount 3, while count 0
        // sends no adcount key at all.
        if (adCount > 0) {
            params.put("adcount", NewsAdUtils.nullIfEmpty(this.adCount));
        }

        params.put("advps", NewsAdUtils.nullIfEmpty(advps));
        // Ten values joined by tab characters in a fixed order, with the OS version prefixed by
        // Android.
        params.put("param", deviceInfo.softType + "\t" + deviceInfo.softName + "\t" + deviceInfo.imei + "\t" +
                deviceInfo.qid + "\t" + deviceInfo.typeId + "\t" + deviceInfo.versionName + "\t" +
                "Android " + deviceInfo.osVersion + "\t" + deviceInfo.ttAccId + "\t" + AdDeviceInfo.getExtraParam() + "\t" + deviceInfo.deviceId);
        params.put("position", NewsAdUtils.nullIfEmpty(deviceInfo.position));
        params.put("installtime", NewsAdUtils.nullIfEmpty(deviceInfo.installTime));
        params.put("issupdeeplink", "1");
        params.put("total_num", NewsAdUtils.nullIfEmpty(totalNum));
        params.put("refresh_num", NewsAdUtils.nullIfEmpty(refreshNum));
        params.put("brushidx", NewsAdUtils.nullIfEmpty(brushIdx));
        params.put("paramjson", NewsAdUtils.nullIfEmpty(paramJson));
        params.put("isfirstbrush", NewsAdUtils.nullIfEmpty(isFirstBrush));
        params.put("hbasejson", NewsAdUtils.nullIfEmpty(AdDeviceInfo.getPrefString("ad_tag_info", "")));
        params.put("req_num", NewsAdUtils.nullIfEmpty(reqNum));
        // Sends the value saved under key_adv_realtime_time after an earlier response, read
        // through getTodayValue; saveTimestampedValue below stores the next one.
        params.put("callback_params", NewsAdUtils.nullIfEmpty(NewsAdUtils.getTodayValue("key_adv_realtime_time")));

        params.put("aaid", AdDeviceInfo.getAAID());
        params.put("oaid", AdDeviceInfo.getOAID());
        params.put("appid", NewsAdUtils.nullIfEmpty(this.appId));
        params.put("tagid", NewsAdUtils.nullIfEmpty(this.tagId));

        String url = AdDeviceInfo.getRealtimeAdUrl();
        Call<InformationEntity> call = AdApiFactory.create(AdApiProvider.class).getAdApi().getInformation(url, params);
        Response<InformationEntity> response = null;
        try {
            // execute is Retrofit's synchronous call and blocks this thread until the reply
            // arrives. Any Throwable is logged and leaves response null.
            response = call.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        List<NewsEntity> entities = null;
        if (response != null && response.isSuccessful()) {
            InformationEntity entity = response.body();
            if (entity != null) {
                // Entities are processed in place before the list is handed on, so the listener
                // gets adjusted texts, local ad types and download objects.
                NewsAdProcessor.getInstance(AdDeviceInfo.getContext()).processInformation(entity);
                entities = entity.getData();
                NewsAdUtils.saveTimestampedValue("key_adv_realtime_time", entity.getCallback_params());
            }
        }

        if (callback != null) {
            callback.onNewsLoaded(entities);
        }
    }

    /**
     * Gathers the device fields that stay the same across requests. Slot size is fixed at 0 by 0,
     * and a null isValue is sent as the text null.
     */
    private JSONObject buildDeviceParams() {
        JSONObject baseParams = new JSONObject();
        try {
            baseParams.put("slotheight", 0);
            baseParams.put("slotwidth", 0);
            baseParams.put("deviceid", deviceInfo.deviceId);
            baseParams.put("devicetype", deviceInfo.deviceType);
            baseParams.put("vendor", deviceInfo.vendor);
            baseParams.put("model", deviceInfo.model);
            baseParams.put("devicewidth", deviceInfo.deviceWidth);
            baseParams.put("deviceheight", deviceInfo.deviceHeight);
            baseParams.put("imei", deviceInfo.imei);
            baseParams.put("os", deviceInfo.os);
            baseParams.put("osver", deviceInfo.osVersion);
            baseParams.put("mac", deviceInfo.mac);
            baseParams.put("network", deviceInfo.network);
            baseParams.put("operatortype", deviceInfo.operatorType);
            baseParams.put("softtype", deviceInfo.softType);
            baseParams.put("softname", deviceInfo.softName);
            baseParams.put("position", deviceInfo.position);
            baseParams.put("qid", deviceInfo.qid);
            baseParams.put("typeid", deviceInfo.typeId);
            baseParams.put("appver", deviceInfo.versionName);
            baseParams.put("currentcache", "-1");
            baseParams.put("lat", deviceInfo.lat);
            baseParams.put("lng", deviceInfo.lng);
            baseParams.put("coordtime", deviceInfo.coordTime);
            baseParams.put("useragent", deviceInfo.userAgent);
            baseParams.put("is", deviceInfo.isValue == null ? "null" : deviceInfo.isValue);
            baseParams.put("dip", deviceInfo.dip);
            baseParams.put("density", deviceInfo.density);
            baseParams.put("orientation", deviceInfo.orientation);
            baseParams.put("installtime", deviceInfo.installTime);
            baseParams.put("issupdeeplink", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseParams;
    }

}
