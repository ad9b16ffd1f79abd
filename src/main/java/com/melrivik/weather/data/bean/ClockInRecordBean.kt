/*
 * A mutable holder for a clock-in record. It keeps a nullable list of entries, each pairing a task
 * with a user, plus an optional profile of counts and bonuses. Strings default to empty and
 * numbers to zero.
 */
package com.melrivik.weather.data.bean

class ClockInRecordBean {
    /**
     * This list stays null rather than empty until it is assigned, so callers must null-check it
     * before iterating.
     */
    var list: List<ListBean>? = null
    var profile: ProfileBean? = null
    var next: String = ""
    var signin_failed: String = ""

    class ProfileBean {
        var signup_counts: String = ""
        var signin_time: String = ""
        var signin_counts: String = ""
        var max_bonus: String = ""
        var total_bonus: String = ""
    }

    class ListBean {
        var task: TaskBean? = null
        var user: UserBean? = null

        class TaskBean {
            /**
             * The task status is an Int defaulting to 0, while every count, time and bonus field
             * in this class is kept as a String.
             */
            var status = 0
            var bonus = ""
            var signups = ""
            var signins = ""
            var active_date = ""
            var start_time = ""
            var end_time = ""
            var award = ""
            var prize = ""
            var perbonus = ""
            var signups_deadline = ""
            var process_deadline = ""
        }

        class UserBean {
            /**
             * These times are Ints, unlike the String signin_time in ProfileBean.
             */
            var signupTime = 0
            var signinTime = 0
            var status = 0
        }
    }
}
