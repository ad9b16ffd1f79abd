package com.melrivik.weather.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.melrivik.weather.BackendTest
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The lottery: three draws, the first treasure box, the records, three more draws after a reward video. */
@RunWith(RobolectricTestRunner::class)
class SlotMachineTest : BackendTest() {

    /** The ad config as TimerService polls and saves it. */
    private fun saveAdConfig() {
        val conn = URL(backend.baseUrl() + "app-adcontrol/advpolling.config").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        val answer = JsonParser.parseString(conn.inputStream.bufferedReader().readText()).asJsonObject
        NewsAdUtils.saveAdConfig(Gson().toJson(answer.getAsJsonObject("advs").getAsJsonObject("adv_position")))
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Closes the reward dialog showing (its coins or plays) once its close button counted down. */
    private fun closeRewardDialog(): String {
        waitFor("the reward dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val tip = listOf(android.support.shadow.R.id.reward_tip, android.support.shadow.R.id.lottery_tip)
            .map { dialog.findViewById<TextView>(it) }.first { it.visibility == android.view.View.VISIBLE }.text.toString()
        idle(4)
        dialog.findViewById<TextView>(android.support.shadow.R.id.close).performClick()
        return tip
    }

    /**
     * Waits for what a reward video gives. The ad config puts the GDT SDK (its stand-in ends the video
     * itself) or the own server first at random; the own server's video is watched to its end on the
     * player screen the page starts, then closed.
     */
    private fun watchRewardVideo(page: Activity, what: String, done: () -> Boolean) {
        var player: Intent? = null
        waitFor("$what or the video player") {
            player = player ?: shadowOf(page).nextStartedActivity?.takeIf { it.component?.className == RewardVideoAdActivity::class.java.name }
            done() || player != null
        }
        player?.let {
            val screen = Robolectric.buildActivity(RewardVideoAdActivity::class.java, it).setup().get()
            waitFor("the video to start") { screen.findViewById<View>(android.support.shadow.R.id.loading_progressbar).visibility == View.INVISIBLE }
            idle(16)
            ShadowDialog.getLatestDialog().findViewById<View>(android.support.shadow.R.id.iv_close).performClick()
            waitFor(what, done)
        }
    }

    @Test
    fun drawOpenATreasureBoxSeeTheRecordsAndDrawAgainAfterAVideo() {
        loginAsGuest()
        saveAdConfig()
        val page = open(SlotMachineActivity::class.java)
        val times = page.findViewById<TextView>(R.id.times)
        waitFor("the lottery info") { times.text.toString() == "3" }
        assertEquals("a new player's welcome", "恭喜获得3次抽奖机会", closeRewardDialog())

        repeat(3) { n ->
            val before = UserState.coinLiveData.value
            tap(page.findViewById(R.id.btn))
            waitFor("draw ${n + 1}") { UserState.coinLiveData.value !== before }
            idle(7)
                assertTrue(closeRewardDialog().isNotEmpty())
            waitFor("the plays left") { times.text.toString() == "${2 - n}" }
        }

        // the first box opens after 3 draws: a video, then its 20 coins
        tap(page.findViewById(R.id.reward1))
        val confirm = ShadowDialog.getLatestDialog()
        tap(confirm.findViewById(R.id.tv_ok))
        watchRewardVideo(page, "the box opened") { page.viewModel.infoData.value?.treasure?.box_1_status == 1 }
        assertTrue(closeRewardDialog().isNotEmpty())

        val records = open(SlotMachineRecordActivity::class.java)
        val list = records.findViewById<ListView>(R.id.lv)
        waitFor("the records") { list.adapter?.count == 3 }
        assertEquals("the day header over the first draw only", listOf(true, false, false),
            (0 until 3).map { list.item(it).findViewById<android.view.View>(R.id.ll).visibility == android.view.View.VISIBLE })

        // no plays left: a reward video gives three more
        tap(page.findViewById(R.id.btn))
        watchRewardVideo(page, "three more plays") { times.text.toString() == "3" }
    }
}
