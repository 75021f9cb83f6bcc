/*
 * Compares each accepted accelerometer sample with the previous accepted one and turns the size of
 * the change per millisecond into a speed. A sample closer than 70 ms to the last accepted one is
 * skipped, so the last-sample fields and the time always move together. Listening begins in the
 * constructor and ends only through stop.
 */
package com.caltevel.android.publibrary.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：监听加速度传感器，加速度变化足够快时回调onShake。构造后即开始监听
 */
public class ShakeListener implements SensorEventListener {
    /** Speed threshold: change of the acceleration vector (m/s²) per ms, times 10000. */
    private static final int SPEED_THRESHOLD = 3000;
    /** Minimum interval between two compared samples, in ms. */
    private static final int UPDATE_INTERVAL_TIME = 70;

    private SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private long mLastUpdateTime;

    public ShakeListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Registration happens here, so a listener set later still gets shakes, and stop is needed
        // to release the sensor.
        start();
    }

    public void start() {
        if (mSensorManager == null) {
            return;
        }
        // Without an accelerometer nothing is registered and onShake never fires.
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor's own timestamp (ns) gives the interval between samples.
        long time = event.timestamp / 1000000;
        // On the first sample the last time is 0 and the last values are zeros, so the change is
        // divided by the whole time since timestamp zero.
        long interval = time - mLastUpdateTime;
        if (interval < UPDATE_INTERVAL_TIME) {
            return;
        }
        mLastUpdateTime = time;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float dx = x - mLastX;
        float dy = y - mLastY;
        float dz = z - mLastZ;
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        // Scaled by 10000 to meet the threshold: at exactly 70 ms, a change of 21 m/s² gives 21 /
        // 70 × 10000 = 3000, the least that fires.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        // There is no pause after a hit, so one shake can call onShake on several accepted samples
        // in a row.
        if (speed >= SPEED_THRESHOLD && mOnShakeListener != null) {
            mOnShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
