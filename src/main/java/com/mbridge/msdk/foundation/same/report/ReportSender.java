/*
 * Every path ends in send(String, Context, String). That method checks ReportQueue's remote batch
 * switch on each call: when it is on, the line is queued; otherwise it is posted at once with no
 * response handler. The entity overloads first fill in the unit id and, if a campaign is given,
 * its ids, and only then build the line.
 */
package com.mbridge.msdk.foundation.same.report;

import android.content.Context;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;

/** Sends the ad formats' report lines: queued in batch mode, posted at once otherwise. */
public final class ReportSender {
    public static final String KEY_CAMPAIGN = "campaign";

    private ReportSender() {
    }

    public static void send(String line, Context context, String unitId) {
        if (ReportQueue.getInstance().isEnabled()) ReportQueue.getInstance().add(line);
        else ReportRequest.post(context, line, null);
    }

    public static void send(ReportEntity entity, Context context, String unitId) {
        if (entity == null) return;
        // Overwrites any unit id the caller already set on the entity.
        entity.setUnitId(unitId);
        // The line is built after the unit id is set, so it carries the unit.
        send(entity.toReportLine(), context, unitId);
    }

    public static void send(ReportEntity entity, String unitId, CampaignEx campaign) {
        if (entity == null) return;
        if (campaign != null) {
            entity.setCampaignId(campaign.getId());
            entity.setRequestId(campaign.getRequestId());
            entity.setRequestIdNotice(campaign.getRequestIdNotice());
        }
        // Uses the SDK controller's context.
        send(entity, SdkController.getInstance().getContext(), unitId);
    }

    /** A campaign's resource result (message empty = ok) for the ad type. */
    public static void sendCampaignReport(CampaignEx campaign, String message, String unitId, String adType) {
        ReportEntity entity = new ReportEntity();
        entity.setKey(KEY_CAMPAIGN);
        entity.setType(adType);
        // A null or empty message gives 1; any text, for example "timeout", gives 2.
        entity.setResult(message == null || message.isEmpty() ? 1 : 2);
        entity.setReason(message);
        send(entity, unitId, campaign);
    }
}
