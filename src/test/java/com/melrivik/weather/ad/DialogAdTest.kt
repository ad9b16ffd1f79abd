package com.melrivik.weather.ad

import android.os.Looper
import android.support.shadow.R
import android.support.shadow.RewardInfo
import android.support.shadow.dialog.ValueListener
import android.support.v4.app.FragmentActivity
import android.widget.TextView
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.SyncSplashBean
import com.melrivik.weather.model.PopAdRunnable
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A reward pop-up with its ad, as the app's dialogs ask for one (AdHelper.showAdByType). */
@RunWith(RobolectricTestRunner::class)
class DialogAdTest {
    private val backend = AdBackend()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val callback = object : DialogCallback() {
        override fun onDialogShow() { events.add("show") }
        override fun onDialogCancel() { events.add("exposed") }
        override fun onDialogDismiss() { events.add("close") }
        override fun onDialogNeutral() { events.add("dismissed") }
    }

    @After
    fun stop() = backend.stop()

    private fun goldReward() = RewardInfo().apply {
        type = 2
        slot = "popweather"
        rewardSlot = "rewardvideowea"
        gold = 120
        balance = 3000
        moneyValue = 0.3
    }

    @Test
    fun popUpShowsTheServersAdWithItsReportsAndClosesAfterItsCountdown() {
        backend.saveServerAdConfig()
        AdHelper.showAdByType(activity, goldReward(), ValueListener { }, callback)
        backend.await("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // with an ad the close button takes a tap once it has counted down 3 s
        val close = dialog.findViewById<TextView>(R.id.close)

        assertEquals("恭喜获得120金币", dialog.findViewById<TextView>(R.id.reward_tip).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.ad_title).text.isNotEmpty())
        assertEquals(listOf("exposed", "show"), events)
        backend.await("insert and show reports") {
            backend.server.reports("adv_rep").map { it.name }.containsAll(listOf("showrep", "inviewrep"))
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(close.isEnabled)
        close.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("exposed", "show", "close", "dismissed"), events)
    }

    @Test
    fun doubleRewardPlaysTheRewardVideoOfThePageTagAndAnUnknownSceneOnlyToasts() {
        backend.saveServerAdConfig()
        AdHelper.showAdByType(activity, RewardInfo().apply { type = 3; slot = "nosuchscene" }, ValueListener { }, callback)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("广告位不支持", ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowDialog.getLatestDialog())

        AdHelper.showAdByType(activity, goldReward(), ValueListener { }, callback)
        backend.await("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.double_reward).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(activity.getString(R.string.loading_video), ShadowToast.getTextOfLatestToast())
        backend.await("the page tag's reward video request") {
            backend.server.reports("adv_request").map { it.name }.contains("rewardvideowea") ||
                backend.server.reports("adv_topic").any { it.params["pagetype"] == "rewardvideowea" }
        }
    }

    @Test
    fun homePopUpShowsTheServersImageAdAndCountsTheShow() {
        backend.saveServerAdConfig()
        val rules = Ref.ObjectRef<SyncSplashBean?>().apply { element = SyncSplashBean() }
        PopAdRunnable(activity, rules).run()
        backend.await("the home pop-up") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.ad_title_view).text.isNotEmpty())
        assertEquals(1, SpUtils2.getObject(AppConfig.splashSyncKey, SyncSplashBean::class.java)!!.showMainPopTimes)

        dialog.findViewById<android.view.View>(R.id.close_image_view).performClick()
        assertFalse(dialog.isShowing)
    }
}
