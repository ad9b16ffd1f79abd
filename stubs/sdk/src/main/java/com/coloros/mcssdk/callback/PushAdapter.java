// Stand-in for the OPPO push SDK (see PushManager): the callback an app extends, doing nothing by default.
package com.coloros.mcssdk.callback;

public class PushAdapter {

    public void onRegister(int code, String registerId) {
    }

    public void onGetPushStatus(int code, int status) {
    }
}
