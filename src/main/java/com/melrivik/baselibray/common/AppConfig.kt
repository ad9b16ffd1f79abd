/*
 * Global settings for the library: DEBUG decides whether logError prints anything. Each string
 * field is a fixed key name, and every field is a plain var that any caller can reassign at
 * runtime.
 */
package com.melrivik.baselibray.common

object AppConfig {

    //是否调试模式
    @JvmField
    var DEBUG = false


    //是否第一次打开App
    @JvmField
    var firstOpenKey = "is_app_first_open"

    //第一次打 开上报 oaid为空
    @JvmField
    var openLogOaidEmptyKey = "upload_open_log_oaid_empty"
    //第一次打开 安装上报OAID为空
    @JvmField
    var installLogOaidEmptyKey = "upload_install_log_oaid_empty"

    //从不检查
    @JvmField
    var neverCheckKey = "sp_never_check"

    @JvmField
    var meiKey = "sp_mei"
    @JvmField
    var aaidKey = "sp_aaid"
    @JvmField
    var oaidKey = "sp_oaid"

    //album筛选
    @JvmField
    var albumCountKey = "ALBUM_COUNT"

}
