/*
 * Holds the current user and single-delivery user info; getUserInfo runs fetchUserInfo through
 * RequestLauncher, and UserInfoCallback fills both fields.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.util.livedata.SingleLiveData

class UserModel(val view: ActivityNavigator) : BaseViewModel(view) {
    /**
     * UserInfoCallback sets this on a non-empty response, and it may still be null afterwards.
     */
    var currentUser: UserInfoBean.InfoBean? = null
    val userInfoLiveData = SingleLiveData<UserInfoBean>()

    fun getUserInfo() = RequestLauncher.launch({ fetchUserInfo() }, view, UserInfoCallback(this), false)
}
