package com.mbridge.msdk.dycreator.observer;

/** The report observers of the dynamic views, by view id. */
public final class ReportSubject extends ViewSubject<ReportObserver> {
    @Override
    void deliver(ReportObserver observer, Object data) {
        observer.update(data);
    }
}
