/*
 * Holds user strings such as id, nickname, avatar, payName, province, city and type, each empty by
 * default.
 */
package com.melrivik.weather.data.bean

class BindDrawBean {
    var avatar = ""
    var city = ""
    var nickName = ""
    var payName = ""
    var province = ""
    var type = ""
    var userId = ""
}
