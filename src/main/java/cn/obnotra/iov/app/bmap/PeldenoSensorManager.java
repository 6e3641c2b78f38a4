/*
 * Reports the device heading from the orientation sensor to one listener, skipping readings that
 * moved 1 degree or less from the last reported value. start registers for UI-rate updates only
 * when the sensor exists and is not already registered. stop unregisters, and mStarted keeps the
 * two calls paired.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器：手机朝向（0-360，顺时针）变化超过 1 度时回调
 */
public class PeldenoSensorManager implements SensorEventListener {

    private final SensorManager mSensorManager;
    private OnOrientationListener mOnOrientationListener;
    private float mLastX;
    /**
     * Set from the result of registerListener, so a failed registration leaves it false and a
     * later start can try again.
     */
    private boolean mStarted;

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    public PeldenoSensorManager(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        mOnOrientationListener = listener;
    }

    public void start() {
        if (mSensorManager == null || mStarted) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            mStarted = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null && mStarted) {
            mSensorManager.unregisterListener(this);
            mStarted = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
            return;
        }
        float x = event.values[0];
        // The reading is compared with the last reported value, not the previous reading. From
        // 10.0, a reading of 10.8 is ignored, while 11.5 is reported and becomes the new baseline.
        // mLastX starts at 0, so a first reading within 1 degree of 0 is not reported.
        if (Math.abs(x - mLastX) > 1.0f) {
            mLastX = x;
            if (mOnOrientationListener != null) {
                mOnOrientationListener.onOrientationChanged(x);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
