/*
 * Holder for lottery timing state: a bonus count plus an info object whose treasure field uses the
 * TreasureBean type nested in SlotMachineInfoBean.
 */
package com.melrivik.weather.data.bean

class AdLottreyTimes {

    var info: InfoBean? = null
    var bounus: Int = 0

    class InfoBean {

        var starttime: String? = null
        var date: String? = null
        var resttime: Long = 0
        var status: String = ""
        var score: String? = null
        var treasure: SlotMachineInfoBean.TreasureBean? = null
        var numbers: String = "0"
        var advbonus: String = ""
        var term: String? = null
    }
}
