package com.melrivik.weather.data.bean

/**
 * 抽奖活动简略信息
 */
class SlotMachineSimpleInfoBean {
    /** 距下次可抽奖的秒数 */
    var resttime: Long = 0
}
