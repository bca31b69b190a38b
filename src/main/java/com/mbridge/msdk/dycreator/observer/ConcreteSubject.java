package com.mbridge.msdk.dycreator.observer;

/** The concrete observers of the dynamic views, by view id. */
public final class ConcreteSubject extends ViewSubject<EffectObserver> {
    @Override
    void deliver(EffectObserver observer, Object data) {
        observer.update(data);
    }
}
