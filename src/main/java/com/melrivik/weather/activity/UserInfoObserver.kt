/*
 * Observer for user info that replaces any value whose code is not -5, counting null as a fresh
 * WXUserInfo, with a new WXUserInfo.
 */
package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.util.UserInfoRepository

object UserInfoObserver:Observer<WXUserInfo> {
    override fun onChanged(userInfo: WXUserInfo?) {
        // code 不为 -5 时重置用户信息
        val info = userInfo ?: WXUserInfo()
        if (info.code != -5) {
            UserInfoRepository.userInfo.value = WXUserInfo()
        }
    }

}
