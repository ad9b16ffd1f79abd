/*
 * Carries one account name that stays null until set.
 */
package com.melrivik.weather.data.bean

class PhoneBean {
    var accountname: String? = null
}
