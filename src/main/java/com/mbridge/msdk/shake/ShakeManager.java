/*
 * Shares one accelerometer subscription among all registered ShakeListeners. register subscribes
 * to the sensor when the first listener arrives, and unregister drops the subscription when the
 * last one leaves. Each sensor sample is turned into a force: the size of the acceleration vector
 * minus gravity. shakeStart holds the time each listener's force first stayed at or above its
 * strength. A listener fires once its force has held for its duration, and then its timer starts
 * over.
 */
package com.mbridge.msdk.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.mbridge.msdk.foundation.controller.SdkController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Watches the accelerometer while listeners are registered and tells each one of its shakes. */
public final class ShakeManager implements SensorEventListener {
    private static final ShakeManager INSTANCE = new ShakeManager();
    private final List<ShakeListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<ShakeListener, Long> shakeStart = new ConcurrentHashMap<>();
    private SensorManager sensors;

    private ShakeManager() {
    }

    public static ShakeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ShakeListener listener) {
        // Duplicates are ignored. If there is no context, sensors stays null and the next register
        // tries again. If the device has no accelerometer, the listener is kept but never receives
        // a shake.
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        if (sensors == null) {
            Context c = SdkController.getInstance().getContext();
            sensors = c == null ? null : (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
            Sensor acc = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (acc != null) sensors.registerListener(this, acc, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public synchronized void unregister(ShakeListener listener) {
        listeners.remove(listener);
        if (listener != null) shakeStart.remove(listener);
        // Clearing sensors lets the next register subscribe again.
        if (listeners.isEmpty() && sensors != null) {
            sensors.unregisterListener(this);
            sensors = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // A phone at rest reads about 9.81, so force is close to 0. A reading of (0, 0, 25) gives
        // 25 - 9.81 ≈ 15.19, which reaches a strength of 15.
        double force = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        long now = SystemClock.elapsedRealtime();
        // The copy-on-write list lets register and unregister run on other threads while this loop
        // iterates.
        for (ShakeListener l : listeners) {
            if (force < l.getStrength()) {
                // Any sample below the strength resets the timer, so the force must stay high
                // without a break.
                shakeStart.remove(l);
                continue;
            }
            Long start = shakeStart.get(l);
            // With a duration of 500 ms and a first strong sample at 1000 ms, onShake runs on the
            // first strong sample at or after 1500 ms. The entry is then removed, so a further
            // shake needs a fresh run.
            if (start == null) shakeStart.put(l, now);
            else if (now - start >= l.getDurationMs()) {
                shakeStart.remove(l);
                l.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
