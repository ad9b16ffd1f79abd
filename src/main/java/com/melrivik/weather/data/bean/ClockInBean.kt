/*
 * Holds the signin_counts and taskId for a sign-in as strings, both empty by default.
 */
package com.melrivik.weather.data.bean

/**
 * 签到bean
 */
class ClockInBean {
    var signin_counts = ""
    var taskId = ""
}
