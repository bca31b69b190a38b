/*
 * Turns the campaign-request callbacks inherited from CampaignUnitRequest into two outcomes that
 * subclasses implement: onSuccess with the loaded unit, or onFailure with a code, message and
 * report. The three inherited callbacks are final, so subclasses can only react through onSuccess
 * and onFailure. The setters store the request's URL, placement and ad type, and setReport hands
 * the report to the base class.
 */
package com.mbridge.msdk.reward.request;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.out.Frame;

import java.util.List;

/** The answer of a rewarded-video campaign request: the campaign unit, or the failure with its code. */
public abstract class RequestCallback extends CampaignUnitRequest {
    private String requestUrl;
    private String placementId;
    private int adType;

    public abstract void onSuccess(CampaignUnit unit);

    public abstract void onFailure(int code, String message, CampaignReport report);

    @Override
    public final void onUnitLoaded(List<StringPair> headers, CampaignUnit unit) {
        // The response headers are dropped; only the unit reaches onSuccess.
        onSuccess(unit);
    }

    @Override
    public final void onFramesLoaded(List<Frame> frames) {
        // A frames answer is treated as a failure, with code -1, an empty message and no report.
        onFailure(-1, "", null);
    }

    @Override
    public final void onLoadFailed(int code, String message, CampaignReport report) {
        onFailure(code, message, report);
    }

    public final void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final void setAdType(int adType) {
        this.adType = adType;
    }

    public final int getAdType() {
        return adType;
    }

    public final void setReport(CampaignReport report) {
        // The report is registered with the base class through setReportListener; no field here
        // keeps it.
        setReportListener(report);
    }
}
