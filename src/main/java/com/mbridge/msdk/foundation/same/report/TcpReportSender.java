package com.mbridge.msdk.foundation.same.report;

/** The TCP transport of the event upload; frames carry the given type byte. */
public final class TcpReportSender {
    private final byte frameType;

    public TcpReportSender(byte frameType) {
        this.frameType = frameType;
    }
}
