/*
 * Past entries, each with a reward count, time, date and nullable prize list; the outer list
 * starts null.
 */
package com.melrivik.weather.data.bean

class SlotMachineRecordBean {

    var list: List<ListBean>? = null

    class ListBean {
        var rewards: Int = 0
        var time: String = ""
        var date: String = ""
        var prize: List<Int>? = null
    }
}
