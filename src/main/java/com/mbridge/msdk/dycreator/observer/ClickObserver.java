package com.mbridge.msdk.dycreator.observer;

/** Told of new click data for the view it was registered for. */
public interface ClickObserver {
    void update(Object data);
}
