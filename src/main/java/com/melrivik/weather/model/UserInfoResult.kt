/*
 * Handles the user-info response by storing the first UserInfoBean in UserState.userInfo and
 * setting DeviceInfo.userType from one of its info entries.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.common.orDefault
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.net.CallResult

class UserInfoResult : CallResult<Any?>() {
    override fun ok(t: Any?) {
        val list = t as List<UserInfoBean>?
        super.ok(list)
        // A null or empty list leaves userType and userInfo unchanged.
        if (list.orDefault().isNotEmpty()) {
            var info: UserInfoBean.InfoBean? = null
            // The loop ends with the last entry if its usertype equals Constants.Tab.tabThree, and
            // otherwise with the first entry. For [a, b] where b is not tabThree, b resets info to
            // a. An empty info list leaves info null, so the default InfoBean's usertype is used.
            for (it in (list.orDefault()[0] ?: UserInfoBean()).info.orDefault()) {
                info = it
                if (it.usertype == Constants.Tab.tabThree)
                    continue
                else
                    info = list.orDefault()[0].info.orDefault()[0]
            }
            DeviceInfo.userType = (info ?: UserInfoBean.InfoBean()).usertype
            UserState.userInfo = list.orDefault()[0] ?: UserInfoBean()
        }
    }
}
