package com.melrivik.weather.shell

import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.model.LoginModel
import com.melrivik.weather.net.RetrofitFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineTabTest : ShellTest() {

    /** Signs in with a phone number as the login screen does (its SMS code, then the login that replaces the guest). */
    private fun phoneLogin(mobile: String) {
        val guest = com.melrivik.baselibray.device.DeviceInfo.token
        RequestLauncher.request({ RetrofitFactory.create().发送短息验证码(mobile, "login") }, screen)
        waitFor("the SMS code") { backend.lastSmsCode(mobile) != null }
        screen.getViewModel(LoginModel::class) { parametersOf(screen) }.loginByPhone(mobile, backend.lastSmsCode(mobile)!!, guest)
        waitFor("the login") { "finish 200" in screen.events }
    }

    @Test
    fun mineTabShowsTheAccountsNicknameInviteCodeAndCoins() {
        val main = startToMain()
        phoneLogin("13800138000")

        tap(main.findViewById(R.id.tab4))
        val tab = main.fragments[3].view!!
        waitFor("the account's info") { UserState.userInfo?.inviteid?.isNotEmpty() == true && tab.findViewById<TextView>(R.id.name).text.isNotEmpty() }
        val info = UserState.userInfo!!
        assertEquals(info.info!![0].nickname, tab.findViewById<TextView>(R.id.name).text.toString())
        assertTrue(tab.findViewById<TextView>(R.id.invest_code).text.endsWith(info.inviteid))
        waitFor("the coins") { tab.findViewById<TextView>(R.id.tv_coin_count).text.toString() == "${UserState.coinLiveData.value?.balance}" }
        assertEquals(String.format("%.2f", UserState.coinLiveData.value!!.balance / 10000.0), tab.findViewById<TextView>(R.id.tv_money).text.toString())
        assertTrue(tab.findViewById<TextView>(R.id.copy).isShown)
    }
}
