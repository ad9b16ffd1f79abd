// The views of layout activity_setting by id, as the Kotlin synthetic import names them (the compiler plugin is not in this build).
package kotlinx.android.synthetic.main.activity_setting

import com.melrivik.weather.R

val android.app.Activity.person: android.widget.LinearLayout get() = findViewById(R.id.person)
val android.app.Activity.account_safe: android.widget.LinearLayout get() = findViewById(R.id.account_safe)
val android.app.Activity.notify: android.widget.LinearLayout get() = findViewById(R.id.notify)
val android.app.Activity.about: android.widget.LinearLayout get() = findViewById(R.id.about)
val android.app.Activity.ll_check_upload: android.widget.LinearLayout get() = findViewById(R.id.ll_check_upload)
val android.app.Activity.ver: android.widget.TextView get() = findViewById(R.id.ver)
val android.app.Activity.qq: android.widget.TextView get() = findViewById(R.id.qq)
val android.app.Activity.exit: android.widget.TextView get() = findViewById(R.id.exit)
