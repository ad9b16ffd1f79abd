package com.melrivik.weather.ad

import android.os.Looper
import android.support.shadow.R
import android.view.View
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity
import android.support.v4.app.FragmentActivity
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.SyncSplashBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A reward video as the app's screens ask for one (AdHelper), from the own server, played by the own player. */
@RunWith(RobolectricTestRunner::class)
class RewardVideoTest {
    private val backend = AdBackend()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun stop() = backend.stop()

    private fun ownServerPlan(slot: String) = NewsAdUtils.saveAdConfig("""{"$slot":{"onoff":true,"plan":[
        {"adtype":"dsp","numbers":"1","appid":"own","advid":"$slot","child_adtype":"SERVER_API","weights":"1"}]}}""")

    @Test
    fun ownServerVideoPlaysToTheEndAndRewardsWithItsReports() {
        ownServerPlan("rewardvideotaskfl")
        val rewards = mutableListOf<Int>()
        AdHelper.showRewardVideoWithFunc(activity, "rewardvideotaskfl") { rewards.add(it) }
        backend.await("the player screen") { shadowOf(activity).peekNextStartedActivity() != null }
        val player = Robolectric.buildActivity(RewardVideoAdActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        backend.await("the video to start") { player.findViewById<View>(R.id.loading_progressbar).visibility == View.INVISIBLE }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        val endCard = ShadowDialog.getLatestDialog()
        assertTrue(endCard.isShowing)
        endCard.findViewById<View>(R.id.iv_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(0), rewards)
        assertTrue(player.isFinishing)
        assertTrue(SpUtils2.getObject(AppConfig.splashSyncKey, SyncSplashBean::class.java)!!.finishTaskTime > 0)
        backend.await("the show and completion reports") {
            val reps = backend.server.reports("adv_rep").map { it.name }
            val tracks = backend.server.reports("adv_track").map { it.name }
            reps.containsAll(listOf("showrep", "inviewrep")) && tracks.containsAll(listOf("video1", "video7"))
        }
        assertEquals(1, backend.server.reports("adv_video").size)
    }
}
