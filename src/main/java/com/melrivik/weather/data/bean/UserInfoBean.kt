/*
 * Holds a user record with an optional list of profile entries. Both classes implement
 * Serializable, so the whole object graph can be written out as long as the list assigned to info
 * is serializable too.
 */
package com.melrivik.weather.data.bean

import java.io.Serializable

class UserInfoBean : Serializable {

    var id: String = ""
    var accid: String = ""
    var inviteid: String = ""
    var mid: String = ""
    var apptypeid: String = ""
    var islock: Int = 0 // 是否锁定 0 不锁定 1 锁定
    var mobile: String = ""
    /**
     * Null means no profile list, and toString then prints info=null.
     */
    var info: List<InfoBean>? = null
    /**
     * Prints every property, mobile included, and nests InfoBean's own toString output for each
     * entry.
     */
    override fun toString(): String {
        return "UserInfoBean(id='$id', accid='$accid', inviteid='$inviteid', mid='$mid', apptypeid='$apptypeid', islock=$islock, mobile='$mobile', info=$info)"
    }


    class InfoBean : Serializable {
        var createtime: Int = 0
        var sex: Int = 0
        var accountname: String = ""
        var nickname: String = ""
        /**
         * usertype defaults to 4 rather than 0.
         */
        var usertype: Int = 4
        var figureurl: String = ""
        override fun toString(): String {
            return "InfoBean(createtime=$createtime, sex=$sex, accountname='$accountname', nickname='$nickname', usertype=$usertype, figureurl='$figureurl')"
        }
    }
}
