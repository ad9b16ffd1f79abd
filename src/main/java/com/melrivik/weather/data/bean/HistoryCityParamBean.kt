/*
 * Wraps a reply in code, msg, a request timestamp and a nullable data block.
 */
package com.melrivik.weather.data.bean

class HistoryCityParamBean {
    /**
     * data : {"hispidc":"1467753063560159234","hiscidc":"浙江","hiscid":"1468032957437104130","hispid":"浙江"}
     * code : 200
     * msg : OK
     * requestTime : 1591280018900
     */

   var data: DataBean? = null
   var code = 0
   var msg: String = ""
   var requestTime: Long = 0

    /**
     * Each of the four strings starts as the literal text "null", not as Kotlin null, so code
     * reading them never sees a null reference.
     */
    class DataBean {
        /**
         * hispidc : 1467753063560159234
         * hiscidc : 浙江
         * hiscid : 1468032957437104130
         * hispid : 浙江
         */

        var hispidc: String = "null"
        var hiscidc: String = "null"
        var hiscid: String = "null"
        var hispid: String = "null"
    }
}
