/*
 * Holds login results: account ids, mobile and token as strings, plus an optional list of profile
 * entries.
 */
package com.melrivik.weather.data.bean

class LoginBean {

     var info: List<InfoBean>? = null
     var id: String = ""
     var accid: String = ""
     var mid: String = ""
     var inviteid: String = ""
     var type: String = ""
     var mobile: String = ""
     var token: String = ""

    class InfoBean {

         var createtime = 0
         var sex = 0
         var accountname: String = ""
         var nickname: String = ""
         /**
          * Unlike the other Int fields, which start at 0, usertype starts at 4.
          */
         var usertype = 4
         var figureurl: String = ""
    }
}
