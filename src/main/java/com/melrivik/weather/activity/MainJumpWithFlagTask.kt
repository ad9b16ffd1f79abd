/*
 * Delayed Runnable, posted for logged-in users, that asks WelcomeActivity to try the main jump.
 */
package com.melrivik.weather.activity

class MainJumpWithFlagTask(private val activity: WelcomeActivity) : Runnable {
    override fun run() {
        WelcomeActivity.jumpToMain(activity)
    }
}
