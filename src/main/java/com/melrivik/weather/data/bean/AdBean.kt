/*
 * Nested holder for ad configuration: a polling interval, then under advs.adv_position one
 * nullable Plan for each named slot. Each Plan has an on/off flag, a position string and a list of
 * PlanBean entries, each with an ad id, weight, count, button, style, type and app id. Nothing
 * here chooses among the entries; every field is a plain var.
 */
package com.melrivik.weather.data.bean

class AdBean {

    var adv_polling_interval: Long = 0
    var advs: AdvsBean? = null


    class AdvsBean {

        var adv_position: AdvPositionBean? = null

        class AdvPositionBean {
            var bighome: Plan? = null
            var bigweather: Plan? = null
            var bigdkacti: Plan? = null
            var popdk: Plan? = null
            var popdkacti: Plan? = null
            var popcheckinjl: Plan? = null
            var popcheckin: Plan? = null
            var popfl: Plan? = null
            var popfx: Plan? = null
            var popxf: Plan? = null
            var popmp: Plan? = null
            var popinvite: Plan? = null
            var poptask: Plan? = null
            var rewardvideoch: Plan? = null
            var rewardvideochjl: Plan? = null
            var rewardvideodk: Plan? = null
            var rewardvideofx: Plan? = null

            var poplhjbx: Plan? = null
            var rewardvideolhjbx: Plan? = null
            var poplhjcj: Plan? = null
            var rewardvideolhjcj: Plan? = null
            var rewardvideoxf: Plan? = null
            var rewardvideompfb: Plan? = null
            var rewardvideomplq: Plan? = null
            var rewardvideotaskfl: Plan? = null


            /**
             * Every slot field above uses this one type, so a change to its fields applies to all
             * of them.
             */
            class Plan {

                var onoff: Boolean = false
                var pos: String = ""
                /**
                 * This list is null until assigned, so callers must tell a null list apart from an
                 * empty one.
                 */
                var plan: List<PlanBean>? = null

                class PlanBean {

                    var advid: String = ""
                    var weights: Int = 0
                    var numbers: Int = 0
                    var btn: String = ""
                    var style: String = ""
                    var adtype: String = ""
                    var appid: String = ""
                    var child_adtype: String = ""
                }
            }
        }
    }
}
