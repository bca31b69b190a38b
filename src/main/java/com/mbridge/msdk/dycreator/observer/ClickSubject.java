package com.mbridge.msdk.dycreator.observer;

/** The click observers of the dynamic views, by view id. */
public final class ClickSubject extends ViewSubject<ClickObserver> {
    @Override
    void deliver(ClickObserver observer, Object data) {
        observer.update(data);
    }
}
