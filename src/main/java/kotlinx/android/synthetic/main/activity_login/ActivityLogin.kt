// The views of layout activity_login by id, as the Kotlin synthetic import names them (the compiler plugin is not in this build).
package kotlinx.android.synthetic.main.activity_login

import com.melrivik.weather.R

val android.app.Activity.login_onkey: android.widget.TextView get() = findViewById(R.id.login_onkey)
val android.app.Activity.login_phone: android.widget.TextView get() = findViewById(R.id.login_phone)
val android.app.Activity.login_wechat: android.widget.TextView get() = findViewById(R.id.login_wechat)
val android.app.Activity.login_check: android.widget.CheckBox get() = findViewById(R.id.login_check)
val android.app.Activity.tv_tint: android.widget.TextView get() = findViewById(R.id.tv_tint)
val android.app.Activity.service: android.widget.TextView get() = findViewById(R.id.service)
val android.app.Activity.privacy: android.widget.TextView get() = findViewById(R.id.privacy)
