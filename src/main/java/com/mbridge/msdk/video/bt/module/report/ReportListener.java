package com.mbridge.msdk.video.bt.module.report;

import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.videocommon.model.UnitSetting;

/** Events of a rewarded video show, from the player to its owner. */
public interface ReportListener {
    void onReportStart(CampaignReport report);

    void onLogEvent(String event, String domain);

    /** The show ended; {@code completed} tells whether the reward was earned. */
    void onReportResult(CampaignReport report, boolean completed, UnitSetting reward);

    void onReportError(CampaignReport report, String message);

    void onStateChanged(boolean visible, String event, String domain);

    void onMessage(String message, String domain);

    void onProgress(boolean playing, int progress);

    void onStatus(int status, String message, String domain);
}
