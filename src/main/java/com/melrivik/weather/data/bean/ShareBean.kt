/*
 * Mutable share fields; shareType starts as the string "0", while the other strings start empty
 * and scence at zero.
 */
package com.melrivik.weather.data.bean

class ShareBean {

    var scence:Int = 0
    var title:String = ""
    var shareType:String = "0"
    var des:String = ""
    var from:String = ""
}
