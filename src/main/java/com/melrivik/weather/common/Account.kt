package com.melrivik.weather.common

import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.isGuest

/** Signed in with an account (not as the guest) that has no mobile yet: the SMS code binds the phone to it. */
fun shouldBindPhone() = isLogin() && !isGuest() && UserState.userInfo?.mobile.isNullOrEmpty()
