package com.mbridge.msdk.dycreator.observer;

/** Told of new report data for the view it was registered for. */
public interface ReportObserver {
    void update(Object data);
}
