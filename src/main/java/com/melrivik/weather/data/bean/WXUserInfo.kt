/*
 * Holds profile fields plus code and wxCode; code starts at -5 until set.
 */
package com.melrivik.weather.data.bean

class WXUserInfo {
    var code: Int = -5
    var wxCode: String = ""
    var openid: String = ""
    var nickname: String = ""
    var sex: String = ""
    var province: String = ""
    var city: String = ""
    var country: String = ""
    var headimgurl: String = ""
    var privilege: Array<String>? = null
    var unionid: String = ""
    /**
     * contentToString prints privilege's elements, or null when it is unset; wxCode is left out.
     */
    override fun toString(): String {
        return "WXUserInfo(code=$code, openid='$openid', nickname='$nickname', sex='$sex', province='$province', city='$city', country='$country', headimgurl='$headimgurl', privilege=${privilege?.contentToString()}, unionid='$unionid')"
    }
}
