/*
 * Reads the serving cell's location from the telephony service and reports it as JSON, with a
 * short-lived cache. getCellInfo() fetches again when the cache is empty or older than maxAge,
 * then wraps the cached cell under cdma or gsm keys. fetchBaseStationInfo() checks the service and
 * the coarse location permission, reads the cell location and parses it into a GsmCell or
 * CdmaCell. The cache replaces the old cell only when parsing succeeds. The cache fields are
 * static, so every instance and caller shares the same cell and timestamp.
 */
package com.cyralin.security.station;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.cyralin.security.station.bean.CdmaCell;
import com.cyralin.security.station.bean.Cell;
import com.cyralin.security.station.bean.GsmCell;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStationManager {
    /**
     * The wall-clock time in ms when mBaseStationCell was last replaced, used for the maxAge
     * check.
     */
    static long baseStationCellStamp;
    static Cell mBaseStationCell;
    static TelephonyManager mTelephonyManager;

    private static volatile BaseStationManager instance;
    private Context mContext;

    private BaseStationManager(Context context) {
        if(mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    public static BaseStationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BaseStationManager.class) {
                if (instance == null) {
                    instance = new BaseStationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 基站信息
     * 根据缓存返回
     */
    public JSONObject getCellInfo() {
        // A maxAge of 0 means the elapsed time is always at least maxAge, so this overload fetches
        // on every call.
        return getCellInfo(0L);
    }

    public JSONObject getCellInfo(long maxAge) { // maxAge in ms
        // 判断是否过期，或者手动触发
        if (mBaseStationCell == null ||
                (System.currentTimeMillis() - baseStationCellStamp) >= maxAge) {
            // 判断是否可以主动获取
            fetchBaseStationInfo();
        } // else  use cache data
        // A failed fetch leaves any earlier cell in place, so stale data is returned rather than
        // null whenever something was cached before.
        if (mBaseStationCell == null) { // 数据不存在
            return null;
        }
        JSONObject cells = new JSONObject();
        try {
            JSONObject empty = new JSONObject();
            // type 1: cdma, type 0: gsm
            if (mBaseStationCell.getType() == 1) {
                cells.put("type", "cdma");
                cells.put("cdmaCell", mBaseStationCell.toJsonObject());
                cells.put("gsmCell", empty);
            } else if (mBaseStationCell.getType() == 0) {
                cells.put("type", "gsm");
                cells.put("cdmaCell", empty);
                cells.put("gsmCell", mBaseStationCell.toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cells;
    }

    @SuppressLint("MissingPermission")
    public void fetchBaseStationInfo() {
        if (mContext == null)
            return;
        if (mTelephonyManager == null)
            mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager == null)
            return;
        // Without the coarse location permission the method returns silently, and the cache keeps
        // its previous contents.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        CellLocation cellLocation = mTelephonyManager.getCellLocation();
        if (cellLocation == null) {
            return;
        }
        String operator = mTelephonyManager.getNetworkOperator();
        Cell cell = null;
        // Cell locations of any other subclass leave cell null, and the cache is not updated.
        if (cellLocation instanceof GsmCellLocation) {
            cell = parseGsmCell((GsmCellLocation) cellLocation, operator);
        } else if (cellLocation instanceof CdmaCellLocation) {
            cell = parseCdmaCell((CdmaCellLocation) cellLocation, operator);
        }
        if (cell != null) {
            mBaseStationCell = cell;
            baseStationCellStamp = System.currentTimeMillis();
        }
    }

    GsmCell parseGsmCell(GsmCellLocation cellLocation, String operator) {
        GsmCell gsm = new GsmCell();
        gsm.lac = cellLocation.getLac();
        gsm.cid = cellLocation.getCid();
        // The MCC is the first three digits and the MNC the next two, so "46011" gives mcc "460"
        // and mnc "11". Codes shorter than five characters leave mcc and mnc unset.
        if (operator != null && operator.length() >= 5) {
            gsm.mcc = operator.substring(0, 3);
            gsm.mnc = operator.substring(3, 5);
        }
        return gsm;
    }

    CdmaCell parseCdmaCell(CdmaCellLocation cellLocation, String operator) {
        CdmaCell cdma = new CdmaCell();
        // Negative IDs are not copied, so those fields keep the defaults set by CdmaCell.
        cdma.stationId = cellLocation.getBaseStationId() >= 0 ? cellLocation.getBaseStationId() : cdma.stationId;
        cdma.networkId = cellLocation.getNetworkId() >= 0 ? cellLocation.getNetworkId() : cdma.networkId;
        cdma.systemId = cellLocation.getSystemId() >= 0 ? cellLocation.getSystemId() : cdma.systemId;
        if (operator != null && operator.length() >= 5) {
            cdma.mcc = operator.substring(0, 3);
            cdma.mnc = operator.substring(3, 5);
        }
        double latd = cellLocation.getBaseStationLatitude();
        double logi = cellLocation.getBaseStationLongitude();
        // convert quarter arc-seconds to degrees
        latd = latd * 90 / (1296000.0);
        // There are 14400 quarter arc-seconds in a degree, so a raw value of 576000 becomes 40.0
        // degrees.
        logi = logi * 90 / (1296000.0);
        // The check uses the raw readings, and the converted values are stored only when both raw
        // readings are below Integer.MAX_VALUE. Otherwise lat and lng keep their CdmaCell
        // defaults.
        if (cellLocation.getBaseStationLatitude() < Integer.MAX_VALUE && cellLocation.getBaseStationLongitude() < Integer.MAX_VALUE) {
            cdma.lat = latd;
            cdma.lng = logi;
        }
        return cdma;
    }
}
