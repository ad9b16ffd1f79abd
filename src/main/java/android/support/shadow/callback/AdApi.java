/*
 * Declares the Retrofit HTTP endpoints for ads, news, device info and event reports. Retrofit
 * turns each method into a request whose Call does nothing until execute() or enqueue() runs it.
 * Most endpoints take their full address through @Url, so one service instance can reach any host;
 * getAdTagInfo is the only one with a fixed relative path, resolved against the base URL. Each
 * POST is form-encoded, so every @Field or @FieldMap entry becomes a URL-encoded name=value pair
 * in the body. Two methods return Gson-converted beans; the rest return the raw ResponseBody,
 * which the caller parses and must close.
 */
package android.support.shadow.callback;

import android.support.shadow.bean.GLCacheAdResponce;
import android.support.shadow.bean.InformationEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AdApi {

    /**
     * Plain GET of any address with a caller-chosen User-Agent; the body comes back unconverted.
     * If userAgent is null, Retrofit leaves the header out and OkHttp sends its own default
     * User-Agent. A non-2xx status still completes the Call, with body() null and the reply in
     * errorBody().
     */
    @GET
    Call<ResponseBody> fetchUrl(@Url String url, @Header("User-Agent") String userAgent);

    /**
     * Posts each map entry as a form field and parses the JSON reply into GLCacheAdResponce with
     * the Gson converter. The parameter is typed HashMap, so callers must pass that concrete type.
     * A null map, or a null key or value inside it, makes Retrofit reject the request with
     * IllegalArgumentException. An empty map sends an empty form body.
     */
    @FormUrlEncoded
    @POST
    Call<GLCacheAdResponce> getGlCacheAds(@Url String UrlAddress, @FieldMap HashMap<String, String> map);

    /**
     * Uses the same form-map rules as getGlCacheAds, but accepts any Map and converts the reply
     * into InformationEntity. If the reply is not valid JSON for that type, the Call fails with a
     * Gson exception instead of yielding a body.
     */
    @FormUrlEncoded
    @POST
    Call<InformationEntity> getInformation(@Url String UrlAddress, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> requestAd(@Url String UrlAddress,
                              @Field("softtype") String softtype,
                              @Field("softname") String softname,
                              @Field("fr_url") String frUrl,
                              @Field("gg_url") String ggUrl,
                              @Field("gg_id") String ggId,
                              @Field("ime") String ime,
                              @Field("appqid") String appqid,
                              @Field("apptypeid") String apptypeid,
                              @Field("ver") String ver,
                              @Field("os") String os,
                              @Field("ttaccid") String ttaccid,
                              @Field("appver") String appver,
                              @Field("deviceid") String deviceid,
                              @Field("accurateurl") String accurateurl,
                              @Field("pgtype") String pgtype,
                              @Field("adpgnum") String adpgnum,
                              @Field("adidx") String adidx,
                              @Field("dspver") String dspver,
                              @Field("apiver") String apiver,
                              @Field("isretreatad") String isretreatad,
                              @Field("Status") String Status,
                              @Field("vendor") String vendor,
                              @Field("network") String network,
                              @Field("operatortype") String operatortype,
                              @Field("position") String position,
                              @Field("city") String city,
                              @Field("isdownload") String isdownload,
                              @Field("isfirst") String isfirst,
                              @Field("slotidval") String slotidval,
                              @Field("frequency") String frequency,
                              @Field("deepness") String deepness,
                              @Field("reqtime") String reqtime,
                              @Field("timerunner") String timerunner,
                              @Field("isflagship") String isflagship,
                              @Field("iscustomimei") String iscustomimei,
                              @Field("gametype") String gametype,
                              @Field("userpath") String userpath,
                              @Field("appid") String appid,
                              @Field("tagid") String tagid,
                              @Field("oaid") String oaid,
                              @Field("aaid") String aaid);

    /**
     * Same positional, all-String form as requestAd, plus a User-Agent request header taken from
     * uas. The header and the useragent body field come from separate arguments, so setting one
     * does not set the other. A null uas drops the header, and a null field argument drops that
     * field, just as in requestAd.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> requestNews(@Url String UrlAddress,
                                @Header("User-Agent") String uas,
                                @Field("softtype") String softtype,
                                @Field("softname") String softname,
                                @Field("position") String position,
                                @Field("adv_id") String advId,
                                @Field("imei") String imei,
                                @Field("qid") String qid,
                                @Field("typeid") String typeid,
                                @Field("ver") String ver,
                                @Field("ttaccid") String ttaccid,
                                @Field("deviceid") String deviceid,
                                @Field("os") String os,
                                @Field("newstype") String newstype,
                                @Field("from") String from,
                                @Field("to") String to,
                                @Field("idx") String idx,
                                @Field("refer") String refer,
                                @Field("isclientreport") String isclientreport,
                                @Field("reporturl") String reporturl,
                                @Field("reqtype") String reqtype,
                                @Field("pgnum") String pgnum,
                                @Field("lat") String lat,
                                @Field("lng") String lng,
                                @Field("coordtime") String coordtime,
                                @Field("useragent") String useragent,
                                @Field("apiver") String apiver,
                                @Field("isretreatad") String isretreatad,
                                @Field("vendor") String vendor,
                                @Field("network") String network,
                                @Field("operatortype") String operatortype,
                                @Field("city") String city,
                                @Field("isdownload") String isdownload,
                                @Field("isfirst") String isfirst,
                                @Field("ishbicon") String ishbicon,
                                @Field("slotidval") String slotidval,
                                @Field("frequency") String frequency,
                                @Field("deepness") String deepness,
                                @Field("reqtime") String reqtime,
                                @Field("timerunner") String timerunner,
                                @Field("isflagship") String isflagship,
                                @Field("iscustomimei") String iscustomimei,
                                @Field("gametype") String gametype,
                                @Field("userpath") String userpath,
                                @Field("oaid") String oaid,
                                @Field("aaid") String aaid);

    /**
     * Sends six identifying fields in one form post. A null argument leaves its field out of the
     * body. By contrast, the DeviceInfoImpl getters return the literal text "null" for missing
     * values, and that text is posted as an ordinary value.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postDeviceInfo(@Url String UrlAddress, @Field("ime") String ime, @Field("os") String os
            , @Field("uniqueid") String uniqueid, @Field("apptypeid") String apptypeid
            , @Field("aaid") String aaid, @Field("oaid") String oaid);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postReport(@Url String UrlAddress, @FieldMap Map<String, String> map);

    /**
     * The day's ad tags of this user and device (stored as ad_tag_info and sent back as hbasejson). The only call
     * that goes to the base URL.
     */
    @FormUrlEncoded
    @POST("adv/taginfo")
    Call<ResponseBody> getAdTagInfo(@Field("uid") String uid, @Field("imei") String imei, @Field("os") String os,
                                    @Field("deviceid") String deviceid, @Field("appinfo") String appinfo,
                                    @Field("aaid") String aaid, @Field("oaid") String oaid);

    /**
     * One event of a direct (dsp) ad, posted to one of the ad's own report URLs.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportDsp(@Url String UrlAddress,
                               @Field("did") String did,
                               @Field("mac") String mac,
                               @Field("source") String source,
                               @Field("url") String url,
                               @Field("slot_id") String slotid,
                               @Field("ua") String ua,
                               @Field("appid") String appid,
                               @Field("appver") String appver,
                               @Field("sdkver") String sdkver,
                               @Field("dim") String dim,
                               @Field("an") String an,
                               @Field("deviceextra") String deviceextra,
                               @Field("osver") String osver,
                               @Field("channel") String channel,
                               @Field("page_type") String pagetype,
                               @Field("source_id") String sourceid,
                               @Field("ad_type") String adtype,
                               @Field("req_type") String reqtype,
                               @Field("clk_type") String clktype,
                               @Field("report_type") String reporttype,
                               @Field("status") String status,
                               @Field("na") String na,
                               @Field("xp") String xp,
                               @Field("lm") String lm,
                               @Field("brand") String brand,
                               @Field("iccid") String iccid,
                               @Field("sdk_version") String sdkversion,
                               @Field("app_version") String appversion,
                               @Field("ad_batch_id") String adbatchid,
                               @Field("rt") String rt,
                               @Field("ranm") String ranm,
                               @Field("rasn") String rasn,
                               @Field("dm") String dm,
                               @Field("clk_cnt") String clkcnt,
                               @Field("ts") String ts,
                               @Field("ext") String ext,
                               @Field("tm") String tm,
                               @Field("uid") String uid,
                               @Field("reqid") String reqid,
                               @Field("tl") String tl,
                               @Field("st") String st);

    /**
     * One event of a union ad, posted to the ad's report URL.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportUnion(@Url String UrlAddress,
                               @Field("imei") String imei,
                               @Field("did") String did,
                               @Field("mac") String mac,
                               @Field("brand") String brand,
                               @Field("slot_id") String slotid,
                               @Field("ua") String ua,
                               @Field("appid") String appid,
                               @Field("appver") String appver,
                               @Field("sdkver") String sdkver,
                               @Field("an") String an,
                               @Field("osver") String osver,
                               @Field("dim") String dim,
                               @Field("ad_position") String adposition,
                               @Field("from") String from_,
                               @Field("trace_info") String traceinfo,
                               @Field("ad_type") String adtype,
                               @Field("pu") String pu,
                               @Field("deep_link") String deeplink,
                               @Field("cu") String cu,
                               @Field("ad_url") String adurl,
                               @Field("source_id") String sourceid,
                               @Field("ms") String ms,
                               @Field("dens") String dens,
                               @Field("sh") String sh,
                               @Field("ip") String ip,
                               @Field("clk_type") String clktype,
                               @Field("report_type") String reporttype,
                               @Field("na") String na,
                               @Field("xp") String xp,
                               @Field("lm") String lm,
                               @Field("iccid") String iccid,
                               @Field("sdk_version") String sdkversion,
                               @Field("app_version") String appversion,
                               @Field("extra_tag") String extratag,
                               @Field("ad_batch_id") String adbatchid,
                               @Field("rt") String rt,
                               @Field("ranm") String ranm,
                               @Field("rasn") String rasn,
                               @Field("dm") String dm,
                               @Field("clk_cnt") String clkcnt,
                               @Field("ts") String ts,
                               @Field("ext") String ext,
                               @Field("tm") String tm,
                               @Field("tl") String tl,
                               @Field("st") String st);
}
