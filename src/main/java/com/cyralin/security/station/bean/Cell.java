/*
 * Contract for cell records: a type constant plus a JSON form.
 */
package com.cyralin.security.station.bean;

import org.json.JSONObject;

public interface Cell {
    int TYPE_GSM = 0;
    int TYPE_CDMA = 1;

    JSONObject toJsonObject();

    int getType();
}
