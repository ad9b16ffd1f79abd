package com.melrivik.weather.activity

import android.widget.ListView
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.model.DrawModel
import com.melrivik.weather.model.WalletModel
import com.melrivik.weather.net.RetrofitFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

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

    @Test
    fun withdrawalShowsInTheWithdrawRecords() {
        loginByPhone("13800138007")
        backend.grantCoins("13800138007", 3000)
        var bound = false
        WalletModel(screen).bindDrawAccount("carol") { bound = true }
        waitFor("the WeChat withdraw account") { bound }
        // a minute after the login's code, the exchange code may be sent
        backend.setClock(LocalDateTime.now().plusMinutes(2))
        val draw = DrawModel(screen)
        draw.sendExchangeCode {}
        draw.createOrder(smsCode("13800138007"), 3000f, "cash_0_3", "")
        waitFor("the withdrawal") { screen.events.any { it.startsWith("finish") } }

        val wallet = open(WalletActivity::class.java)
        tap(wallet.findViewById(R.id.btn_right))
        val records = next(wallet, DrawListActivity::class.java).findViewById<ListView>(R.id.lv)
        waitFor("the records") { records.adapter != null }
        assertEquals(1, records.adapter.count)
        assertEquals("0.3元", records.item(0).findViewById<TextView>(R.id.title).text.toString())
    }
}
