/*
 * A reward amount plus a nullable treasure snapshot that reuses SlotMachineInfoBean's nested type.
 */
package com.melrivik.weather.data.bean

class SlotMachineRewardBean {

    var treasure: SlotMachineInfoBean.TreasureBean? = null
    var reward: Int = 0

}
