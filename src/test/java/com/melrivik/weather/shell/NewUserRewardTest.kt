package com.melrivik.weather.shell

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewUserRewardTest : ShellTest() {

    private fun newUserDialog(): Dialog? =
        ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.reward) != null }

    @Test
    fun theNewUsersRewardIsOfferedOnceAndItsClaimAddsTheCoinsTheTabsShow() {
        val main = startToMain()
        waitFor("the coin balance") { UserState.coinLiveData.value != null }
        waitFor("the new user's reward") { newUserDialog() != null }
        val dialog = newUserDialog()!!
        assertEquals("300", dialog.findViewById<TextView>(R.id.reward).text.toString())
        assertFalse(SpUtils2.getBoolean(AppConfig.newPersonKey, true))
        val before = UserState.coinLiveData.value!!.balance

        tap(dialog.findViewById(R.id.tv_ok))
        assertFalse(dialog.isShowing)
        waitFor("the claimed coins") { UserState.coinLiveData.value!!.balance == before + 300 }

        tap(main.findViewById(R.id.tab4))
        waitFor("the Mine tab's coins") { main.findViewById<TextView>(R.id.tv_coin_count).text.toString() == "${before + 300}" }
        // back on the main screen later the offer is not made again
        ShadowDialog.reset()
        this.main.pause().resume()
        waitFor("the points query") { UserState.coinLiveData.value!!.balance == before + 300 }
        assertEquals(null, newUserDialog())
    }
}
