package com.mbridge.msdk.foundation.same.report.crash;

/** Told when the main thread stops answering (and with what stack). */
public interface AnrListener {
    void onAnrStart();

    void onAnr(String message, StackTraceElement[] stack);
}
