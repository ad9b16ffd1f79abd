/*
 * Resets the shared user-info live data to a fresh WXUserInfo whenever a received value, or the
 * default used for null, has a code other than -5.
 */
package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.util.UserInfoRepository

object UserInfoObserver : Observer<WXUserInfo> {
    override fun onChanged(userInfo: WXUserInfo?) {
        if ((userInfo ?: WXUserInfo::class.java.newInstance()).code != -5) {
            UserInfoRepository.wxUserInfoLiveData.value = WXUserInfo()
        }
    }

}
