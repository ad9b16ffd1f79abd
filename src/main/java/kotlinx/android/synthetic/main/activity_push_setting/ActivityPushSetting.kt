// The views of layout activity_push_setting by id, as the Kotlin synthetic import names them (the compiler plugin is not in this build).
package kotlinx.android.synthetic.main.activity_push_setting

import com.melrivik.weather.R

val android.app.Activity.push_permission: android.widget.LinearLayout get() = findViewById(R.id.push_permission)
val android.app.Activity.open_notify: android.widget.TextView get() = findViewById(R.id.open_notify)
val android.app.Activity.btn_open_notify: android.widget.TextView get() = findViewById(R.id.btn_open_notify)
val android.app.Activity.cb_day: com.melrivik.baselibray.wegdit.SwitchButton get() = findViewById(R.id.cb_day)
val android.app.Activity.ll_day_time: android.widget.LinearLayout get() = findViewById(R.id.ll_day_time)
val android.app.Activity.day_time: android.widget.TextView get() = findViewById(R.id.day_time)
val android.app.Activity.cb_night: com.melrivik.baselibray.wegdit.SwitchButton get() = findViewById(R.id.cb_night)
val android.app.Activity.ll_night_time: android.widget.LinearLayout get() = findViewById(R.id.ll_night_time)
val android.app.Activity.night_time: android.widget.TextView get() = findViewById(R.id.night_time)
