package com.melrivik.weather.data.bean

/**
 * 提现订单
 */
class OrderDetailBean {
    var create_time: String? = null
    var price: String = ""
}
