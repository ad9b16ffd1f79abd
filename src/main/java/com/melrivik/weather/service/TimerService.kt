/*
 * Runs a repeating background cycle inside an unbound Android service that is started from
 * onCreate and stopped in onDestroy. Each cycle fires a sync request whose result is published to
 * UserState and merged into a stored SyncSplashBean. It also fetches ad config in a coroutine,
 * which may change the polling interval and the saved ad settings. Only that coroutine re-posts
 * the runnable, so the next cycle starts after the ad fetch ends, whether it succeeds or fails.
 */
package com.melrivik.weather.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.support.shadow.ads.NewsAdUtils
import com.google.gson.Gson
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.SyncSplashBean
import com.melrivik.weather.data.bean.SyscBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TimerService : Service() {


    /**
     * Lateinit because the runnable must refer to itself when it reschedules, so it is built in
     * onCreate before the first post.
     */
    private lateinit var runnable: Runnable
    /**
     * Created during construction on the main thread, so every cycle runs on the main looper.
     */
    private var handler: Handler = Handler()
    /**
     * Parent of every cycle's coroutine; cancelling it in onDestroy stops any in-flight ad fetch.
     */
    private val job = SupervisorJob()
    // Polling interval in seconds
    private var time = 1800L

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        runnable = Runnable {
            RequestLauncher.request({ RetrofitFactory.create().同步应用信息() }, null, object : CallResult<SyscBean>() {
                override fun ok(data: SyscBean?) {
                    super.ok(data)
                    UserState.syscLiveData.value = data
                    // A null response or missing boot_page falls back to defaults instead of
                    // throwing.
                    val bootPage = (data ?: SyscBean()).boot_page ?: SyscBean.BootPageBean()
                    val spUtils = SpUtils2
                    val splashSyncKey = AppConfig.splashSyncKey
                    val spUtils2 = SpUtils2
                    val splashSyncKey2 = AppConfig.splashSyncKey
                    // Loads the stored bean so that fields not copied below keep their saved
                    // values.
                    val syncSplashBean = spUtils.getObject(splashSyncKey, SyncSplashBean::class.java)
                            ?: SyncSplashBean()
                    syncSplashBean.let {
                        it.no_task_days = bootPage.no_task_days
                        it.first_show_days = bootPage.first_show_days
                        it.task_user = bootPage.task_user
                        it.no_task_user = bootPage.no_task_user
                        it.adv_index_popup = (data
                                ?: SyscBean()).adv_index_popup
                    }
                    spUtils2.saveObject(splashSyncKey2, syncSplashBean)
                }
            }, false)

            GlobalScope.launch(job) {
                try {
                    RetrofitFactory.create().获取广告配置().await()?.takeIf { it.toString().isNotEmpty() }?.run {
                        get("adv_polling_interval").asLong.takeIf { it > 0 }?.let { time = it }
                        // Missing nested ad keys are swallowed here, so a new interval still takes
                        // effect.
                        try {

                            NewsAdUtils.saveAdConfig(Gson().toJson(get("advs").asJsonObject.get("adv_position").asJsonObject))
                            // splashShown is set to the inverse of the onoff flag.
                            UserState.splashShown = !get("advs").asJsonObject.get("adv_position").asJsonObject.get("bigundercheck").asJsonObject.get("onoff").asBoolean
                        } catch (e: Exception) {

                        }
                    }
                    handler.postDelayed(runnable, time * 1000)
                } catch (e: Exception) {
                    // Rethrowing lets job.cancel end the loop without re-posting.
                    if (e is CancellationException) throw e
                    handler.postDelayed(runnable, time * 1000)
                }
            }

        }
        // The first cycle runs immediately.
        handler.post(runnable)
    }

    override fun onDestroy() {
        job.cancel()
        // A null token clears every pending post of the runnable.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
