// Part of the carrier one-key login stand-ins (China Telecom, China Unicom, China Mobile): the emulated
// device's SIM as those SDKs read it.
package com.melrivik.stub.sim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class SimCard {

    private SimCard() {
    }

    /** The SIM's number as the phone reports it, or "" when there is none or it may not be read. */
    public static String number(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number.replace("+86", "").trim();
        } catch (SecurityException e) {
            return "";
        }
    }

    /** 13812345678 is shown as 138****5678. */
    public static String masked(String number) {
        return number.length() < 7 ? number : number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    /** A fresh code or token. */
    public static String newCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A JSON object of the keys and values given in turn (null values left out). */
    public static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                if (keysAndValues[i + 1] != null) {
                    json.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** The SDKs answer on the main thread. */
    public static void onMain(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
