/*
 * Checks whether this device's IMEI is in a fixed list and writes debug log lines only on such
 * devices. isTestDevice does the lookup on its first call and keeps the answer in two static
 * flags. debugLog consults that answer before each write under the "CashCash" tag.
 */
package android.support.shadow.ads;

import android.support.shadow.AdDeviceInfo;
import android.util.Log;

/**
 * 广告日志测试工具类
 */
public final class TestDeviceLogger {
    /**
     * testDeviceFound holds the answer, and lookupDone records that it has been computed.
     */
    private static boolean testDeviceFound;
    private static boolean lookupDone;
    /**
     * Entries are compared with equals against AdDeviceInfo.getImei(), so a match must be exact,
     * including letter case.
     */
    private static String[] testImeiList = {
            "865624028814748",
            "867857029618357",
            "867247026818749",
            "863100033221122",
            "863100033221130",
            "864177032911431",
            "862259030436660",
            "864739038533715",
            "867516024517440",
            "352204061216687",
            "861744037476711",
            "861744037476703",
            "867323025430487",
            "866375025175141",
            "862021035278335",
            "861913031389440",
            "864739038533707",
            "866333025048842",
            "869296020130831",
            "865586021623139",
            "869161020709309",
            "863908026553941",
            "865166023700613",
            "99000645377769",
            "860162036749874",
            "869161020709309",
            "863554031752019",
            "863696030373584",
            "863696032117369",
            "A0000069EC9314",
            "A000006E6DB679",
            "861065030604525",
            "861065035604520",
            "A00000686E8E56",
            "862341036325202",
            "A000006E6DB679",
            "864890030349103",
            "860162036749874",
            "862813036944059",
            "357755071651465",
            "866016035768810",
            "A0000071BC9D63",
            "863469037866194",
            "867247026818749",
            "861065030604525",
            "863696030373584",
            "862021035278335",
            "863817039780625",
            "865166023700613",
            "99001085034332",
            "861069034045107",
            "865296032969089",
            "358240050931369",
            "869810031245618",
            "860303047916884",
            "861138042998456",
            "867139033956291",
            "99001123094938",
            "869161020709317",
            "869033022466529",
            "867305030686641",
            "868039038623970",
            "863469037866194",
            "357755071651465",
            "866049034077990",
            "866954034393034",
            "867392031780540",
    };
    private static String SIMPLE_TAG = "CashCash";

    /**
     * 是否是测试设备
     */
    public static boolean isTestDevice() {
        // After the first call the cached answer is returned without reading the IMEI again.
        if (lookupDone) return testDeviceFound;
        // A null IMEI matches no entry, because equals with null returns false, so the device
        // counts as a non-test device.
        String selfImei = AdDeviceInfo.getImei();
        boolean yes = false;
        if (!lookupDone) {
            // The flag is set before the scan, so both the matching and the non-matching result
            // are remembered.
            lookupDone = true;
            for (int i = 0; i < testImeiList.length; i++) {
                // The scan stops at the first matching entry.
                if (testImeiList[i].equals(selfImei)) {
                    testDeviceFound = true;
                    return true;
                }
            }
            testDeviceFound = false;
            return false;
        } else {
            yes = testDeviceFound;
        }
        return yes;
    }

    /**
     * Writes at debug level under SIMPLE_TAG, whatever tag is passed, and writes nothing on
     * devices outside the list.
     */
    public static void debugLog(String tag, String message) {
        if (!TestDeviceLogger.isTestDevice()) return;
        Log.d(SIMPLE_TAG, message);
    }
}
