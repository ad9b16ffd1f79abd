/*
 * Mutable slot-machine state mixing Int, Long and string-typed numbers: numbers, advbonus and
 * isnew default to the string "0", while resttime and server_time are Long. The nested
 * TreasureBean is null until assigned, and SlotMachineRewardBean reuses the same type.
 */
package com.melrivik.weather.data.bean

class SlotMachineInfoBean {
    var term: Int = 0
    var starttime: Int = 0
    var max_trem: Int = 0
    var numbers: String = "0"
    var score: Int = 0
    var date: String = ""
    var advbonus: String = "0"
    var status: String = ""
    var resttime : Long = 0
    var treasure: TreasureBean? = null
    var isnew : String = "0"
    var server_time : Long = 0//服务器时间

    /**
     * Four boxes, each with its own bonus, numbers and status fields.
     */
    class TreasureBean {
        var total_numbers: Int = 0
        var max_numbers: Int = 0
        var box_counts: Int = 0
        var box_1_bonus: Int = 0
        var box_1_numbers: Int = 0
        var box_1_status: Int = 0
        var box_2_bonus: Int = 0
        var box_2_numbers: Int = 0
        var box_2_status: Int = 0
        var box_3_bonus: Int = 0
        var box_3_numbers: Int = 0
        var box_3_status: Int = 0
        var box_4_bonus: Int = 0
        var box_4_numbers: Int = 0
        var box_4_status: Int = 0
    }
}
