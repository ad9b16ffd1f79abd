package com.melrivik.weather.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.model.WeatherModel
import com.melrivik.weather.util.WeatherDisplayHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The share card is drawn as on a device (the native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class InviteTest : AccountTest() {

    @Test
    fun invitePageShowsTheInviteCodeAndSharesItsCardToWeChat() {
        WeChatApp.install()
        loginByPhone("13800138020")
        // the share card shows the city's weather, as the weather tab has loaded it
        WeatherModel(screen).loadWeatherFromServer(WeatherBean().apply { regioncode = "330100"; regionname = "杭州" }, 0) {}
        waitFor("the weather") { WeatherDisplayHelper.weatherList.isNotEmpty() }
        val page = open(InvestActivity::class.java, Intent().putExtra("from", "1003"))
        val code = UserState.userInfo!!.inviteid
        assertEquals(code, page.findViewById<TextView>(R.id.code).text.toString())

        tap(page.findViewById(R.id.copy))
        val clip = (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())

        tap(page.findViewById(R.id.btn_wechat))
        var sent: Bundle? = null
        waitFor("the share to WeChat") {
            sent = WeChatApp.lastRequest() ?: sent
            sent != null
        }
        assertEquals(0, sent!!.getInt("_wxapi_sendmessagetowx_req_scene"))
        assertEquals("com.tencent.mm.sdk.openapi.WXImageObject", sent!!.getString("_wxobject_identifier_"))
    }
}
