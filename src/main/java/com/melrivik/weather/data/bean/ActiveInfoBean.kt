/*
 * Mutable holder for an activity's overall figures, the current user's signup and signin state, a
 * current time and a task id. Nested objects stay null until assigned; the other fields default to
 * zero or an empty string.
 */
package com.melrivik.weather.data.bean

class ActiveInfoBean {

    var info: InfoBean? = null
    var user: UserBean? = null
    var currentTime: Long = 0
    var taskId: String = ""

    var signin_failed = ""

    class InfoBean {

        var signups: Int = 0
        var signins: Int = 0
        var active_date: String = ""
        var start_time: String = ""
        var end_time: String = ""
        var award: Int = 0
        var prize: Int = 0
        var perbonus: Int = 0
        var signups_deadline: String = ""
        var process_deadline: String = ""
        var status: Int = 0
        var bonus: Int = 0
    }

    class UserBean {

        var signupTime: Int = 0
        var signinTime: Int = 0
        var status: Int = 0
        var resttime: Int = 0
    }
}
