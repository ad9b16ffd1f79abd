package com.melrivik.baselibray.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work off the main thread on a small shared pool.
 */
object ThreadUtils {

    private val pool: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: Runnable) {
        pool.execute(task)
    }
}
