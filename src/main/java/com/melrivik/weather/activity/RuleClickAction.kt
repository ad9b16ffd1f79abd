/*
 * Opens the event rule web page from AppConfig when invoked, as a reusable click action.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.openWebPage

object RuleClickAction : () -> Unit {
    override fun invoke() {
        openWebPage(AppConfig.eventRuleUrl, "")
    }
}
