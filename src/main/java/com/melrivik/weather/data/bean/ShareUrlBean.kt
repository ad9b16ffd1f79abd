/*
 * Three mutable string fields, each empty until assigned; punchNum is typed as a string, not a
 * number.
 */
package com.melrivik.weather.data.bean

class ShareUrlBean {
    var domainurl:String = ""
    var punchNum = ""
    var shortlink = ""
}
