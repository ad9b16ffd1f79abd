package com.melrivik.weather.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.melrivik.weather.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The WeChat app's side, which can't be had on the emulated device: it is "installed" (a package
 * with the signature the SDK checks), reads what the app sent it and answers through the SDK's own
 * channel to the app's WXEntryActivity, as WeChat does after the person confirms.
 */
object WeChatApp {
    private const val PACKAGE = "com.tencent.mm"
    private val app get() = RuntimeEnvironment.getApplication()

    fun install() {
        val field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
        field.isAccessible = true
        @Suppress("DEPRECATION")
        val info = PackageInfo().apply {
            packageName = PACKAGE
            signatures = arrayOf(Signature(field.get(null) as String))
        }
        shadowOf(app.packageManager).installPackage(info)
    }

    /** The extras of the last request the app sent to WeChat, or null. */
    fun lastRequest(): Bundle? {
        var last: Intent? = null
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            if (next.component?.packageName == PACKAGE) last = next
        }
        return last?.extras
    }

    /** WeChat's answer [resp] arriving at the app: the WXEntryActivity it starts. */
    fun answer(resp: BaseResp): WXEntryActivity {
        val bundle = Bundle()
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid="
            this.bundle = bundle
        })
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
    }
}
