package com.mbridge.msdk.shake;

/** Called on a shake: acceleration above the strength (m/s² beyond gravity) for at least the time given. */
public abstract class ShakeListener {
    private final int strength;
    private final int durationMs;

    protected ShakeListener(int strength, int durationMs) {
        this.strength = strength;
        this.durationMs = durationMs;
    }

    public final int getStrength() {
        return strength;
    }

    public final int getDurationMs() {
        return durationMs;
    }

    public abstract void onShake();
}
