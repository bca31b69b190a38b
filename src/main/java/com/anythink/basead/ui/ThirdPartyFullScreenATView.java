/*
 * Full-screen own-offer view for an ad from another network. It is built with no listener, so it
 * reports no show or click through AdListener. While attached, and only when a shake callback and
 * an accelerometer both exist, it registers itself for accelerometer events. It feeds each reading
 * to a SimpleShakeSensorChangeHandler configured from the parent unit and calls the callback when
 * that handler triggers; detaching unregisters it.
 */
package com.anythink.basead.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.anythink.basead.handler.ShakeSensorSetting;
import com.anythink.basead.handler.SimpleShakeSensorChangeHandler;
import com.anythink.basead.handler.ATShackSensorListener;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.nativead.OnShakeCallback;

/**
 * Full-screen view of an ad another network delivered for an own placement; with a shake callback it
 * listens to the accelerometer while it is shown and hands shakes to the callback.
 */
public class ThirdPartyFullScreenATView extends BaseATView implements SensorEventListener {
    protected final String tag;
    protected final int networkFirmId;
    protected final int position;
    protected final BaseAd baseAd;
    private final OnShakeCallback shakeCallback;
    /**
     * Built anew on each attach that qualifies; it stays null otherwise, and sensor events are
     * then ignored.
     */
    private SimpleShakeSensorChangeHandler shakeHandler;

    public ThirdPartyFullScreenATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, String tag,
                                      int networkFirmId, int position, BaseAd baseAd, OnShakeCallback shakeCallback) {
        super(context, cacheInfo, offer, null);
        this.tag = tag;
        this.networkFirmId = networkFirmId;
        this.position = position;
        this.baseAd = baseAd;
        this.shakeCallback = shakeCallback;
    }

    private SensorManager sensors() {
        return (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager manager = sensors();
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (shakeCallback == null || sensor == null) {
            return;
        }
        shakeHandler = new SimpleShakeSensorChangeHandler();
        // ShakeSensorSetting gets the parent unit, or null when there is no cache info.
        shakeHandler.initSetting(new ShakeSensorSetting(cacheInfo == null ? null : cacheInfo.parentUnit));
        shakeHandler.setListener(new ATShackSensorListener() {
            @Override
            public boolean onShakeTrigger() {
                shakeCallback.onShake();
                return true;
            }
        });
        // SENSOR_DELAY_GAME delivers readings faster than the normal UI rate.
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SensorManager manager = sensors();
        if (manager != null) {
            // Unregistering removes this listener from every sensor it was registered for.
            manager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (shakeHandler != null) {
            shakeHandler.handleSensorData(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
