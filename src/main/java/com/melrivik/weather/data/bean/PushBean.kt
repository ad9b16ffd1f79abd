/*
 * Holds a push reply; code starts as "-1", neither of the noted values.
 */
package com.melrivik.weather.data.bean

class PushBean {
    var code: String = "-1"// 0，成功，1，失败
    var tags: List<String>? = null
    var msg: String = ""
    override fun toString(): String {
        return "PushBean(code='$code', tags=$tags, msg='$msg')"
    }

}
