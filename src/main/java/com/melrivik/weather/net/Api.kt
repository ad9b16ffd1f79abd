/*
 * Declares the Retrofit service interface for every HTTP call the app makes: weather, air quality
 * and rain data, login and account binding, task and score rewards, clock-in and lottery
 * activities, cash-exchange orders, and report logging. Every method is either a form-encoded POST
 * to a relative path, usually "?service=…", or a GET to a URL the caller builds in full. All
 * methods return kotlinx Deferred, so the Retrofit instance that builds this interface needs a
 * call adapter that produces Deferred. Most responses are wrapped in BaseResponse, while the GET
 * calls and the ad, control, param, report, risk-control and H5 calls return their bean or
 * JsonObject directly. The interface holds no state, but some default arguments read stored or
 * device values each time a caller leaves them out.
 */
package com.melrivik.weather.net

import com.google.gson.JsonObject
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.data.bean.ActiveInfoBean
import com.melrivik.weather.data.bean.AdLottreyTimes
import com.melrivik.weather.data.bean.AirBean
import com.melrivik.weather.data.bean.AirPositionBean
import com.melrivik.weather.data.bean.AirRankBean
import com.melrivik.weather.data.bean.BindDrawBean
import com.melrivik.weather.data.bean.CityWeatherSearchBean
import com.melrivik.weather.data.bean.ClockInBean
import com.melrivik.weather.data.bean.ClockInRecordBean
import com.melrivik.weather.data.bean.ClockRewardBean
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.data.bean.CoinDetailBean
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.data.bean.DrawAccountInfoBean
import com.melrivik.weather.data.bean.DrawLotteryBean
import com.melrivik.weather.data.bean.DrawLottreyPersonBean
import com.melrivik.weather.data.bean.DrawMoneyListBean
import com.melrivik.weather.data.bean.FifItemWeatherBean
import com.melrivik.weather.data.bean.HistoryCityParamBean
import com.melrivik.weather.data.bean.LoginBean
import com.melrivik.weather.data.bean.MapCityWeatherBean
import com.melrivik.weather.data.bean.OrderDetailBean
import com.melrivik.weather.data.bean.PhoneBean
import com.melrivik.weather.data.bean.ReportBean
import com.melrivik.weather.data.bean.ShareUrlBean
import com.melrivik.weather.data.bean.SignBean
import com.melrivik.weather.data.bean.SignDayBean
import com.melrivik.weather.data.bean.SlotMachineInfoBean
import com.melrivik.weather.data.bean.SlotMachineRecordBean
import com.melrivik.weather.data.bean.SlotMachineRewardBean
import com.melrivik.weather.data.bean.SlotMachineRuleBean
import com.melrivik.weather.data.bean.SlotMachineSimpleInfoBean
import com.melrivik.weather.data.bean.SyscBean
import com.melrivik.weather.data.bean.TaskBean
import com.melrivik.weather.data.bean.TaskRewardBean
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.data.bean.WXAccessTokenInfo
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.data.bean.WXcode
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.data.bean.WeatherDetailBean
import com.melrivik.weather.data.bean.WeatherRainBean
import com.melrivik.weather.net.bean.BaseResponse
import com.melrivik.weather.net.bean.None
import com.melrivik.weather.util.apps.AppNameCollector
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Kotlin evaluates default argument values at the call site on every call, so Retrofit only ever
 * sees the full parameter list. The "Domain-Name" header values used here are native, ad, param,
 * control, active, h5 and report. They are sent as an ordinary request header, and nothing in this
 * interface turns them into a host.
 */
interface Api {

    /**
     * Sends rc, type, token, authCode and plantFrom as form fields. plantFrom is "1" unless the
     * caller passes another value, and the result is a LoginBean inside BaseResponse.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.FlashLogin")
    fun 一键登录(@Field("rc") rc: String,
               @Field("type") type: String,
               @Field("token") token: String,
               @Field("authCode") authcode: String,
               @Field("plantFrom") plantfrom: String = "1"): Deferred<BaseResponse<LoginBean>>


    /**
     * Shares the Sdk.Task.ListTask service with the method that follows. This one also sends
     * appmissionid, and its pageidx defaults to 0 where the other method makes the caller supply
     * it.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Task.ListTask")
    fun 查询任务(@Field("appmissionid") appmissionid: String,
              @Field("pageidx") pageidx: Int = 0): Deferred<BaseResponse<TaskBean>>


    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Task.ListTask")
    fun 任务列表(@Field("pageidx") pageidx: Int): Deferred<BaseResponse<TaskBean>>

    /**
     * isextra goes as a string, so the caller decides its exact text. The same
     * appmissionid/isextra pair is sent to Sdk.Task.ConfirmSignin further down.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Task.ConfirmTask")
    fun 完成任务(@Field("appmissionid") appmissionid: String,
             @Field("isextra") isextra: String): Deferred<BaseResponse<TaskRewardBean>>


    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Task.GetRewards")
    fun 领取任务奖励(@Field("appmissionid") appmissionid: String): Deferred<BaseResponse<TaskRewardBean>>


    /**
     * logtype and pagekey are passed through unchanged, so any paging is driven by whatever
     * pagekey the caller supplies.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Score.LogScore")
    fun 积分日志查询(
            @Field("logtype") logtype: String,
            @Field("pagekey") pagekey: String): Deferred<BaseResponse<CoinDetailBean>>

    /**
     * The default bonustypestr joins three names with pipes, "balance|today|all", so one call asks
     * for all three totals. A caller can pass a single name such as "balance" to send just that.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Score.QueryScore")
    fun 积分查询(
            @Field("bonustypestr") bonustypestr: String = "balance|today|all"): Deferred<BaseResponse<CoinBean>>


    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Task.ConfirmSignin")
    fun 日常签到(@Field("appmissionid") appmissionid: String,
              @Field("isextra") isextra: String): Deferred<BaseResponse<SignDayBean>>


    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Task.GetSignin")
    fun 日常签到任务列表(@Field("") params: String = ""): Deferred<BaseResponse<SignBean>>


    /**
     * The response body is a list of OrderDetailBean inside BaseResponse, not a single object.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Exchange.QueryOrder")
    fun 查询订单(@Field("") params: String = ""): Deferred<BaseResponse<List<OrderDetailBean>>>

    /**
     * The caller must supply the first nine fields. type defaults to "2", and the last four
     * defaults are computed on each call from stored data, the running application context, the
     * first install time and the stored user type.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Exchange.CreateOrder")
    fun 创建订单(
            @Field("sms_code") smsCode: String,
            @Field("mobile") mobile: String,
            @Field("smdeviceid") smdeviceid: String,
            @Field("qid") qid: String,
            @Field("receiver_mobile") receiverMobile: String,
            @Field("price") price: String,
            @Field("bonus") bonus: String,
            @Field("item_id") itemId: String,
            @Field("user_tag1") userTag1: String,
            @Field("type") type: String = "2",
            // installed app names as stored by the collector
            @Field("appinfolist") appinfolist: String = AppNameCollector.getInstance().run {
                // The run block only wraps this read. The value comes from SpUtils2 under
                // "key_all_app_name_list", with the literal text "null" passed as SpUtils2's
                // default.
                SpUtils2.getString("key_all_app_name_list", "null")
            },
            @Field("startingprogram") startingprogram: String = AppNameCollector.getInstance().getAppNames(BaseApplication.context),
            @Field("installtime") installtime: String = DateUtils2.formatMillis(DeviceUtils.firstInstallTime, "yyyy-MM-dd"),
            @Field("usertype") usertype: String = DeviceInfo.getStoredUserType()
    ): Deferred<BaseResponse<None>>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Invitation.PayTribute")
    fun 进贡分发(@Field("") params: String = ""): Deferred<BaseResponse<JsonObject>>


    @GET
    fun 刷新Token(@Url params: String): Deferred<WXAccessTokenInfo>


    @GET
    fun 检测Token过期(@Url params: String): Deferred<WXcode>


    @GET
    fun 通过code获取Token(@Url params: String): Deferred<WXAccessTokenInfo>


    @GET
    fun 通过token获取info(@Url params: String): Deferred<WXUserInfo>

    /**
     * Unlike its neighbours, this call returns a bare None rather than BaseResponse<None>, so the
     * response's shape is not checked through the wrapper.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.RcReport")
    fun 风控日志上报(
            @Field("rc") rc: String, @Field("accountname") accountname: String,
            @Field("loginmethod") loginmethod: String,
            @Field("nickname") nickname: String,
            @Field("phone") phone: String): Deferred<None>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Invitation.QueryInvite")
    fun 查询绑定关系(@Field("") params: String = ""): Deferred<BaseResponse<JsonObject>>


    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Cpa.Sync")
    fun 同步应用信息(@Field("") params: String = ""): Deferred<BaseResponse<SyscBean>>

    /**
     * Both invitecode and from are required strings. The JsonObject result leaves parsing of the
     * reply to the caller.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Invitation.AddInvite")
    fun 完成关系绑定(@Field("invitecode") invitecode: String,
                  @Field("from") from: String): Deferred<BaseResponse<JsonObject>>


    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.GetMobile")
    fun 获取用户手机号(@Field("") params: String = ""): Deferred<BaseResponse<PhoneBean>>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Exchange.InfoAccount")
    fun 查询账号信息(@Field("") params: String = ""): Deferred<BaseResponse<DrawAccountInfoBean>>


    /**
     * The reply is a list of UserInfoBean even though the request takes no real input.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.GetLiteInfo")
    fun 获取用户简略信息(@Field("") params: String = ""): Deferred<BaseResponse<List<UserInfoBean>>>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.DelGuest")
    fun 删除游客账号(@Field("token") token: String): Deferred<BaseResponse<None>>


    /**
     * type and log are free-form strings, so any structure inside log is up to the caller.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Cpa.Uplog")
    fun 日志上报接口(@Field("type") type: String, @Field("log") log: String): Deferred<BaseResponse<None>>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.AutoLogin")
    fun 自动登录(@Field("rc") rc: String, @Field("loginmethod") loginmethod: String): Deferred<BaseResponse<JsonObject>>

    /**
     * The path ends in "?", which leaves an empty query, and the call sits under the "ad" header
     * group. The body comes back as a raw JsonObject with no BaseResponse wrapper.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: ad")
    @POST("app-adcontrol/advpolling.config?")
    fun 获取广告配置(
            @Field("") params: String = ""
    ): Deferred<JsonObject>


    /**
     * The defaults ask for 24 hourly and 15 daily entries, sent as the strings "24" and "15". The
     * forecast calls below default to 40 hours.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.IndexData")
    fun 天气首页数据(
            @Field("regioncode") regioncode: String, @Field("regionname") regionname: String,
            @Field("time") time: String,

            @Field("predictionhour") predictionhour: String = "24",
            @Field("predictionday") predictionday: String = "15"
    ): Deferred<BaseResponse<WeatherBean>>

    /**
     * This is the same forecast window as the detail call, "40" hours and "15" days, but it is
     * keyed only by regioncode and time, with no region name. The reply is a list of
     * FifItemWeatherBean.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.Forecast")
    fun 天气预报数据(@Field("regioncode") regioncode: String, @Field("time") time: String,
                 @Field("predictionhour") predictionhour: String = "40",
                 @Field("predictionday") predictionday: String = "15"
    ): Deferred<BaseResponse<List<FifItemWeatherBean>>>

    /**
     * The trailing comma after the defaulted field is legal Kotlin and changes nothing in the
     * request.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.AirQualityRank")
    fun 空气质量排名数据(
            @Field("") params: String = "",
            ): Deferred<BaseResponse<AirRankBean>>


    /**
     * The defaults send "1" hour and "5" days, a smaller window than the weather calls.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.AirQuality")
    fun 空气质量数据(
            @Field("regioncode") regioncode: String,
            @Field("time") time: String,
            @Field("predictionhour") predictionhour: String = "1",
            @Field("predictionday") predictionday: String = "5"
    ): Deferred<BaseResponse<AirBean>>


    /**
     * regioncode defaults to "", so a bare call still sends a regioncode field.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.AirQualityMap")
    fun 空气质量检测站点地图数据(
            @Field("regioncode") regioncode: String = "",
    ): Deferred<BaseResponse<List<AirPositionBean>>>


    /**
     * The lng, lat and level strings are sent as given, and the map data comes back as an untyped
     * JsonObject.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.FallRsMaps")
    fun 雷达图数据(@Field("lng") lng: String,
               @Field("lat") lat: String,
               @Field("level") level: String
    ): Deferred<BaseResponse<JsonObject>>


    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.IndexDetail")
    fun 天气首页详细数据(
            @Field("regioncode") regioncode: String,
            @Field("time") time: String,
            @Field("predictionhour") predictionhour: String = "40",
            @Field("predictionday") predictionday: String = "15",
    ): Deferred<BaseResponse<WeatherDetailBean>>


    /**
     * sts is the only input, and the reply is a list of CityWeatherSearchBean.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.CityData")
    fun 城市天气(
            @Field("sts") sts: String,
    ): Deferred<BaseResponse<List<CityWeatherSearchBean>>>


    /**
     * The location-based home call sends regionname before regioncode, the reverse of the
     * region-based call above, and adds lng and lat. Arguments bind by position, so callers must
     * keep this order.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.IndexDataExt")
    fun 按地理位置获取天气首页数据(
            @Field("regionname") regionname: String, @Field("regioncode") regioncode: String,
            @Field("lng") lng: String,
            @Field("lat") lat: String,
            @Field("time") time: String,
            @Field("predictionhour") predictionhour: String = "24",
            @Field("predictionday") predictionday: String = "15"
    ): Deferred<BaseResponse<WeatherBean>>

    /**
     * The coordinate-based detail, forecast, air and rain calls each take lng, lat and regionname
     * only, with no time or prediction window fields.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.IndexDataDetailExt")
    fun 按地理位置获取天气首页详细数据(
            @Field("lng") lng: String,
            @Field("lat") lat: String,
            @Field("regionname") regionname: String): Deferred<BaseResponse<WeatherDetailBean>>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.Prediction")
    fun 按地理位置获取天气预报数据(
           @Field("lng") lng: String,
            @Field("lat") lat: String,
            @Field("regionname") regionname: String): Deferred<BaseResponse<List<FifItemWeatherBean>>>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.AirQualityExt")
    fun 按地理位置获取空气质量数据(
            @Field("lng") lng: String,
            @Field("lat") lat: String,
            @Field("regionname") regionname: String): Deferred<BaseResponse<AirBean>>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.FallRsInfos")
    fun 按地理位置获取降雨(
            @Field("lng") lng: String,
            @Field("lat") lat: String,
            @Field("regionname") regionname: String): Deferred<BaseResponse<WeatherRainBean>>

    /**
     * Only lng and lat are sent. Each remaining coordinate call under the native group also sends
     * regionname.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Weather.CityMapData")
    fun 按地理位置获取城市天气数据(
            @Field("lng") lng: String,
            @Field("lat") lat: String,
    ): Deferred<BaseResponse<MapCityWeatherBean>>


    /**
     * The relative path has no service query and runs under the "param" header group. The single
     * field is named "none" and defaults to "".
     */
    @FormUrlEncoded
    @Headers("Domain-Name: param")
    @POST("zt_userinfo/query/getUserSphereOfActivity")
    fun 查询历史城市(
            @Field("none") none: String = "",
    ): Deferred<HistoryCityParamBean>


    /**
     * appcqid defaults to the channel that DeviceInfo reports, read at each call, and the
     * ControlBean is returned without a wrapper.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: control")
    @POST("app-control/polling.config")
    fun 获取运控信息(
            @Field("appcqid") appcqid: String = DeviceInfo.getChannel()
    ): Deferred<ControlBean>


    /**
     * The Kotlin parameter is called params, but its value goes in the startDate field.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Clockin.QueryLog")
    fun 查询活动记录(@Field("startDate") params: String): Deferred<BaseResponse<ClockInRecordBean>>


    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Clockin.Signup")
    fun 打卡报名接口(@Field("taskId") taskId: String): Deferred<BaseResponse<None>>


    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Clockin.Signin")
    fun 打卡接口(@Field("taskId") taskId: String): Deferred<BaseResponse<ClockInBean>>

    /**
     * isDetail defaults to the string "1". Its reply carries ActiveInfoBean, and the sibling calls
     * ask the caller for a taskId.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Clockin.TaskInfo")
    fun 获取活动ID(@Field("isDetail") isDetail: String = "1"):
            Deferred<BaseResponse<ActiveInfoBean>>


    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Clockin.ConfirmReward")
    fun 发放奖励(@Field("") params: String = ""): Deferred<BaseResponse<ClockRewardBean>>


    /**
     * The lottery calls under the "active" group mostly take an optional sign that defaults to "".
     * Sdk.Lottery.LiteInfo uses the placeholder field instead, and Sdk.Lottery.Treasure requires a
     * boxid.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Lottery.Info")
    fun 获取活动信息(@Field("sign") sign: String = ""): Deferred<BaseResponse<SlotMachineInfoBean>>

    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Lottery.LiteInfo")
    fun 获取活动简略信息(@Field("") params: String = ""): Deferred<BaseResponse<SlotMachineSimpleInfoBean>>


    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Lottery.RewardLog")
    fun 中奖记录(@Field("sign") sign: String = ""
    ): Deferred<BaseResponse<SlotMachineRecordBean>>

    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Lottery.GetRule")
    fun 活动规则说明(@Field("sign") sign: String = ""
    ): Deferred<BaseResponse<SlotMachineRuleBean>>


    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Lottery.Lotto")
    fun 抽奖接口(@Field("sign") sign: String = ""
    ): Deferred<BaseResponse<DrawLotteryBean>>

    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Lottery.ScrollingNews")
    fun 滚动消息(@Field("sign") sign: String = ""
    ): Deferred<BaseResponse<List<DrawLottreyPersonBean>>>

    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Lottery.Treasure")
    fun 领取宝箱(@Field("boxid") boxid: String
    ): Deferred<BaseResponse<SlotMachineRewardBean>>

    @FormUrlEncoded
    @Headers("Domain-Name: active")
    @POST("?service=Sdk.Lottery.ExtraBonus")
    fun 添加视频奖励抽奖次数(@Field("sign") sign: String = ""
    ): Deferred<BaseResponse<AdLottreyTimes>>

    /**
     * rc is the only field, and the result is the same LoginBean type that the one-click, phone
     * and third-party login calls return.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.DeviceLogin")
    fun 游客登录(
            @Field("rc") rc: String
    ): Deferred<BaseResponse<LoginBean>>


    /**
     * balance is sent as a string, and the trailing comma is only syntax.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Exchange.CashInfo")
    fun 获取个性化提现配置(
            @Field("balance") balance: String,
    ): Deferred<BaseResponse<DrawMoneyListBean>>

    /**
     * type defaults to "2" here and in the unbind call that follows, matching the default type in
     * the order-creation call.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Exchange.BindAccount")
    fun 绑定提现账户(
            @Field("code") code: String, @Field("type") type: String = "2",
    ): Deferred<BaseResponse<BindDrawBean>>


    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Exchange.UnbindAccount")
    fun 解除提现账户绑定(
            @Field("type") type: String = "2"
    ): Deferred<BaseResponse<None>>


    /**
     * longlink and shartype are sent exactly as given, so field names must match the server's
     * spelling of "shartype".
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.Invitation.ShareUrl")
    fun 获取分享短链(
            @Field("longlink") longlink: String, @Field("shartype") shartype: String
    ): Deferred<BaseResponse<ShareUrlBean>>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.SendSms")
    fun 发送短息验证码(
            @Field("mobile") mobile: String,
            @Field("type") type: String
    ): Deferred<BaseResponse<None>>


    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.MobileLogin")
    fun 手机登录(
            @Field("mobile") mobile: String,
            @Field("code") code: String,
            @Field("rc") rc: String
    ): Deferred<BaseResponse<LoginBean>>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.BindMobile")
    fun 绑定手机(
            @Field("mobile") mobile: String,
            @Field("code") code: String
    ): Deferred<BaseResponse<None>>

    /**
     * Fields bind by annotation, not by parameter name. The parameter called mobile is sent as
     * unionid, and the one called code is sent as openid.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.BindOther")
    fun 绑定三方登录(
            @Field("unionid") mobile: String,
            @Field("openid") code: String,
            @Field("usertype") usertype: String,
            @Field("sex") sex: String,
            @Field("figureurl") figureurl: String,
            @Field("nickname") nickname: String
    ): Deferred<BaseResponse<None>>

    /**
     * The field set is the same as the binding call above plus rc. Here the parameter names match
     * the field names, and the reply is a LoginBean.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.OtherLogin")
    fun 第三方登录(
            @Field("unionid") unionid: String,
            @Field("openid") openid: String,
            @Field("usertype") usertype: String,
            @Field("sex") sex: String,
            @Field("figureurl") figureurl: String,
            @Field("nickname") nickname: String,
            @Field("rc") rc: String
    ): Deferred<BaseResponse<LoginBean>>


    /**
     * The account-removal and logout calls both send only the defaulted placeholder field and
     * expect BaseResponse<None>.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.LogoutAccount")
    fun 账户注销(
            @Field("") params: String = ""
    ): Deferred<BaseResponse<None>>

    @FormUrlEncoded
    @Headers("Domain-Name: native")
    @POST("?service=Sdk.User.Logout")
    fun 账户登出(
            @Field("") params: String = ""
    ): Deferred<BaseResponse<None>>


    @FormUrlEncoded
    @Headers("Domain-Name: h5")
    @POST("?")
    fun H5活动(
            @Query("service") service: String,
            @Field("h5") h5: String
    ): Deferred<JsonObject>

    /**
     * This path fixes the service query, unlike the h5 call above. content is the only field, and
     * the reply is a wrapped JsonObject.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: h5")
    @POST("?service=App.Tools.Qrcode")
    fun 生成二维码接口(
            @Field("content") content: String
    ): Deferred<BaseResponse<JsonObject>>

    /**
     * The "report" group posts to plain paths under apppubliclogs/ with no service query. Each
     * call returns a bare ReportBean.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: report")
    @POST("apppubliclogs/ontime")
    fun app在线时长日志(
            @Field("params") params: String): Deferred<ReportBean>


    /**
     * Six fields are required and visitplatform defaults to "". All of them go as strings, so any
     * numeric codes must be converted by the caller.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: report")
    @POST("apppubliclogs/activity")
    fun 活动activity(
            @Field("actentryid") actentryid: String, @Field("entrytype") entrytype: String,
            @Field("actid") actid: String, @Field("subactid") subactid: String,
            @Field("materialid") materialid: String,
            @Field("type") type: String,
            @Field("visitplatform") visitplatform: String = ""
    ): Deferred<ReportBean>

    /**
     * isupdate, isreturn and installbatchid must all be supplied. The sibling open-log call sends
     * isreturn as well.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: report")
    @POST("apppubliclogs/install")
    fun 安装日志(
            @Field("isupdate") isupdate: String,
            @Field("isreturn") isreturn: String,
            @Field("installbatchid") installbatchid: String): Deferred<ReportBean>


    @FormUrlEncoded
    @Headers("Domain-Name: report")
    @POST("apppubliclogs/open")
    fun 启动日志(
            @Field("openway") openway: String,
            @Field("wakeway") wakeway: String,
            @Field("isreturn") isreturn: String): Deferred<ReportBean>


    /**
     * applist is a single string, so the caller must serialise the collected app list before this
     * call.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: report")
    @POST("apppubliclogs/applist")
    fun app应用收集上报(
            @Field("applist") applist: String): Deferred<ReportBean>

}
