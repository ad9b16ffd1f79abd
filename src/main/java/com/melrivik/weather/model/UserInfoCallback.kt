package com.melrivik.weather.model

import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.net.CallResult

class UserInfoCallback(val model: UserModel) : CallResult<List<UserInfoBean>>() {
    override fun ok(data: List<UserInfoBean>?) {
        super.ok(data)
        // An empty list changes nothing: currentUser, userType and stored user info keep their
        // previous values.
        if (data.runIfNull().isNotEmpty()) {
            // Prefer the tabThree user type, then tabTwo, otherwise the first entry
            model.currentUser = (data.runIfNull()[0] ?: UserInfoBean::class.java.newInstance()).info.runIfNull().filter { it.usertype == Constants.Tab.tabThree }.let { preferred ->
                if(preferred.isNotEmpty()) preferred[0] else (data.runIfNull()[0] ?: UserInfoBean::class.java.newInstance()).info.runIfNull().filter { it.usertype == Constants.Tab.tabTwo }.let { fallback -> if(fallback.isNotEmpty()) fallback[0] else data.runIfNull()[0].info.runIfNull().firstOrNull() }
            }

            // userType takes the chosen user's usertype, or a default-constructed InfoBean's
            // when none was chosen.
            DeviceInfo.userType = (model.currentUser ?: UserInfoBean.InfoBean::class.java.newInstance()).usertype
            // Only the first list entry is published and stored; later entries are ignored.
            model.userInfoLiveData.value = data.runIfNull()[0] ?: UserInfoBean::class.java.newInstance()
            UserState.userInfo = data.runIfNull()[0] ?: UserInfoBean::class.java.newInstance()
        }
    }
}
