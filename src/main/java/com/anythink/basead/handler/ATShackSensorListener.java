package com.anythink.basead.handler;

/** Told when a shake is recognised; returns whether the shake was taken (then detection stops). */
public interface ATShackSensorListener {
    boolean onShakeTrigger();
}
