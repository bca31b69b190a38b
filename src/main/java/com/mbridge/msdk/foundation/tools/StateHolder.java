package com.mbridge.msdk.foundation.tools;

/** The SDK's monitoring switches: crash and ANR reporting (both on). */
public final class StateHolder {
    private final boolean crashReportEnabled = true;
    private final boolean anrReportEnabled = true;

    public boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }

    public boolean isAnrReportEnabled() {
        return anrReportEnabled;
    }
}
