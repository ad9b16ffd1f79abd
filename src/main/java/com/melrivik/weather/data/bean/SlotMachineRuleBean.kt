/*
 * Holds a single content string, empty until assigned.
 */
package com.melrivik.weather.data.bean

class SlotMachineRuleBean {
    var content: String = ""
}
