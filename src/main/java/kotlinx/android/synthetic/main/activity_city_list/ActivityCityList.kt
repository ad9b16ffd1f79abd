// The views of layout activity_city_list by id, as the Kotlin synthetic import names them (the compiler plugin is not in this build).
package kotlinx.android.synthetic.main.activity_city_list

import com.melrivik.weather.R

val android.app.Activity.topbar: android.widget.RelativeLayout get() = findViewById(R.id.topbar)
val android.app.Activity.back: android.widget.ImageView get() = findViewById(R.id.back)
val android.app.Activity.edit: android.widget.TextView get() = findViewById(R.id.edit)
val android.app.Activity.et: android.widget.TextView get() = findViewById(R.id.et)
val android.app.Activity.location: android.widget.TextView get() = findViewById(R.id.location)
val android.app.Activity.add_city: android.widget.TextView get() = findViewById(R.id.add_city)
val android.app.Activity.swipeRefreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val android.app.Activity.recycler_view: com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView get() = findViewById(R.id.recycler_view)
