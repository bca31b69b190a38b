package com.mbridge.msdk.dycreator.observer;

/** Told of new effect data for the view it was registered for. */
public interface EffectObserver {
    void update(Object data);
}
