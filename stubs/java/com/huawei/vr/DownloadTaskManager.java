// Stand-in for the VR library's head tracker (outside code that can't be had). It listens to the
// rotation-vector sensor and hands each reading, as a rotation matrix, to its listener.
package com.huawei.vr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DownloadTaskManager implements SensorEventListener {
    public interface SensorListener {
        void onSensorDataUpdated(float[] result);
    }

    private final SensorManager sensorManager;
    private final int mode;
    private SensorListener listener;
    private int rotation;
    private boolean running;

    private DownloadTaskManager(Context context, int mode) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.mode = mode;
    }

    public static DownloadTaskManager create(Context context, int mode) {
        return new DownloadTaskManager(context, mode);
    }

    public void setListener(SensorListener listener) {
        this.listener = listener;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void start() {
        if (running || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            running = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (running) {
            sensorManager.unregisterListener(this);
            running = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorListener l = listener;
        if (l == null) {
            return;
        }
        float[] matrix = new float[16];
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        if (rotation != 0) {
            float[] turned = new float[16];
            SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, turned);
            matrix = turned;
        }
        l.onSensorDataUpdated(matrix);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
