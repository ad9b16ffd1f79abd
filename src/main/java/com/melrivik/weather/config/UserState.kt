package com.melrivik.weather.config

import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.dao.DbCityBean
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.data.bean.PushBean
import com.melrivik.weather.data.bean.PushCityBean
import com.melrivik.weather.data.bean.SyscBean
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.util.livedata.SingleLiveData

/**
 * 保存用户的相关信息
 */
object UserState {
    /** 用户信息  */
    var userInfo: UserInfoBean? = null

    /**是否已经登录  */
    var hasLoggedIn = false

    /** 搜索过得城市列表  */
    var historyCities: MutableList<DbCityBean>? = null

    /**历史浏览城市的数据  */
    var cityRecords: MutableList<DbCityBean>? = null

    /**广告是否已经弹出过  */
    var adShown = false

    /** 开屏广告是否已经弹出过  */
    var splashShown = false

    /**控制接口推送 */
    var controlLiveData = SingleLiveData<ControlBean?>()

    /**推送参数 */
    var pushLiveData = SingleLiveData<PushBean?>()

    var tokenLiveData = SingleLiveData<String?>()

    /** 推送客户端id */
    var pushClientId = SingleLiveData<String?>()

    /**当前城市id */
    var currentCity = ""

    /**channel */
    var channelLiveData = SingleLiveData<String?>()

    //推送信息
    var pushCity = PushCityBean()

    /** Sets the push city and keeps it where the push settings read it (pushCodeKey); the settings then offer them. */
    @JvmName("setPushCityOf")
    fun setPushCity(city: PushCityBean) {
        pushCity = city
        SpUtils2.saveObject(AppConfig.pushCodeKey, city)
        cityLiveData.value = city.code
    }

    /**位置信息 */
    var cityLiveData = SingleLiveData<String?>().apply {
        // the push city's code, as setPushCity sets it and as an earlier start kept it
        SpUtils2.getObject(AppConfig.pushCodeKey, PushCityBean::class.java)?.let { postValue(it.code) }
    }

    //同步活跃值
    var syscLiveData = SingleLiveData<SyscBean?>()

    //同步积分数据
    var coinLiveData = SingleLiveData<CoinBean?>()

    var countLiveData = SingleLiveData<Int?>()

    /**
     * 添加积分
     */
    fun addCoins(num: Int) {
        // A new CoinBean is built rather than changing the current one, so the assignment below
        // hands observers a fresh object.
        val bean = CoinBean()
        // A null current value counts as an empty CoinBean. today is copied unchanged while all
        // and balance each grow by num, e.g. balance 10 with num 5 gives 15.
        bean.today = (coinLiveData.value ?: CoinBean()).today
        bean.all = (coinLiveData.value ?: CoinBean()).all + num
        bean.balance = (coinLiveData.value ?: CoinBean()).balance + num
        coinLiveData.value = bean
    }
}
