package com.melrivik.weather.activity

import android.widget.ListView
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.net.RetrofitFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WalletTest : AccountTest() {

    @Test
    fun walletShowsBalanceCoinLogAndWithdrawOptions() {
        loginByPhone("13800138005")
        runBlocking { RetrofitFactory.create().完成任务("200000411", "0").await() }
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val balance = wallet.findViewById<TextView>(R.id.balance)
        waitFor("the balance") { balance.text.isNotEmpty() }
        assertEquals("50", balance.text.toString())
        val log = wallet.findViewById<ListView>(R.id.lv)
        waitFor("the coin log") { log.adapter.count > 0 }
        assertEquals("+50", (log.adapter.getView(0, null, log).findViewById<TextView>(R.id.coin)).text.toString())

        wallet.findViewById<TextView>(R.id.draw).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DrawActivity::class.java.name, started.component!!.className)
        val draw = Robolectric.buildActivity(DrawActivity::class.java, started).setup().get()
        val options = draw.findViewById<ListView>(R.id.lv)
        waitFor("the withdraw options") { options.adapter != null }
        assertEquals(5, options.adapter.count)
        assertEquals("50", draw.findViewById<TextView>(R.id.balance).text.toString())
    }
}
