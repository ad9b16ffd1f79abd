/*
 * Holds one reward record and a task id; its counters are strings, and only rewardnum is an Int.
 */
package com.melrivik.weather.data.bean

class TaskRewardBean {
    var data: DataBean? = null
    var taskId: String = ""

    class DataBean {
        var missionstatus: String = ""
        var maxtimes: String = ""
        var completedtime: String = ""
        var rewardnum: Int = 0
        var isallowextra: String = ""
        var countermax: String = ""
        var finishtimes: String = ""
    }
}
