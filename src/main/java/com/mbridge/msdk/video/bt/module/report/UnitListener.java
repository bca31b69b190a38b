/*
 * Tags report callbacks with the unit id given at construction and forwards them to a
 * ModuleEventSink. It logs a line before each forward. Each override drops the CampaignReport
 * argument, so the sink sees only the unit id and the remaining values. onProgress is not
 * overridden, so progress still goes only to the inherited logging. With a null sink, every
 * overridden callback does nothing at all, not even logging.
 */
package com.mbridge.msdk.video.bt.module.report;

import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.video.bt.module.callback.ModuleEventSink;
import com.mbridge.msdk.videocommon.model.UnitSetting;

import decoder.StringDecoder;

public final class UnitListener extends BaseListener {
    /**
     * Both fields are set only by the constructor, and either may be null. A null unit id is
     * forwarded as is.
     */
    private ModuleEventSink listener;
    private String unitId;

    public UnitListener(ModuleEventSink bTModuleEventSink, String str) {
        this.listener = bTModuleEventSink;
        this.unitId = str;
    }

    @Override
    public final void onReportStart(CampaignReport campaignReport) {
        // The null check also skips the log line, so a missing sink leaves no trace.
        if (this.listener != null) {
            Logger2.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            this.listener.onReportStart(this.unitId);
        }
    }

    @Override
    public final void onLogEvent(String str, String str2) {
        if (this.listener != null) {
            Logger2.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            this.listener.onLogEvent(this.unitId, str, str2);
        }
    }

    @Override
    public final void onReportResult(CampaignReport campaignReport, boolean z, UnitSetting unitSetting) {
        if (this.listener != null) {
            Logger2.d(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            // The success flag and the unit setting are forwarded unchanged.
            this.listener.onReportResult(this.unitId, z, unitSetting);
        }
    }

    @Override
    public final void onReportError(CampaignReport campaignReport, String str) {
        if (this.listener != null) {
            Logger2.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            this.listener.onReportError(this.unitId, str);
        }
    }

    @Override
    public final void onStateChanged(boolean z, String str, String str2) {
        if (this.listener != null) {
            Logger2.d(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            // The boolean argument is dropped, and only the two strings reach the sink.
            this.listener.onStateChanged(this.unitId, str, str2);
        }
    }

    @Override
    public final void onMessage(String str, String str2) {
        if (this.listener != null) {
            Logger2.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // The message and the domain strings are passed through in their original order.
            this.listener.onMessage(this.unitId, str, str2);
        }
    }

    @Override
    public final void onStatus(int i, String str, String str2) {
        if (this.listener != null) {
            Logger2.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // Unlike BaseListener.onStatus, this keeps the status code and both strings.
            this.listener.onStatus(this.unitId, i, str, str2);
        }
    }
}
