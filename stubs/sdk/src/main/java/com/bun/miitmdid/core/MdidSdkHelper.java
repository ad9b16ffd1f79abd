// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid), which no registry serves. The real SDK asks
// the phone maker's id service for the device's OAID/AAID; this device has no such service, so InitSdk
// answers that the device is not supported and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {

    /** The answer for a device without an id service. */
    public static final int DEVICE_NOT_SUPPORTED = 1;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean printThread, IIdentifierListener listener) {
        return DEVICE_NOT_SUPPORTED;
    }
}
