package com.melrivik.baselibray.net.host.manager

object Preconditions {

    @JvmStatic
    fun <T> checkNotNull(reference: T?, errorMessage: Any): T =
            reference ?: throw NullPointerException(errorMessage.toString())
}
