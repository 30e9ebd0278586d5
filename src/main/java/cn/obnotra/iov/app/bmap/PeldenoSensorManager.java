/*
 * Listens to the orientation sensor and reports its first value, values[0], to one listener. A
 * reading is passed on only when it differs from the last reported reading by more than 2. start
 * and stop register and unregister this object with the SensorManager.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class PeldenoSensorManager implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor oSensor;

    /**
     * Holds the last value sent to the listener, starting at 0. It changes only when a callback
     * fires.
     */
    private float lastX;
    private float currX;

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    private float[] orientValues = new float[3];

    private OnOrientationListener onOrientationListener;

    public PeldenoSensorManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null on devices without this sensor, and start then registers nothing.
        oSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    // 监测传感器
    public void start() {
        if (oSensor != null) {
            sensorManager.registerListener(this, oSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    // 停止监测传感器
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        orientValues = event.values;
        currX = orientValues[0];
        // Small steps add up against the last reported value. With lastX at 10, a reading of 11.5
        // is dropped, and a later 12.5 is reported.
        if (onOrientationListener != null && Math.abs(currX - lastX) > 2.0) {
            onOrientationListener.onOrientationChanged(currX);
            lastX = currX;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

}
