package com.melrivik.weather.activity

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.net.RetrofitFactory
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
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
    fun withdrawalFromTheWalletsButtonLandsInTheRecords() {
        loginByPhone("13800138007")
        backend.grantCoins("13800138007", 3000)
        WeChatApp.install()
        val wallet = open(WalletActivity::class.java)
        tap(wallet.findViewById(R.id.draw))
        val draw = next(wallet, DrawActivity::class.java)
        val options = draw.findViewById<ListView>(R.id.lv)
        waitFor("the withdraw options") { options.adapter != null }

        // 1元 asks 10000 coins: the WeChat account the money goes to is bound, the code sent, the server refuses
        backend.setClock(LocalDateTime.now().plusMinutes(2))
        options.performItemClick(options.item(1), 1, 1)
        assertNotNull("the WeChat authorization", WeChatApp.lastRequest())
        WeChatApp.answer(SendAuth.Resp().apply { code = "carol" })
        val refused = order(draw, null)
        waitFor("the server's answer") { ShadowToast.getTextOfLatestToast() == "金币余额不足" }
        waitFor("the bound account") { draw.viewModel.drawAccountInfo.value?.payInfos?.firstOrNull()?.type == 1 }

        // 0.3元 for the 3000 coins: the order is placed and the page closes
        backend.setClock(LocalDateTime.now().plusMinutes(4))
        options.performItemClick(options.item(0), 0, 0)
        order(draw, refused)
        waitFor("the withdrawal") { draw.isFinishing }

        val after = open(WalletActivity::class.java)
        val balance = after.findViewById<TextView>(R.id.balance)
        waitFor("the balance") { balance.text.isNotEmpty() }
        assertEquals("the 3000 coins spent, the withdrawal task's 100 won", "100", balance.text.toString())
        tap(after.findViewById(R.id.btn_right))
        val records = next(after, DrawListActivity::class.java).findViewById<ListView>(R.id.lv)
        waitFor("the records") { records.adapter != null }
        assertEquals(1, records.adapter.count)
        assertEquals("0.3元", records.item(0).findViewById<TextView>(R.id.title).text.toString())
    }

    /** Types the code the person read (a new one, not [earlier]) into the page's field and confirms the withdrawal. */
    private fun order(draw: DrawActivity, earlier: String?): String {
        waitFor("the code") { backend.lastSmsCode("13800138007").let { it != null && it != earlier } }
        val code = backend.lastSmsCode("13800138007")!!
        waitFor("the code field") { draw.findViewById<View>(R.id.ll_code).isShown }
        draw.findViewById<EditText>(R.id.et_code).setText(code)
        tap(draw.findViewById(R.id.btn_draw))
        return code
    }
}
