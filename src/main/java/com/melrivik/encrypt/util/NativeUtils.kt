package com.melrivik.encrypt.util

object NativeUtils {

    /**
     * Encrypts [key] in the native xy-weather library.
     */
    external fun encrypt(key: String): String

    /**
     * Runs on first use of the object, before encrypt can be called.
     */
    init {
        System.loadLibrary("xy-weather")
    }
}
