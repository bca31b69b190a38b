/*
 * Immutable triple of strings that a walk reports for a friendly obstruction: detail, purpose and
 * reason. All three are kept exactly as passed, nulls included.
 */
package com.iab.omid.library.bytedance2.internal;

/** What a walk reports of a friendly obstruction. */
public final class Metrics {
    private final String detail;
    private final String purpose;
    private final String reason;

    public Metrics(String detail, String purpose, String reason) {
        this.detail = detail;
        this.purpose = purpose;
        this.reason = reason;
    }

    public String getDetail() {
        return detail;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getReason() {
        return reason;
    }
}
