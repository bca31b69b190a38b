/*
 * Implementations receive a setting and a listener, then every accelerometer reading in turn.
 */
package com.anythink.basead.handler;

import android.hardware.SensorEvent;

/** Turns accelerometer readings into shakes. */
public interface IShackSensorChangeHandler {
    void initSetting(ShakeSensorSetting setting);

    void setListener(ATShackSensorListener listener);

    void handleSensorData(SensorEvent event);
}
