/*
 * Tracks the latest gyroscope reading in a lazily created singleton and exposes it as a
 * pipe-joined string, a JSON object or a stillness test. startUpReport() registers this object as
 * a sensor listener, and onSensorChanged() then replaces the stored x/y/z array and sets a flag.
 * The string views depend on that flag, while isInflexible() reads the array directly.
 * endUpReport() releases the listener, and a later start registers it again.
 */
package com.cyralin.security.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GyroscopeSensorManager implements SensorEventListener {

    /**
     * Returned by the string getters while no gyroscope event has been seen.
     */
    public static final String DEFAULT_OLD_XYZ = "null|null|null";
    private static final String SPLIT_MARK = "|";

    private static volatile GyroscopeSensorManager signle;
    private SensorManager mSensorManager;
    /**
     * Starts as three zeros, so isInflexible() reports true before any reading arrives.
     */
    private float[] mGyrosValues = new float[3];
    private boolean mIsHaveGyro;
    private String mNewXYZ;

    private GyroscopeSensorManager() {

    }

    public static GyroscopeSensorManager getSignle() {
        if (signle == null) {
            synchronized (GyroscopeSensorManager.class) {
                if (signle == null)
                    signle = new GyroscopeSensorManager();
            }
        }
        return signle;
    }

    public void startUpReport(Context context) {
        registerListener(context);
    }

    public void endUpReport() {
        unregisterListener();
    }

    public JSONObject getGyroscInfoJSONObject() {
        // Also caches the formatted string in mNewXYZ, and the result goes under the "thisstat"
        // key.
        mNewXYZ = getXYZ(getGyrosValues());
        JSONObject object = new JSONObject();

        try {
            object.put("thisstat", mNewXYZ);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        int type = sensor.getType();
        // gyroscope
        if (type == Sensor.TYPE_GYROSCOPE) {
            // xyz
            mGyrosValues = event.values;
            mIsHaveGyro = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void registerListener(Context context) {
        // Registration happens only while no manager is held, so repeated starts do not add the
        // listener twice.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getApplicationContext()
                    .getSystemService(Context.SENSOR_SERVICE);
            Sensor gyrosSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            mSensorManager.registerListener(this, gyrosSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregisterListener() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            // Clearing the manager lets a later startUpReport() register the listener again.
            mSensorManager = null;
        }
    }

    public String getXYZValus() {
        return getXYZ(getGyrosValues());
    }

    /**
     * Joins the three axes with "|", for example "0.01|-0.02|0.0", once at least one gyroscope
     * event has arrived.
     */
    private String getXYZ(float[] values) {
        return mIsHaveGyro ?
                new StringBuilder()
                        .append(values[0]).append(SPLIT_MARK)
                        .append(values[1]).append(SPLIT_MARK)
                        .append(values[2]).toString()
                : DEFAULT_OLD_XYZ;
    }


    private float[] getGyrosValues() {
        return mGyrosValues;
    }

    public boolean hasGotGyroData() {
        return mIsHaveGyro;
    }

    public boolean isInflexible() {
        return isInflexible(0.05f);
    }

    /**
     * Returns true only when each axis magnitude is at most twice the threshold and their sum is
     * at most three times it. With the default 0.05, (0.04, 0.03, 0.02) sums to 0.09 and is still,
     * while (0.12, 0, 0) is not still because 0.12 exceeds 0.1.
     */
    public boolean isInflexible(final float threshord) {
        float xNew = Math.abs(mGyrosValues[0]);
        float yNew = Math.abs(mGyrosValues[1]);
        float zNew = Math.abs(mGyrosValues[2]);
        if (xNew > 2 * threshord || yNew > 2 * threshord || zNew > 2 * threshord
                || !(xNew + yNew + zNew <= 3 * threshord)) {
            return false;
        } else {
            return true;
        }
    }
}
