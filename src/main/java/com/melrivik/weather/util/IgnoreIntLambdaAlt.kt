/*
 * A no-op (Number) -> Unit: it converts the argument to Int and discards the result.
 */
package com.melrivik.weather.util

object IgnoreIntLambdaAlt : (Number)->Unit {
    override fun invoke(p1: Number) {
        p1.toInt()
    }
}
