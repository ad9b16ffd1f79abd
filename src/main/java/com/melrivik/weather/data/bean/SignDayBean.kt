/*
 * Holds a nullable taskId and a nullable DataBean of day counts, whose isextra is a string
 * defaulting to "0".
 */
package com.melrivik.weather.data.bean

class SignDayBean {

    var data: DataBean? = null
    var taskId: String? = null

    class DataBean {
         var tomorrowrewardnum: Int = 0
         var isextra = "0"
         var rewardnum: Int = 0
         var days: Int = 0
    }
}
