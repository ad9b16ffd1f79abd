/*
 * Holds a lottery reply in two nullable parts: prize data in lotto and round state in info, which
 * reuses SlotMachineInfoBean's treasure type.
 */
package com.melrivik.weather.data.bean

class DrawLotteryBean {

    var lotto: LottoBean? = null

    class LottoBean {
        var items: List<String>? = null//1-参与抽奖未登录， 2-参与抽奖已登录，3-登录商品数组
        var rewards: Int = 0//奖品，当前是金额
    }

    var info: InfoBean? = null

    class InfoBean {
        var date: String? = null
        var resttime: Long = 0
        var score: Int = 0
        var starttime: String? = null
        var term: String? = null
        var treasure: SlotMachineInfoBean.TreasureBean? = null
        /**
         * These counters and flags are strings, so a missing field reads as "0" or "1", not null.
         */
        var numbers: String = "0" //可抽奖次数
        var advbonus: String = "1" // 是否显示增加抽奖次数的广告
        var status: String = ""// 1:刷新金额，2:登录，3:使用提现中
    }
}
