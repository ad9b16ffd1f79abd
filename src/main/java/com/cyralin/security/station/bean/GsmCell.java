/*
 * GSM cell record serialized as a flat JSON object of its four public fields; getType always
 * reports TYPE_GSM.
 */
package com.cyralin.security.station.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GsmCell implements Cell {

    public String mcc;
    public String mnc;
    public int lac;
    public int cid;

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // mcc and mnc default to null, and org.json's put removes the key for a null value, so
            // unset keys are absent from the output.
            object.put("mcc", mcc);
            object.put("mnc", mnc);
            object.put("lac", lac);
            object.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public int getType() {
        return Cell.TYPE_GSM;
    }
}
