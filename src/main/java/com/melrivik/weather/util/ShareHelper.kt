/*
 * Shares app content to WeChat, either as a rendered weather poster carrying a QR code or as a web
 * page link. share first asks the server for a short link. For shareType "0" it sends that link
 * Base64-encoded to a QR endpoint and renders the returned image into the poster via
 * createShareBitmap; any other type wraps the link in a WXWebpageObject. Both routes end in
 * UserInfoRepository.shareMedia with the scene taken from the ShareBean. A missing link or a
 * failed bitmap shows a toast and stops the share.
 */
package com.melrivik.weather.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.melrivik.baselibray.common.log
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.toast
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.DeviceUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.launch
import com.melrivik.weather.data.bean.ShareBean
import com.melrivik.weather.data.bean.ShareUrlBean
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.util.Calendar

object ShareHelper {

    /**
     * 分享
     */
    fun share(context: Context, share: ShareBean) {
        log("sharefrom=${share.from}")
        launch<ShareUrlBean>(
            prepare = null,
            call = object : CallResult<ShareUrlBean>() {
                override fun ok(result: ShareUrlBean?) {
                    super.ok(result)
                    // A null result becomes an empty bean made by reflection, so the emptiness
                    // check treats it like missing fields; either field being empty aborts with a
                    // toast.
                    val shareUrlBean = result ?: ShareUrlBean::class.java.newInstance()
                    if (shareUrlBean.domainurl.isEmpty() || shareUrlBean.shortlink.isEmpty()) {
                        toast("生成分享图片失败")
                        return
                    }
                    var url = shareUrlBean.domainurl + shareUrlBean.shortlink
                    if (!url.contains("http:") && !url.contains("https:")) {
                        url = "http://" + url
                    }
                    log("url=$url")
                    // The full URL, not only the short link, is Base64-encoded before being sent
                    // to the QR endpoint.
                    if (share.shareType == "0") {
                        val base64 = Base64.encodeToString(url.toByteArray(), Base64.DEFAULT)
                        shareQrCode(context, base64, share.scence)
                    } else {
                        shareWebpage(context, url, share)
                    }
                }
            },
            request = {
                RetrofitFactory.create().获取分享短链(share.from, share.shareType)
            },
            loading = false
        )
    }

    /**
     * 创建分享图片
     */
    fun createShareBitmap(context: Context, base64: String): Bitmap? {
        try {
            val view = View.inflate(context, R.layout.share_layout, null)
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                DeviceUtils2.screenWidth(
                    context
                ), View.MeasureSpec.EXACTLY
            )
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                DeviceUtils2.screenHeight(
                    context
                ), View.MeasureSpec.EXACTLY
            )
            // The first pass uses the exact screen width and height, so the hierarchy is laid out
            // at screen size before its views are filled.
            view.measure(widthMeasureSpec, heightMeasureSpec)
            view.layout(
                0,
                0,
                DeviceUtils2.screenWidth(context),
                DeviceUtils2.screenHeight(context)
            )
            // With no weather at index 0, an empty WeatherBean made by reflection is bound
            // instead.
            val weatherBean = WeatherDisplayHelper.getWeatherAt(0) ?: WeatherBean::class.java.newInstance()
            val location: TextView = view.findViewById(R.id.location)
            setVisible(location, LocationHelper.getLocation().street.isNotEmpty())
            location.text = LocationHelper.getLocation().street

            val layoutBg = view.findViewById<View>(R.id.weather_bg) as RelativeLayout
            layoutBg.setBackgroundResource(WeatherDisplayHelper.getBackgroundRes(weatherBean.wtid))

            val temp: TextView = view.findViewById(R.id.temp)!!
            temp.text = weatherBean.tc

            val weatherImg: ImageView = view.findViewById(R.id.weather)!!
            weatherImg.setImageResource(WeatherDisplayHelper.getIconRes(weatherBean.wtid))

            val weatherTv: TextView = view.findViewById(R.id.tv_weather)!!
            weatherTv.text = "${weatherBean.wt} | 空气质量 ${weatherBean.aqiLevel}"

            val todayTv: TextView = view.findViewById(R.id.tv_today_weather)!!
            // Reads entry 0 of wtablesNew and entry 1 of ybds, so ybds needs at least two items;
            // fewer throw and the method returns null.
            todayTv.text =
                "今天 ${weatherBean.wtablesNew.runIfNull()!![0].wt} ${weatherBean.wtablesNew.runIfNull()!![0].tcr} ${weatherBean.ybds.runIfNull()!![1].wdir}${weatherBean.ybds.runIfNull()!![1].ws}"

            val name: TextView = view.findViewById(R.id.name)!!
            name.text = weatherBean.regionname


            val day: TextView = view.findViewById(R.id.day)!!
            day.text = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()

            val mouth: TextView = view.findViewById(R.id.mouth)!!
            // Calendar.MONTH counts from 0, so adding 1 maps March (2) to index 3 of
            // chineseNumerals.
            mouth.text =
                DateUtils2.chineseNumerals[Calendar.getInstance().get(Calendar.MONTH) + 1] + "月"

            val code: TextView = view.findViewById(R.id.invest_code)!!
            code.text =
                "邀请码:" + (UserState.userInfo ?: UserInfoBean::class.java.newInstance()).inviteid

            // Only the first lifes entry with that name is shown; if none matches, the text is
            // empty.
            val isList = arrayListOf<WeatherBean.LifesBean>()
            weatherBean.lifes.runIfNull()?.forEach {
                if (it.name == "穿衣") {
                    isList.add(it)
                }
            }
            val life: TextView = view.findViewById(R.id.life)!!
            life.text = if (isList.isNotEmpty()) isList[0].desc else ""

            val qcore: ImageView = view.findViewById(R.id.qcore)!!
            // Decodes the QR endpoint's Base64 into image bytes; invalid Base64 throws into the
            // catch, while bytes decodeByteArray can't read give a null bitmap and an empty image.
            qcore.setImageBitmap(
                BitmapFactory.decodeByteArray(
                    Base64.decode(
                        base64,
                        Base64.DEFAULT
                    ), 0, Base64.decode(base64, Base64.DEFAULT).size
                )
            )
            // The second pass is unconstrained, so the bitmap takes the content's own size rather
            // than the screen size.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.buildDrawingCache(false)

            var bitmap = view.drawingCache
            bitmap = bitmap ?: Bitmap::class.java.newInstance()
            // Draws the view again onto the cached bitmap over a transparent fill and returns that
            // bitmap.
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.TRANSPARENT)
            view.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Requests a QR image for the Base64 URL, renders its qrcode_img field into the poster and
     * shares the poster as an image to the given scene.
     */
    private fun shareQrCode(context: Context, url: String, scence: Int) {
        launch<JsonObject>(
            prepare = null,
            call = object : CallResult<JsonObject>() {
                override fun ok(result: JsonObject?) {
                    super.ok(result)
                    val json = result ?: JsonObject::class.java.newInstance()
                    val base64 = json["qrcode_img"].asString
                    val bitmap = createShareBitmap(context, base64)
                    if (bitmap == null) {
                        toast("生成分享图片失败")
                        return
                    }
                    //初始化WXImageObject对象
                    val imgObj = WXImageObject(bitmap)
                    //设置缩略图
                    val thumbBmp = Bitmap.createScaledBitmap(bitmap, 136, 240, true)
                    bitmap.recycle()

                    UserInfoRepository.shareMedia(imgObj, null, thumbBmp, null, scence)
                }
            },
            request = {
                RetrofitFactory.create().生成二维码接口(url)
            },
            loading = false
        )

    }

    /**
     * Shares the URL as a web page, with the title, description and scene from the ShareBean and
     * the app logo as thumbnail.
     */
    private fun shareWebpage(context: Context, url: String, share: ShareBean) {
        val title = share.title
        val thumb = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_logo)
        val des = share.des
        val scence = share.scence
        with(WXWebpageObject()) {
            webpageUrl = url
            UserInfoRepository.shareMedia(this, title, thumb, des, scence)
        }
    }
}
