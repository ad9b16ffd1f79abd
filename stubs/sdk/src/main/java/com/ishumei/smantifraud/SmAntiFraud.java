// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud), which no registry serves. Its device id
// comes from the vendor's server; here it is a random id made once per process.
package com.ishumei.smantifraud;

import java.util.UUID;

public final class SmAntiFraud {

    private static String deviceId;

    private SmAntiFraud() {
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}
