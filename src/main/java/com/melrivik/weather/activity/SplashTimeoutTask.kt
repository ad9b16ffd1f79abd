/*
 * Five-second fallback Runnable that asks WelcomeActivity to try the main jump.
 */
package com.melrivik.weather.activity

class SplashTimeoutTask(private val activity: WelcomeActivity) : Runnable {
    override fun run() {
        WelcomeActivity.jumpToMain(activity)
    }
}
