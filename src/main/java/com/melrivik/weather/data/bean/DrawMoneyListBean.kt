package com.melrivik.weather.data.bean

import java.io.Serializable

class DrawMoneyListBean {
    /**
     * The capitalized names are the JSON keys themselves, since no SerializedName is given.
     */
    var OptionLength: Int = 0//商品总长度
    var Level: String = ""//等级
    var Personal: Int = 0//上分销购买量
    var Options: List<OptionsBean>? = null

    /**
     * Serializable so an option can be stored or passed whole. Any new field must be serializable
     * too.
     */
    class OptionsBean : Serializable {
        var amount: Double = 0.0//金额
        var bonus: Int = 0//需要积分 兑换 ，是否有此金额的提示
        var isUse: Boolean = false//false 可用，true 不可用

        var limit: Int =
            0//>0 限制条件，0：领取了提现，0  >0 等级限制 ,满足几级才能领取  -1 代理升级  -2 完成任务   -3   填写手机号
        var type: Int = 0//0 不可用，1 可用

        var memo: String = ""//备注
        var item_id: String = ""//商品id
        var code: String = ""//支付宝提现才有值，微信提现空
    }


}
