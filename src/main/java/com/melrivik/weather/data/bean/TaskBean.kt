/*
 * Holds a task id and a list of task records as plain mutable properties. Every scalar starts at a
 * default, so a new instance can be read before anything is set. Each record may carry a list of
 * min/max reward pairs.
 */
package com.melrivik.weather.data.bean

class TaskBean {
    /**
     * Nullable, so callers must handle both null and an empty list.
     */
    var data: List<DataBean>? = null
    var taskId: String = ""

    class DataBean {
        var extratimes: Int = 0
        var missionid: Int = 0
        var isdouble: Int = 0
        var extrarate: Int = 0
        var appmissionid: String = ""
        var missiontype: Int = 0
        var guestget: Int = 0
        var currewardnum: Int = 0
        var startdate: String = ""
        var sortidx: Int = 0
        var useddoubletimes: Int = 0
        /**
         * resttime and minterval are Long while the other numeric fields are Int.
         */
        var resttime: Long = 0
        var minterval: Long = 0
        var maxtimes: Int = 0
        var rate: Int = 0
        var isextra: Int = 0
        var isgetreward: Int = 0
        var doubletimes: Int = 0
        var missiondesc: String = ""
        var rewardnum: Int = 0 //默认奖励多少
        var usedextratimes: Int = 0
        var missionperiod: Int = 0
        var missionname: String = ""
        var finishtimes: Int = 0
        var accepttype: Int = 0
        var missionstatus: Int = 0
        var receivetype: Int = 0
        var enddate: String = ""
        var rewardtype: Int = 0
        var activeedtime: String = ""
        var missionicon: String = ""
        var visibletype: Int = 0
        var activesttime: String = ""
        var activestatus: Int = 0
        /**
         * Nullable like data; each entry is a min and max pair, and nothing here checks that min
         * is at most max.
         */
        var rewardnums: List<RewardnumsBean>? = null

        class RewardnumsBean {
            var min: Int = 0
            var max: Int = 0
        }
    }
}
