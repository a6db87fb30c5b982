/*
 * Classifies accelerometer readings into portrait, landscape or reverse landscape, and calls the
 * listener only when the class changes from the last one reported.
 */
package com.mellevia.teacher.receiver;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class OrientationListener implements SensorEventListener {
    /**
     * Starts equal to SCREEN_ORIENTATION_PORTRAIT, so a first reading that is already portrait is
     * not reported.
     */
    private int mOrientation = 1;
    private OnOrientationChangeListener mListener;

    public OrientationListener(OnOrientationChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();

        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;

        if (Sensor.TYPE_ACCELEROMETER != sensorType)
            return;

        // The value 9 is kept when no range matches, for example a phone lying flat with x and y
        // near 0.
        int orientation = 9;//手机方向

        // Gravity of about 9.8 m/s² splits at ±4.5 on each axis: x=0, y=9.8 gives portrait, x=9.8,
        // y=0 gives landscape, and x=-9.8, y=0 gives reverse landscape.
        if (values[0] < 4.5 && values[0] >= -4.5 && values[1] >= 4.5) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (values[0] >= 4.5 && values[1] < 4.5 && values[1] >= -4.5) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (values[0] <= -4.5 && values[1] < 4.5 && values[1] >= -4.5) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }

        // The last value is stored even when no listener is set, so later changes are still
        // compared against it.
        if (mOrientation != orientation) {
            if (null != mListener)
                mListener.orientationChanged(orientation);
            mOrientation = orientation;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnOrientationChangeListener {
        void orientationChanged(int orientation);
    }
}
