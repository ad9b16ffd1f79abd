/*
 * Wraps one Cell and serializes it as JSON: a "type" tag plus the cell's own JSON under a key
 * chosen by that type.
 */
package com.cyralin.security.station.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStationCell {

    final Cell mCellInfo;

    public BaseStationCell(Cell cell) {
        mCellInfo = cell;
    }

    JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // A type other than CDMA or GSM falls through both branches and yields an empty
            // object.
            if (mCellInfo.getType() == Cell.TYPE_CDMA) {
                object.put("type", "cdma");
                object.put("cdmaCell", mCellInfo.toJsonObject());
            } else if (mCellInfo.getType() == Cell.TYPE_GSM) {
                object.put("type", "gsm");
                object.put("gsmCell", mCellInfo.toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
