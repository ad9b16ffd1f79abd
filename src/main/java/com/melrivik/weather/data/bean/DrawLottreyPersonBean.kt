/*
 * Pairs a nickname with a whole-number bonus; neither starts as null.
 */
package com.melrivik.weather.data.bean

class DrawLottreyPersonBean {
    var nickname: String = ""//昵称
    var bonus: Int = 0//奖品，当前是金额
}
