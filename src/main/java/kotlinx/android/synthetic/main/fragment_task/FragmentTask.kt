// The views of layout fragment_task by id, as the Kotlin synthetic import names them (the compiler plugin is not in this build).
package kotlinx.android.synthetic.main.fragment_task

import com.melrivik.weather.R

val android.support.v4.app.Fragment.statusbar: android.view.View get() = view!!.findViewById(R.id.statusbar)
val android.support.v4.app.Fragment.coin_balance: android.widget.TextView get() = view!!.findViewById(R.id.coin_balance)
val android.support.v4.app.Fragment.money: android.widget.TextView get() = view!!.findViewById(R.id.money)
val android.support.v4.app.Fragment.slot_machine: android.widget.RelativeLayout get() = view!!.findViewById(R.id.slot_machine)
val android.support.v4.app.Fragment.slot_img: android.widget.ImageView get() = view!!.findViewById(R.id.slot_img)
val android.support.v4.app.Fragment.active_circle: android.widget.ImageView get() = view!!.findViewById(R.id.active_circle)
val android.support.v4.app.Fragment.active_time: com.whxxcy.mango.core.ui.shapeview.ShapeView get() = view!!.findViewById(R.id.active_time)
val android.support.v4.app.Fragment.btn_switch: com.melrivik.baselibray.wegdit.SwitchButton get() = view!!.findViewById(R.id.btn_switch)
val android.support.v4.app.Fragment.recycler_view: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.recycler_view)
val android.support.v4.app.Fragment.lv: android.widget.ListView get() = view!!.findViewById(R.id.lv)
