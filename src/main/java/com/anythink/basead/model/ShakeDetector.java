/*
 * Receives sensor events and forwards them to a shake handler chosen from an ad configuration,
 * which calls back into the subclass's onShake when it decides a shake happened. applySettings
 * must run before events have any effect, and calling it again replaces the handler.
 */
package com.anythink.basead.model;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import codec.StringDecoder;
import com.anythink.basead.handler.ATShackSensorListener;
import com.anythink.basead.handler.DuplicateShakeSensorChangeHandler;
import com.anythink.basead.handler.IShackSensorChangeHandler;
import com.anythink.basead.handler.ShakeSensorSetting;
import com.anythink.basead.handler.SimpleShakeSensorChangeHandler;
import com.anythink.core.common.config2.AdConfig;

public abstract class ShakeDetector implements SensorEventListener {

    public final String tag = StringDecoder.decode("", "");
    public IShackSensorChangeHandler handler;

    /**
     * 子类实现就ok了
     */
    public abstract boolean onShake();

    public final void applySettings(AdConfig adConfig) {
        ShakeSensorSetting shakeSensorSetting = new ShakeSensorSetting(adConfig);
        // The duplicate handler is used only when shake way 1 comes with a non-empty strength
        // list; for example, way 1 with an empty or null list falls back to the simple handler.
        if (shakeSensorSetting.getShakeWay() == 1 && shakeSensorSetting.getShakeStrengthList() != null &&
                shakeSensorSetting.getShakeStrengthList().size() > 0) {
            handler = new DuplicateShakeSensorChangeHandler();
        } else {
            handler = new SimpleShakeSensorChangeHandler();
        }
        StringDecoder.decode("", "");
        shakeSensorSetting.toString();
        StringDecoder.decode("", "");
        handler.getClass();
        // The handler receives its own freshly built setting object from the same config.
        handler.initSetting(new ShakeSensorSetting(adConfig));
        handler.setListener(new ATShackSensorListener() {
            @Override
            public boolean onShakeTrigger() {
                return onShake();
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that arrive before applySettings are dropped, since the handler is still null.
        if (handler != null) {
            handler.handleSensorData(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
