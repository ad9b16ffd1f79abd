package com.melrivik.weather.common

/**
 * Preference keys of the weather tab.
 */
object Constant {
    /** The coin bubble's state: which event bubble is next and when one was last opened. */
    const val KEY_POP_COIN = "sp_pop_coin"
}
