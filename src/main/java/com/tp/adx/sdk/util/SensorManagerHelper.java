/*
 * Detects shakes from the accelerometer and notifies listeners registered under string keys.
 * onSensorChanged accepts at most one event every 50 ms and turns the change in acceleration since
 * the last accepted event into a force per interval. It keeps running maxima of that force, and
 * when the total force reaches the threshold it passes those maxima to every listener. Adding a
 * listener registers with the sensor if needed, and removing the last one unregisters.
 */
package com.tp.adx.sdk.util;

import strings.StringDecoder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SensorManagerHelper implements SensorEventListener {

    public static SensorManagerHelper instance;
    public Context context;

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public boolean started;

    public long lastSampleTime;
    public int shakeThreshold;

    public float lastX;
    public float lastY;
    public float lastZ;

    public double maxTotal;
    public double maxX;
    public double maxY;
    public double maxZ;

    public HashMap<String, OnShakeListener> listeners = new HashMap<>();

    /**
     * An argument of 1 selects a threshold of 1200, and any other value selects 2400.
     */
    public SensorManagerHelper(Context context, int shakeThreshold) {
        this.context = context;

        if (shakeThreshold == 1)
            this.shakeThreshold = 1200;
        else
            this.shakeThreshold = 2400;

        start();
    }

    public interface OnShakeListener {
        void onShake(double shakeForceAllAxis, long shakeForceXAxis, long shakeForceYAxis, long shakeForceZAxis);
    }

    /**
     * The check is not synchronized, and the context and threshold from the first call are kept
     * while later arguments are ignored.
     */
    public static SensorManagerHelper getInstance(Context context, int shakeThreshold) {
        if (instance == null) {
            instance = new SensorManagerHelper(context, shakeThreshold);
        }
        return instance;
    }

    public void addOnShakeListener(String key, OnShakeListener listener) {
        // start() does nothing while started is true, so adding listeners to a running helper does
        // not register twice.
        start();
        listeners.put(key, listener);
    }

    public void removeOnShakeListener(String key) {
        listeners.remove(key);
        // started is cleared before unregistering, so a later addOnShakeListener registers with
        // the sensor again.
        if (listeners.size() == 0) {
            started = false;
            stop();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();
        long timeDiff = curTime - lastSampleTime;
        // Events within 50 ms of the last accepted one are dropped. Because lastSampleTime starts
        // at 0, the first event is always accepted, and its change is measured from (0, 0, 0).
        if (timeDiff < 50) {
            return;
        }

        lastSampleTime = curTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // The force is the size of the change divided by the elapsed milliseconds, times 10000.
        // For example, a change of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, below both
        // thresholds. Each axis uses the absolute value of its own change.
        double force = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeDiff * 10000;
        double forceX = Math.sqrt(deltaX * deltaX) / timeDiff * 10000;
        double forceY = Math.sqrt(deltaY * deltaY) / timeDiff * 10000;
        double forceZ = Math.sqrt(deltaZ * deltaZ) / timeDiff * 10000;

        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");

        // The maxima only grow and nothing here resets them, so listeners receive the largest
        // forces seen since creation rather than those of the current event.
        if (force > this.maxTotal) {
            this.maxTotal = force;
        }
        if (forceX > this.maxX) {
            this.maxX = forceX;
        }
        if (forceY > this.maxY) {
            this.maxY = forceY;
        }
        if (forceZ > this.maxZ) {
            this.maxZ = forceZ;
        }


        // Every accepted event at or above the threshold notifies all listeners. maxTotal is
        // passed unscaled, while each axis maximum is divided by 100 and truncated, so a maxX of
        // 2450.7 becomes 24.
        if (force >= shakeThreshold) {
            Set<Map.Entry<String, OnShakeListener>> all = listeners.entrySet();
            for (Map.Entry<String, OnShakeListener> entry : all) {
                OnShakeListener listener = entry.getValue();
                if (listener != null) {
                    listener.onShake(maxTotal, new Double(maxX / 100).longValue(), new Double(maxY / 100).longValue(), new Double(maxZ / 100).longValue());
                }
            }
        }
    }

    public void start() {
        // Without a context nothing is registered, and started stays false.
        if (context == null) {
            return;
        }
        if (!started) {
            // started is set before the sensor lookup, so if no accelerometer is found later calls
            // do not try again.
            started = true;
            sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode("", ""));
            if (sensorManager != null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

}
