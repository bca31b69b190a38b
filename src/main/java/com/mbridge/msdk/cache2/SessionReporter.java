package com.mbridge.msdk.cache2;

/** Told when a unit starts a session. */
public interface SessionReporter {
    void report(String sessionId, String unitId, UnitManager manager);
}
