/*
 * Declares screen callbacks for loading, errors, a dialog bound to a coroutine Job, navigation,
 * result posting and finishing.
 */
package com.melrivik.baselibray.app

import android.content.Intent
import kotlinx.coroutines.Job

interface ActivityNavigator {

    fun onLoadingStarted()

    fun onLoadingFinished()

    fun onError(code: Int, error: String = "")

    fun showDialog(job: Job)

    fun <T> jump(clazz: Class<T>, extras: Intent? = null)

    fun <T> postResult(code: Int, extras: T)

    fun finishActivity(code: Int = -2, extras: Intent? = null)

}
