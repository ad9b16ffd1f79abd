// The views of layout fragment_mine by id, as the Kotlin synthetic import names them (the compiler plugin is not in this build).
package kotlinx.android.synthetic.main.fragment_mine

import com.melrivik.weather.R

val android.support.v4.app.Fragment.head: android.widget.ImageView get() = view!!.findViewById(R.id.head)
val android.support.v4.app.Fragment.name: android.widget.TextView get() = view!!.findViewById(R.id.name)
val android.support.v4.app.Fragment.invest_code: android.widget.TextView get() = view!!.findViewById(R.id.invest_code)
val android.support.v4.app.Fragment.copy: android.widget.TextView get() = view!!.findViewById(R.id.copy)
val android.support.v4.app.Fragment.invest: android.widget.TextView get() = view!!.findViewById(R.id.invest)
val android.support.v4.app.Fragment.tv_coin_count: android.widget.TextView get() = view!!.findViewById(R.id.tv_coin_count)
val android.support.v4.app.Fragment.tv_money: android.widget.TextView get() = view!!.findViewById(R.id.tv_money)
val android.support.v4.app.Fragment.ll_push: android.widget.TextView get() = view!!.findViewById(R.id.ll_push)
val android.support.v4.app.Fragment.ll_wallet: android.widget.TextView get() = view!!.findViewById(R.id.ll_wallet)
val android.support.v4.app.Fragment.ll_price: android.widget.TextView get() = view!!.findViewById(R.id.ll_price)
val android.support.v4.app.Fragment.ll_gonglue: android.widget.TextView get() = view!!.findViewById(R.id.ll_gonglue)
val android.support.v4.app.Fragment.ll_invest: android.widget.TextView get() = view!!.findViewById(R.id.ll_invest)
val android.support.v4.app.Fragment.ll_setting: android.widget.TextView get() = view!!.findViewById(R.id.ll_setting)
val android.support.v4.app.Fragment.ll_ad: android.widget.LinearLayout get() = view!!.findViewById(R.id.ll_ad)
val android.support.v4.app.Fragment.touch_intercept_layout: android.support.shadow.view.TouchInterceptLinearLayout get() = view!!.findViewById(R.id.touch_intercept_layout)
val android.support.v4.app.Fragment.ad_title: android.widget.TextView get() = view!!.findViewById(R.id.ad_title)
val android.support.v4.app.Fragment.ad_logo: android.widget.ImageView get() = view!!.findViewById(R.id.ad_logo)
val android.support.v4.app.Fragment.rl_ad: android.widget.FrameLayout get() = view!!.findViewById(R.id.rl_ad)
val android.support.v4.app.Fragment.ad_image: android.widget.ImageView get() = view!!.findViewById(R.id.ad_image)
val android.support.v4.app.Fragment.gdt_container: com.android.ots.flavor.gdt.MediationContainer get() = view!!.findViewById(R.id.gdt_container)
val android.support.v4.app.Fragment.template_ad_container: android.widget.LinearLayout get() = view!!.findViewById(R.id.template_ad_container)
