package com.melrivik.baselibray.utils

import com.bun.miitmdid.core.IIdentifierListener

/**
 * Receives the device's advertising ids from the MSA SDK and hands them on; ids the device can't give are
 * handed on empty.
 */
class OaidHelper(private val callback: IdsCallback) : IIdentifierListener {

    interface IdsCallback {
        fun onIdsAvailable(oaid: String, aaid: String)
    }

    override fun onIdsAvailable(supported: Boolean, oaid: String?, aaid: String?) {
        callback.onIdsAvailable(if (supported) oaid ?: "" else "", if (supported) aaid ?: "" else "")
    }
}
