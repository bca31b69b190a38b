package com.mbridge.msdk.dycreator.observer;

/** Told of new concrete data for the view it was registered for. */
public interface ConcreteObserver {
    void update(Object data);
}
