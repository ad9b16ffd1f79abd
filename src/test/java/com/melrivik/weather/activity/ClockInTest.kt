package com.melrivik.weather.activity

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.weather.BackendTest
import com.melrivik.weather.R
import com.melrivik.weather.model.ClockInModel
import com.melrivik.weather.util.WeatherDialogs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Early-rise clock-in: sign up for tomorrow's round, clock in inside its window, take the reward, see the records. */
@RunWith(RobolectricTestRunner::class)
class ClockInTest : BackendTest() {

    @Test
    fun pageShowsTheNextRound() {
        loginAsGuest()
        val page = open(ClockInActivity::class.java)
        val name = page.findViewById<TextView>(R.id.name)
        waitFor("the round") { name.text.isNotEmpty() }
        assertEquals(LocalDate.now().plusDays(1).toString().replace("-", "").substring(2) + "期", name.text.toString())
    }

    @Test
    fun signUpClockInRewardAndRecords() {
        loginAsGuest()
        val model = screen.getViewModel(ClockInModel::class) { parametersOf(screen) }
        val tomorrow = LocalDate.now().plusDays(1)
        val round = "CK" + tomorrow.toString().replace("-", "")
        model.loadActiveInfo()
        waitFor("the next round") { model.activeInfo.value?.taskId == round }

        var signedUp = false
        model.signUp { signedUp = true }
        waitFor("the sign-up") { signedUp }
        // the page's sign-up dialog: the round's day and window, and when its reward is settled
        val joined = WeatherDialogs.showJoinClockInDialog(screen, model.activeInfo.value!!)
        val day = tomorrow.format(DateTimeFormatter.ofPattern("MM-dd"))
        assertEquals("$day\n(05:00-08:00)", joined.findViewById<TextView>(R.id.during).text.toString())
        assertEquals("$day($tomorrow 08:00:00)", joined.findViewById<TextView>(R.id.reward).text.toString())
        joined.dismiss()

        backend.setClock(tomorrow.atTime(6, 30))
        model.loadActiveInfo()
        waitFor("the round to open") { model.activeInfo.value?.user?.status == 1 && model.activeInfo.value?.taskId == round }
        var answer: Boolean? = null
        model.applyEnsureClockIn(screen) { answer = it }
        waitFor("the clock-in dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("one of the round's sign-ins", "1", dialog.findViewById<TextView>(R.id.day).text.toString())
        dialog.findViewById<TextView>(R.id.join_btn).performClick()
        assertEquals(true, answer)

        backend.setClock(tomorrow.atTime(8, 30))
        open(ClockInActivity::class.java)
        waitFor("the reward dialog") { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.btn) != null } }
        val reward = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.btn) != null }
        assertEquals("the pool: 10000 and 100 for the one sign-up", "10100", reward.findViewById<TextView>(R.id.coin).text.toString())
        assertEquals(round.substring(4) + "期", reward.findViewById<TextView>(R.id.title).text.toString())

        val records = Robolectric.buildActivity(ClockInRecordActivity::class.java,
            Intent(BaseApplication.context, ClockInRecordActivity::class.java)
                .putExtra("date", tomorrow.plusDays(1).toString().replace("-", ""))).setup().get()
        waitFor("the records") { records.findViewById<ListView>(R.id.lv).adapter != null }
        assertEquals("10100", records.findViewById<TextView>(R.id.sum_coin).text.toString())
        assertEquals("1", records.findViewById<TextView>(R.id.join_times).text.toString())
        val row = records.findViewById<ListView>(R.id.lv).adapter.getView(0, null, records.findViewById(R.id.lv))
        assertEquals("已打卡", row.findViewById<TextView>(R.id.status).text.toString())
    }
}
