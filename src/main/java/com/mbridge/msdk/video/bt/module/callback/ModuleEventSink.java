package com.mbridge.msdk.video.bt.module.callback;

import com.mbridge.msdk.videocommon.model.UnitSetting;

/** The show events of a unit, as a {@code UnitListener} hands them on with the unit id. */
public interface ModuleEventSink {
    void onReportStart(String unitId);

    void onLogEvent(String unitId, String event, String domain);

    void onReportResult(String unitId, boolean completed, UnitSetting reward);

    void onReportError(String unitId, String message);

    void onStateChanged(String unitId, String event, String domain);

    void onMessage(String unitId, String message, String domain);

    void onStatus(String unitId, int status, String message, String domain);
}
