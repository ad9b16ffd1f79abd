/*
 * Nested mutable holders: a top-level taskId, an optional DataBean of counters and ids, and inside
 * it an optional list of reward rows. Both nested references start null, so readers must check
 * data and missionrewardlist before use. DataBean has its own taskId, separate from the outer one.
 */
package com.melrivik.weather.data.bean

class SignBean {
    var taskId = ""
    var data: DataBean? = null

    class DataBean {
        /**
         * Typed as Long rather than Int, unlike the other counters here.
         */
        var lastfinishtime: Long = 0
        var missionid: Int = 0
        var appmissionid: Int = 0
        var todaysign: Int = 0
        var missiontype: Int = 0
        var missionperiod: Int = 0
        var extraget: Int = 0
        var tomorrowrewardnum: Int = 0
        var todayrewardnum: Int = 0
        var appid = ""
        var accid = ""
        var days: Int = 0
        var visibletype: Int = 0
        var taskId = ""
        var missionrewardlist: List<MissionrewardlistBean>? = null

        class MissionrewardlistBean {
            var issign: Int = 0
            var isbonus: Int = 0
            var maxlevel: Int = 0
            var extrarate: Int = 0
            var appmissionid = ""
            var rewardtype: Int = 0
            var minrewardnum: Int = 0
            var rewardnum: Int = 0
            var minlevel: Int = 0
            var rewardlevel: Int = 0
            var maxrewardnum: Int = 0
        }
    }
}
