// Stand-in for the Anko commons library (org.jetbrains.anko), which no registry serves: the members the app calls.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Runs [f] on the main thread: at once when called there, else posted to the main looper. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

/** Starts the service T of this app. */
inline fun <reified T : android.app.Service> Context.startService(): android.content.ComponentName? =
    startService(android.content.Intent(this, T::class.java))
