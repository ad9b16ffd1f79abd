// The views of layout activity_weather_map by id, as the Kotlin synthetic import names them (the compiler plugin is not in this build).
package kotlinx.android.synthetic.main.activity_weather_map

import com.melrivik.weather.R

val android.app.Activity.mapview: com.amap.api.maps.MapView get() = findViewById(R.id.mapview)
val android.app.Activity.location: android.widget.ImageView get() = findViewById(R.id.location)
val android.app.Activity.btn: android.widget.ImageView get() = findViewById(R.id.btn)
val android.app.Activity.seek_play: android.widget.ImageView get() = findViewById(R.id.seek_play)
val android.app.Activity.seek_bar: android.widget.SeekBar get() = findViewById(R.id.seek_bar)
val android.app.Activity.time2: android.widget.TextView get() = findViewById(R.id.time2)
val android.app.Activity.time3: android.widget.TextView get() = findViewById(R.id.time3)
val android.app.Activity.time4: android.widget.TextView get() = findViewById(R.id.time4)
val android.app.Activity.ll_weather_detail: android.widget.LinearLayout get() = findViewById(R.id.ll_weather_detail)
val android.app.Activity.icon_weather: android.widget.ImageView get() = findViewById(R.id.icon_weather)
val android.app.Activity.weather_temp: android.widget.TextView get() = findViewById(R.id.weather_temp)
val android.app.Activity.weather_status: android.widget.TextView get() = findViewById(R.id.weather_status)
val android.app.Activity.air_color: com.whxxcy.mango.core.ui.shapeview.ShapeView get() = findViewById(R.id.air_color)
val android.app.Activity.air: android.widget.TextView get() = findViewById(R.id.air)
val android.app.Activity.cloud: android.widget.TextView get() = findViewById(R.id.cloud)
val android.app.Activity.weight: android.widget.TextView get() = findViewById(R.id.weight)
val android.app.Activity.des: android.widget.TextView get() = findViewById(R.id.des)
val android.app.Activity.chart: com.melrivik.weather.wegdit.LineChartView get() = findViewById(R.id.chart)
