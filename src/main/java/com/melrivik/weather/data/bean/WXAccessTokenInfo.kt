/*
 * Plain token holder; refresh_token starts as "1" rather than empty.
 */
package com.melrivik.weather.data.bean

class WXAccessTokenInfo {
    var access_token: String = ""
    var expires_in: Int = 0
    var refresh_token: String = "1"
    var openid: String = ""
    var scope: String = ""
}
