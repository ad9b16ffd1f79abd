/*
 * Delayed Runnable that asks WelcomeActivity to try its jump to MainActivity.
 */
package com.melrivik.weather.activity

class MainJumpTask(private val activity: WelcomeActivity) : Runnable {
    override fun run() {
        WelcomeActivity.jumpToMain(activity)
    }
}
