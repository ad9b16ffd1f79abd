package com.melrivik.weather.model

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.weather.BackendTest
import com.melrivik.weather.config.UserState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserModelTest : BackendTest() {

    @Test
    fun userInfoOfTheSignedInGuest() {
        loginAsGuest()
        val model = screen.getViewModel(UserModel::class) { parametersOf(screen) }

        model.getUserInfo()
        waitFor("the user info") { model.userInfoLiveData.value != null }

        val info = model.userInfoLiveData.value!!
        assertEquals(DeviceInfo.accid, info.accid)
        assertEquals(info, UserState.userInfo)
        assertEquals(info.info!![0].nickname, model.currentUser!!.nickname)
    }
}
