/*
 * Drives the morning and evening weather reminder settings screen. Saved push-city data from
 * SpUtils2 seeds the checkboxes and time labels. Each toggle or time pick rebuilds
 * UserState.pushCity and sends day time, night time, OS version and city code as STPushManager
 * tags. onResume gates the controls on notification permission and queries the tags. Tags that
 * arrive through UserState.pushLiveData are sorted by hour into the day or night slot. The
 * tokenLiveData observer either restores the cached slot values or snapshots the current UI and
 * persists pushCity.
 */
package com.melrivik.weather.activity

import android.app.NotificationManager
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.app.ui.base.BaseActivity
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.common.valueOrDefault
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.launchRequest
import com.melrivik.weather.config.onClickRequest
import com.melrivik.weather.data.bean.PushBean
import com.melrivik.weather.data.bean.PushCityBean
import com.melrivik.weather.util.NotificationHelper
import com.melrivik.weather.util.WeatherDialogs
import com.melrivik.weather.util.WeatherDisplayHelper
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag
import kotlinx.android.synthetic.main.activity_push_setting.*

class PushSettingActivity : BaseActivity() {
    // Read in initData from SpUtils2 under AppConfig.pushCodeKey and null when nothing was saved;
    // updatePushTags then substitutes a blank PushCityBean, so the first city in weatherList is
    // chosen.
    private var pushCityBean:PushCityBean? = null
    // Set only when a tag from pushLiveData falls in a slot's hour window; the tokenLiveData
    // observer writes these flags back to the checkboxes.
    private var dayEnabled = false
    private var nightEnabled = false
    // Default slot times, also passed to valueOrDefault in initViews.
    private var dayTime = "7:00"
    private var nightTime = "18:30"
    private var cityCode = ""
    override fun initData(bundle: Bundle?) {
        pushCityBean = SpUtils2.getObject(AppConfig.pushCodeKey, PushCityBean::class.java)
        setTitleBar("早晚天气提醒")
        open_notify.onClickRequest("") {
            NotificationHelper.openNotificationSettings(this)
        }
        btn_open_notify.onClickRequest("") {
            NotificationHelper.openNotificationSettings(this)
        }
        ll_day_time.onClickRequest("") {
            if (cb_day.isChecked) {
                // The two branches differ only in the first number passed (5 or 7); both end at
                // 11, inside the 5–11 hour window that initViews uses to classify day tags.
                if(!DeviceUtils.isCompactPicker()) {
                    WeatherDialogs.showTimePicker(this, 5, 11) { hour: Int, minute: Int ->
                        day_time.text = "$hour:${if (minute == 0) "00" else minute.toString()}"
                        // Sends the tags as soon as a time is picked, reading the label just set.
                        updatePushTags(this)
                    }
                }else{
                    WeatherDialogs.showTimePicker(this, 7, 11) { hour: Int, minute: Int ->
                        day_time.text = "$hour:${if (minute == 0) "00" else minute.toString()}"
                        updatePushTags(this)
                    }
                }
            }
        }
        ll_night_time.onClickRequest("") {
            // Times can only be picked while the matching checkbox is checked.
            if (cb_night.isChecked) {
                if(!DeviceUtils.isCompactPicker()) {
                    WeatherDialogs.showTimePicker(this, 16, 22) { hour: Int, minute: Int ->
                        night_time.text = "$hour:${if (minute == 0) "00" else minute.toString()}"
                        updatePushTags(this)
                    }
                }else{
                    // The upper number is 21 here and 22 in the other branch, while tag parsing
                    // accepts hours 12–22 for night.
                    WeatherDialogs.showTimePicker(this, 16, 21) { hour: Int, minute: Int ->
                        night_time.text = "$hour:${if (minute == 0) "00" else minute.toString()}"
                        updatePushTags(this)
                    }
                }
            }
        }
        // Toggling re-sends the tags; an unchecked slot is sent as an empty tag, and the time
        // label is greyed out.
        cb_night.setOnCheckedChangeListener { _, isChecked ->
            launchRequest("")
            updatePushTags(this@PushSettingActivity)
            if (isChecked)
                night_time.setTextColor(Color.parseColor("#FF222222"))
            else {
                night_time.setTextColor(Color.parseColor("#FFAAAAAA"))
            }
        }
        cb_day.setOnCheckedChangeListener { _, isChecked ->
            launchRequest("")
            updatePushTags(this@PushSettingActivity)
            if (isChecked)
                day_time.setTextColor(Color.parseColor("#FF222222"))
            else {
                day_time.setTextColor(Color.parseColor("#FFAAAAAA"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val manager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // On API 26 and above, the CHANNEL_ID channel must also not be set to IMPORTANCE_NONE;
        // older versions rely on isNotificationEnabled alone.
        val isEnable = NotificationHelper.isNotificationEnabled(this) && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager.getNotificationChannel(NotificationHelper.CHANNEL_ID).importance != NotificationManager.IMPORTANCE_NONE else true
        // When notifications are off, the permission banner shows and all four controls are
        // disabled.
        setVisible(push_permission, !isEnable)
        cb_day.isEnabled = isEnable
        cb_night.isEnabled = isEnable
        ll_day_time.isEnabled = isEnable
        ll_night_time.isEnabled = isEnable
        // Queries the current tags on each resume.
        STPushManager.getInstance().queryTag(this)
    }

    override fun initViews() {
        pushCityBean?.run {
            runSafely {
                // A saved non-empty time means that reminder was on.
                cb_day.setChecked(dayTime.isNotEmpty(), false)
                cb_night.setChecked(nightTime.isNotEmpty(), false)
                day_time.text = dayTime.valueOrDefault(this@PushSettingActivity.dayTime)
                night_time.text = nightTime.valueOrDefault(this@PushSettingActivity.nightTime)
            }
        }
        UserState.pushLiveData.observeSingle(this, Observer {
            runSafely {
                // A null value is replaced by a fresh PushBean so the tags check can run.
                if ((it ?: PushBean::class.java.newInstance()).tags.runIfNull().isNotEmpty()) {
                    (it ?: PushBean::class.java.newInstance()).tags.runIfNull().forEach {
                        // Only tags containing ':' are treated as times.
                        if (it.contains(":").not()) return@forEach
                        // 按小时区分早间和晚间提醒
                        val hour = it.split(":")[0].toInt()
                        if (5 <= hour && 11 >= hour) {
                            dayTime = it
                            dayEnabled = true
                            day_time.text = it
                            cb_day.setChecked(true, false)
                        }else
                        if (12<= hour && 22 >= hour) {
                            nightTime = it
                            nightEnabled = true
                            night_time.text = it
                            cb_night.setChecked(true, false)
                        }
                    }
                    // Resets the LiveData to an empty PushBean after applying, so the same tags
                    // are not applied again.
                    UserState.pushLiveData.value = PushBean()
                }
            }
        })
        UserState.tokenLiveData.observeSingle(this, Observer {
            // A non-default token restores the cached slot values; the default code instead
            // snapshots the UI into the fields and persists pushCity.
            if (it != Constants.TaskCodes.defaultCode) {
                day_time.text = dayTime
                cb_day.setChecked(dayEnabled, false)
                night_time.text = nightTime
                cb_night.setChecked(nightEnabled, false)
            }else{
                dayTime = day_time.text.toString()
                dayEnabled = cb_day.isChecked
                nightTime = night_time.text.toString()
                nightEnabled = cb_night.isChecked
                SpUtils2.saveObject(AppConfig.pushCodeKey, UserState.pushCity)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_push_setting
    }

    companion object {
        private fun updatePushTags(activity: PushSettingActivity) {
            // Unchecked slots become empty strings, and these are sent as tags.
            val dayTime = if (activity.cb_day.isChecked) activity.day_time.text.toString() else ""
            val nightTime = if (activity.cb_night.isChecked) activity.night_time.text.toString() else ""
            // With no cities loaded, only a toast is shown and no tags are sent.
            if (WeatherDisplayHelper.weatherList.isEmpty()) {
                showToast("")
            } else {
                UserState.pushCity.run {
                    this.dayTime = dayTime
                    this.nightTime = nightTime
                    UserState.pushCity = this
                }

                val pushCode =
                    if (WeatherDisplayHelper.weatherList.any { it.regioncode == (activity.pushCityBean ?: PushCityBean::class.java.newInstance()).code }.not()) {
                        UserState.pushCity.isLocation = WeatherDisplayHelper.weatherList[0].isLocation
                        WeatherDisplayHelper.weatherList[0].regioncode
                    } else {
                        UserState.pushCity.isLocation = (activity.pushCityBean ?: PushCityBean::class.java.newInstance()).isLocation
                        (activity.pushCityBean ?: PushCityBean::class.java.newInstance()).code
                    }
                // Stores the chosen code so pushCity, which the tokenLiveData observer persists,
                // matches the tag sent.
                UserState.pushCity.code = pushCode
                //通过 STPushManager类的setTag方法设置tag
                STPushManager.getInstance()
                    .setTag(activity, Tag(dayTime), Tag(nightTime), Tag(DeviceInfo.getOsVersion()), Tag(pushCode))
            }
        }
    }
}
