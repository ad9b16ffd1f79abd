/*
 * Holds a data string and a nullable list of detail items, each with time, active and coin
 * strings.
 */
package com.melrivik.weather.data.bean

/**
 * 金币明细
 */
class CoinDetailDeal {

    var data = ""
    var list: List<DetailItem>? = null

    class DetailItem {
        var time = ""
        var active = ""
        var coin = ""

        override fun toString(): String {
            return "DetailItem(time='$time', active='$active', coin='$coin')"
        }

    }

    /**
     * The list prints through each DetailItem's own toString, and a null list prints as null.
     */
    override fun toString(): String {
        return "CoinDetailDeal(data='$data', list=$list)"
    }

}
