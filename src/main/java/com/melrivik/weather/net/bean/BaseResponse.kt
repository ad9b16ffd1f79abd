package com.melrivik.weather.net.bean

/**
 * The envelope of the backend's answers: `ret` 200 is success with `data`, any other `ret` is an
 * error whose text is `msg`.
 */
class BaseResponse<T> {
    var ret: Int = 0
    var msg: String = ""
    var data: T? = null

    fun isSuccess() = ret == SUCCESS

    companion object {
        const val SUCCESS = 200
    }
}
