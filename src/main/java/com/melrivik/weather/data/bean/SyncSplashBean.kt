package com.melrivik.weather.data.bean

/**
 * 本地保存的开屏、首页弹窗广告规则和展示记录
 */
class SyncSplashBean {
    var no_task_days: Int = 0
    var first_show_days: Int = 0
    var task_user: SyscBean.SplashTask? = null
    var no_task_user: SyscBean.SplashTask? = null
    var adv_index_popup: SyscBean.advPopBean? = null
    var openTimes: Long = 0
    var recordTime: Long = 0
    var showSplashTime: Long = 0
    var showMainPopTime: Long = 0
    var showMainPopTimes: Int = 0
    var finishTaskTime: Long = 0
}
