package com.anythink.basead.handler;

import com.anythink.core.common.config2.AdConfig;

import java.util.List;

/**
 * How a shake is recognised: the acceleration it needs (m/s^2, gravity taken off), the time window
 * and, for the "repeated" way (1), the strengths of the successive shakes that must all happen.
 */
public class ShakeSensorSetting {
    public static final float DEFAULT_STRENGTH = 15f;
    public static final long DEFAULT_WINDOW_MS = 1000L;

    private final float strength;
    private final long windowMillis;
    private final int shakeWay;
    private final List<Integer> shakeStrengthList;

    public ShakeSensorSetting(AdConfig adConfig) {
        int duration = adConfig != null ? adConfig.getShakeDuration() : 0;
        this.windowMillis = duration > 0 ? duration * 1000L : DEFAULT_WINDOW_MS;
        this.strength = DEFAULT_STRENGTH;
        this.shakeWay = 0;
        this.shakeStrengthList = null;
    }

    public final float getStrength() {
        return strength;
    }

    public final long getWindowMillis() {
        return windowMillis;
    }

    public final int getShakeWay() {
        return shakeWay;
    }

    public final List<Integer> getShakeStrengthList() {
        return shakeStrengthList;
    }

    @Override
    public String toString() {
        return "ShakeSensorSetting{strength=" + strength + ", window=" + windowMillis + ", way=" + shakeWay + "}";
    }
}
