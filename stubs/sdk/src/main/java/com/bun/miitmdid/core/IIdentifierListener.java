// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid), which no registry serves: where the SDK hands
// the ids it got from the device's id service.
package com.bun.miitmdid.core;

public interface IIdentifierListener {

    void onIdsAvailable(boolean supported, String oaid, String aaid);
}
