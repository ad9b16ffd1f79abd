// The views of layout activity_phone_login by id, as the Kotlin synthetic import names them (the compiler plugin is not in this build).
package kotlinx.android.synthetic.main.activity_phone_login

import com.melrivik.weather.R

val android.app.Activity.et_phone: com.melrivik.baselibray.wegdit.ClearEditText get() = findViewById(R.id.et_phone)
val android.app.Activity.icv: com.melrivik.baselibray.wegdit.IdentifyingCodeView get() = findViewById(R.id.icv)
val android.app.Activity.send_msg: com.whxxcy.mango.core.ui.shapeview.ShapeView get() = findViewById(R.id.send_msg)
val android.app.Activity.tip: android.widget.TextView get() = findViewById(R.id.tip)
val android.app.Activity.login: com.whxxcy.mango.core.ui.shapeview.ShapeView get() = findViewById(R.id.login)
