/*
 * Declares a singleton object that has no members or behavior.
 */
package com.melrivik.baselibray.utils

object AppHelper {

}
