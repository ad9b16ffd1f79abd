package com.melrivik.weather.data.bean

import com.google.gson.annotations.SerializedName

class DrawAccountInfoBean {

    var orderNotes: OrderNotesBean? = null//提示文案说明

    var payInfos: List<PayInfosBean>? = null


    /**
     * Each flag stays false when its key is missing from the JSON.
     */
    class OrderNotesBean {
        /**
         * Gson binds the JSON key "0" to key0. The JvmName annotations fix the JVM accessor names
         * as is_$0 and set_$0, so renaming the Kotlin property changes neither the key nor those
         * accessors. The other flags follow the same pattern.
         */
        @SerializedName(value = "0")
        @get:JvmName("is_\$0")
        @set:JvmName("set_\$0")
        var key0 = false//每日0点后进行提现
        @SerializedName(value = "201")
        @get:JvmName("is_\$201")
        @set:JvmName("set_\$201")
        var key201 = false//每周一0:30后进行提现
        @SerializedName(value = "202")
        @get:JvmName("is_\$202")
        @set:JvmName("set_\$202")
        var key202 = false//1号0:30后进行提现
        @SerializedName(value = "203")
        @get:JvmName("is_\$203")
        @set:JvmName("set_\$203")
        var key203 = false//15号0:30后进行提现
    }


    /**
     * Absent string fields read as "", not null. Only params may be null.
     */
    class PayInfosBean {
        var id = 0// 1 2 3 4 6  对应选中高亮 ，具体啥含义待查
        /**
         *
         * 账号绑定状态
         * 1：已绑定
         * 2：待绑定
         * 3: 提现支付宝账号与当前yamal账号昵称不匹配，需修改微信支付宝昵称再提现
         * 4: 当前微信未绑定 yamal账号, 再提现 需先点击绑定按钮 进行绑定
        [ 6，7，]提现支付宝账号未绑定
        9：当前微信未绑定 yamal账号, 再提现 需先点击绑定按钮 进行绑定
         *
         */
        var type = 0// 1 ，2 3 4 ,6 对应状态  具体啥含义待查

        var accid = ""
        var apptypeid = ""//   appid
        var avatar = ""//    头像地址
        var city = ""// 城市id
        var createAt = ""
        var nickName = ""
        var payAccount = ""// 微信平台accid
        var payName = ""
        var province = ""// 省份id
        var updateAt = ""


        /**
         * 必需显示： 8：品牌名称（如：微信）
         *
         *非必须显示： 1：昵称 2：电话 3：身份证 4：openid 5：头像 6：绑定提示文案（如：已满9999收益，才能绑定企业微信，企业微信用于提现到账） 7：绑定按钮文案（如：申请企业微信，已满9999收益开放申请）
         */
        var params: List<String>? = null
    }


}
