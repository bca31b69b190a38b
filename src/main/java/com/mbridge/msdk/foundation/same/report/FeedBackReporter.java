/*
 * Fills a ReportEntity under the feedback key with the offer id, unit id, request ids, the
 * dialog's content and result codes, and the extra text. Its report line goes to
 * ReportSender.send, which queues it in batch mode or posts it right away.
 */
package com.mbridge.msdk.foundation.same.report;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportEntity;

/** Reports a user's feedback on an ad (the reason picked in the feedback dialog). */
public final class FeedBackReporter {
    public static final String KEY_FEEDBACK = "feedback";

    private FeedBackReporter() {
    }

    public static void report(CampaignEx campaign, String unitId, String requestId, String localRequestId, String content,
                              int eventType, int adType, int result, String extra) {
        ReportEntity entity = new ReportEntity();
        entity.setKey(KEY_FEEDBACK);
        // A null campaign leaves the campaign id unset but the report is still sent.
        if (campaign != null) entity.setCampaignId(campaign.getId());
        entity.setUnitId(unitId);
        entity.setRequestId(requestId);
        entity.addParam("local_rid", localRequestId);
        entity.setContent(content);
        entity.setEventCode(eventType);
        entity.setType(adType);
        entity.setResult(result);
        entity.setExtra(extra);
        // Uses the SDK controller's context, not one passed in by the caller.
        ReportSender.send(entity.toReportLine(), SdkController.getInstance().getContext(), unitId);
    }
}
