/*
 * Recognises a shake from a single reading whose magnitude, less standard gravity, reaches the
 * setting's strength, and reports it to the listener. Readings within the window after the last
 * accepted shake are ignored, and nothing happens before a setting is given.
 */
package com.anythink.basead.handler;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/** One strong enough movement is a shake; after a taken shake it stays quiet for the time window. */
public class SimpleShakeSensorChangeHandler implements IShackSensorChangeHandler {
    protected ShakeSensorSetting setting;
    protected ATShackSensorListener listener;
    /**
     * Time of the last shake the listener accepted; it starts at 0, so the first reading is never
     * inside the window.
     */
    protected long lastTriggerTime;

    @Override
    public void initSetting(ShakeSensorSetting setting) {
        this.setting = setting;
    }

    @Override
    public void setListener(ATShackSensorListener listener) {
        this.listener = listener;
    }

    /** Acceleration of the reading with gravity taken off. */
    protected static float strengthOf(SensorEvent event) {
        // Missing or short readings count as no movement, so they never trigger.
        if (event == null || event.values == null || event.values.length < 3) {
            return 0f;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Example: a reading of (0, 0, 24.8) has magnitude 24.8, minus about 9.81 gives about 15,
        // which meets the default strength of 15.
        return Math.abs((float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
    }

    protected final boolean trigger(long now) {
        // Only a shake the listener accepts restarts the quiet window; a declined shake lets the
        // next strong reading try again at once.
        if (listener != null && listener.onShakeTrigger()) {
            lastTriggerTime = now;
            return true;
        }
        return false;
    }

    @Override
    public void handleSensorData(SensorEvent event) {
        if (setting == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastTriggerTime < setting.getWindowMillis()) {
            return;
        }
        if (strengthOf(event) >= setting.getStrength()) {
            trigger(now);
        }
    }
}
