package com.mbridge.msdk.dycreator.observer;

/** The effect observers of the dynamic views, by view id. */
public final class EffectSubject extends ViewSubject<ConcreteObserver> {
    @Override
    void deliver(ConcreteObserver observer, Object data) {
        observer.update(data);
    }
}
