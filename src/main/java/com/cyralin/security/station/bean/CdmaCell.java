/*
 * CDMA cell record whose public fields are written out as one flat JSON object; getType always
 * reports TYPE_CDMA.
 */
package com.cyralin.security.station.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CdmaCell implements Cell {

    /**
     * mcc and mnc start as empty strings, so their keys are present in the JSON even when never
     * set.
     */
    public String mcc = "";
    public String mnc = "";
    public int systemId;
    public int networkId;
    public int stationId;
    public double lng;
    public double lat;


    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("mcc", mcc);
            object.put("mnc", mnc);
            object.put("systemId", systemId);
            object.put("networkId", networkId);
            object.put("stationId", stationId);
            // Coordinates are written as strings, e.g. lat 31.5 becomes "31.5", not a JSON number.
            object.put("lng", String.valueOf(lng));
            object.put("lat", String.valueOf(lat));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public int getType() {
        return TYPE_CDMA;
    }
}
