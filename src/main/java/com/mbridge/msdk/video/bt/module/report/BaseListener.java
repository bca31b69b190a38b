/*
 * A default ReportListener with no state, whose callbacks only write log output. Several callbacks
 * hand just their domain argument to a helper and ignore their other parameters. UnitListener
 * extends it and replaces every callback except onProgress.
 */
package com.mbridge.msdk.video.bt.module.report;

import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.videocommon.model.UnitSetting;

import decoder.StringDecoder;

public class BaseListener implements ReportListener {
    @Override
    public void onReportStart(CampaignReport campaignReport) {
        // The campaign report argument is not used.
        Logger2.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    @Override
    public void onLogEvent(String str, String domain) {
        // The first argument is dropped, and only domain reaches the helper.
        android.support.v4.media.h.j("", "", new StringBuilder(), domain, StringDecoder.decode("", ""));
    }

    @Override
    public void onReportResult(CampaignReport campaignReport, boolean z, UnitSetting unitSetting) {
        // The flag and the unit setting are joined into the message through string concatenation,
        // so a null setting prints as "null".
        Logger2.d(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + z + StringDecoder.decode("", "") + unitSetting);
    }

    @Override
    public void onReportError(CampaignReport campaignReport, String domain) {
        android.support.v4.media.h.j("", "", new StringBuilder(), domain, StringDecoder.decode("", ""));
    }

    @Override
    public void onStateChanged(boolean z, String str, String domain) {
        android.support.v4.media.h.j("", "", new StringBuilder(), domain, StringDecoder.decode("", ""));
    }

    @Override
    public void onMessage(String str, String domain) {
        android.support.v4.media.h.j("", "", new StringBuilder(), domain, StringDecoder.decode("", ""));
    }

    @Override
    public void onProgress(boolean z, int i) {
        // The flag and the int are joined with two spaces, for example "true  50".
        Logger2.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + z + "  " + i);
    }

    @Override
    public void onStatus(int i, String str, String domain) {
        // The status code and str are ignored, and only domain is passed on.
        android.support.v4.media.h.j("", "", new StringBuilder(), domain, StringDecoder.decode("", ""));
    }
}
