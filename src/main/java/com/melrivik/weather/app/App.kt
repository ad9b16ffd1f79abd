package com.melrivik.weather.app

import android.support.shadow.AdApiFactory
import android.support.shadow.AdDeviceInfo
import android.support.shadow.adloader.AdSdkInitializer
import android.support.shadow.callback.AdApiProvider
import android.support.shadow.callback.DeviceInfo
import android.support.shadow.callback.DispatcherProvider
import android.support.shadow.client.DeviceInfoImpl
import android.support.shadow.client.DispatcherProviderImpl
import android.support.shadow.client.RetrofitAdApiProvider
import com.kingja.loadsir.core.LoadSir
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.net.host.manager.HostManager
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.baselibray.utils.Utils
import com.melrivik.baselibray.wegdit.callback.LoadingCallback
import com.melrivik.baselibray.wegdit.callback.NetErrorCallback
import com.melrivik.weather.model.ActiveModel
import com.melrivik.weather.model.CityModel
import com.melrivik.weather.model.ClockInModel
import com.melrivik.weather.model.DrawModel
import com.melrivik.weather.model.H5ActiveModel
import com.melrivik.weather.model.InvestModel
import com.melrivik.weather.model.LoginModel
import com.melrivik.weather.model.MainViewModel
import com.melrivik.weather.model.SlotMachineModel
import com.melrivik.weather.model.TaskModel
import com.melrivik.weather.model.UserModel
import com.melrivik.weather.model.WalletModel
import com.melrivik.weather.model.WeatherMapModel
import com.melrivik.weather.model.WeatherModel
import com.melrivik.weather.model.WelcomeModel
import com.melrivik.weather.ad.AdSdkProvider
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.melrivik.baselibray.device.DeviceInfo as HostDevice
import com.melrivik.weather.R
import com.sh.sdk.shareinstall.business.util.AppUtil
import com.zalvabex.news.bean.LockTaskBean
import com.zalvabex.news.receiver.ScreenOffReceiver
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.dao.DaoMaster
import com.melrivik.weather.dao.DaoSession
import com.melrivik.weather.dao.DbCityBean
import com.melrivik.weather.util.AppLifecycleTracker
import com.melrivik.weather.data.bean.PushBean
import com.melrivik.weather.wegdit.callback.TimeoutCallback
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.init.SdkConfig
import com.my.sdk.stpush.init.SdkEntry
import com.my.sdk.stpush.open.PushCallback
import com.sh.sdk.shareinstall.ShareInstallSdk
import com.sh.sdk.shareinstall.callback.SuccessErrorCallback
import com.sh.sdk.shareinstall.autologin.AutoLoginManager
import com.sh.sdk.shareinstall.autologin.bean.AuthUiConfig
import com.sh.sdk.shareinstall.autologin.bean.DialogAuthUiConfig
import com.sh.sdk.shareinstall.autologin.callback.LoginCallback
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * The app's Application: hands itself to Utils before BaseApplication starts the rest.
 */
class App : BaseApplication() {

    override fun onCreate() {
        Utils.init(this)
        super.onCreate()
        initLoadSir()
        setUpBackend()
        initAdHost()
        initSdks()
        initLockScreenNews()
        initCityDb()
        initShell()
    }

    /** The greenDAO session over the city database that CityDao searches. */
    lateinit var daoSession: DaoSession

    /** Opens the city database, filling it from the bundled list (assets/cities.tsv) when empty. */
    private fun initCityDb() {
        daoSession = DaoMaster(DaoMaster.OpenHelper(this, "city.db").writableDb).newSession()
        if (daoSession.dbCityBeanDao.count() > 0) return
        val rows = assets.open("cities.tsv").bufferedReader().readLines().filter { !it.startsWith("#") }
        daoSession.dbCityBeanDao.insertInTx(rows.map { it.split("\t") }.map { c ->
            DbCityBean().apply {
                code = c[0]; nameCn = c[1]; nameEn = c[2]; nameSearchCn = c[3]; provCn = c[4]
                districtCn = c[5]; districtSearchCn = c[6]; lat = c[7]; lng = c[8]
            }
        })
    }

    /** The foreground tracker: start logs, the warm splash and page-stay reports as screens come and go. */
    private fun initShell() {
        registerActivityLifecycleCallbacks(AppLifecycleTracker())
    }

    /** The state pages that screens registered with LoadSir can show. */
    private fun initLoadSir() {
        LoadSir.beginBuilder()
            .addCallback(LoadingCallback())
            .addCallback(NetErrorCallback())
            .addCallback(TimeoutCallback())
            .commit()
    }

    /**
     * Points every domain name the API names (and the WeChat API host) at the backend that the
     * system property `weather.backend` gives, else at the hosts the code names; starts Koin with
     * the screens' view models, each made for the screen (its ActivityNavigator) that asks.
     */
    private fun setUpBackend() {
        val backend = System.getProperty("weather.backend")
        val hosts = HostManager.getInstance()
        for (domain in listOf("native", "active", "h5", "control", "ad", "param", "report")) {
            hosts.putDomain(domain, backend ?: "https://api.weather.example")
        }
        hosts.putDomain("api.weixin.qq.com", backend ?: "https://api.weixin.qq.com")

        // Koin is process-wide: started once per process
        if (GlobalContext.getOrNull() == null) startKoin {
            modules(module {
                viewModel { (view: ActivityNavigator) -> WelcomeModel(view) }
                viewModel { (view: ActivityNavigator) -> LoginModel(view) }
                viewModel { (view: ActivityNavigator) -> UserModel(view) }
                viewModel { (view: ActivityNavigator) -> TaskModel(view) }
                viewModel { (view: ActivityNavigator) -> ActiveModel(view) }
                viewModel { (view: ActivityNavigator) -> WeatherMapModel(view) }
                viewModel { (view: ActivityNavigator) -> H5ActiveModel(view) }
                viewModel { (view: ActivityNavigator) -> SlotMachineModel(view) }
                viewModel { (view: ActivityNavigator) -> InvestModel(view) }
                viewModel { (view: ActivityNavigator) -> WalletModel(view) }
                viewModel { (view: ActivityNavigator) -> DrawModel(view) }
                viewModel { (view: ActivityNavigator) -> CityModel(view) }
                viewModel { (view: ActivityNavigator) -> ClockInModel(view) }
                viewModel { (view: ActivityNavigator) -> MainViewModel(view) }
                viewModel { (view: ActivityNavigator) -> WeatherModel(view) }
            })
        }
    }

    /** Hands the ad layer its host, its HTTP, task and device services, and starts the ad SDK. */
    private fun initAdHost() {
        AdDeviceInfo.init(AdSdkProvider())
        AdApiFactory.register(AdApiProvider::class.java, RetrofitAdApiProvider())
        AdApiFactory.register(DispatcherProvider::class.java, DispatcherProviderImpl())
        AdApiFactory.register(DeviceInfo::class.java, DeviceInfoImpl())
        AdSdkInitializer.init(this)
    }

    /**
     * Starts push (its client id and tag answers go to UserState), install attribution (the install
     * parameters go where the main screen reads them; its errors, such as a missing app key, are logged
     * under "ShareInstall") and carrier one-key login (the SIM's number is fetched ahead once the
     * carriers' app ids are known).
     */
    private fun initSdks() {
        STPushManager.getInstance().setPushCallback(object : PushCallback {
            override fun onClientId(clientId: String) {
                UserState.pushClientId.postValue(clientId)
            }

            override fun onSetTagResult(code: String, msg: String) {
                UserState.tokenLiveData.postValue(code)
            }

            override fun onQueryTagResult(code: String, tags: List<String>, msg: String) {
                UserState.pushLiveData.postValue(PushBean().also { it.code = code; it.tags = tags; it.msg = msg })
            }
        })
        SdkEntry.getInstance().init(this, SdkConfig.getInstance())

        ShareInstallSdk.getInstance().initSdk(this, object : SuccessErrorCallback {
            override fun onSuccess() {
            }

            override fun onError(error: String) {
                Log.w("ShareInstall", error)
            }
        })
        ShareInstallSdk.getInstance().registerCallback { params ->
            if (params.isNotEmpty()) SpUtils2.putString(AppConfig.shareInstallKey, params)
        }
        AutoLoginManager.getInstance().business.startAuthPage(this, AuthUiConfig(), null, DialogAuthUiConfig(),
            object : LoginCallback {
                override fun onResult(message: String) {
                    AutoLoginManager.getInstance().requestLogin(null)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Shows the lock-screen news when the screen goes off within the windows of
     * `lock_news_time_points`, for this device and the app key the SDK's servers know.
     */
    private fun initLockScreenNews() {
        val receiver = ScreenOffReceiver()
        receiver.config = LockTaskBean().also { it.timePoints = resources.getStringArray(R.array.lock_news_time_points).toList() }
        receiver.imei = HostDevice.getImei()
        receiver.appKey = AppUtil.getAppKey(this)
        registerReceiver(receiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }
}
