/*
 * Sends report events about campaign requests and MRAID loads. Most methods build their report
 * data and then either add it to the ReportQueue when batching is enabled or send it at once.
 * reportCampaignInfo posts encoded text to the analytics host, while the request-result methods go
 * through ReportSender. reportMraidEvent always sends directly. Exceptions in reportCampaignInfo
 * and reportMraidEvent are caught and logged, not thrown to the caller.
 */
package com.mbridge.msdk.advanced.report;

import android.content.Context;

import com.mbridge.msdk.advanced.common.AdvancedReportBuilder;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.same.report.ReportSender;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.net.URLEncoder;

import strings.StringDecoder;

public final class AdvancedReporter {
    /**
     * Builds the report text from decoded labels, each followed by a URL-encoded value: a fixed
     * value, request id, request id notice, campaign id, unit id, detail and network type. Bid
     * campaigns get an extra leading segment carrying the number 1. A null campaignEx, or a null
     * value passed to URLEncoder.encode, throws, and the catch below logs it.
     */
    public static void reportCampaignInfo(String unitId, CampaignEx campaignEx, String detail) {
        try {
            // The request object is created before the queue check, so it exists even when the
            // report is only queued.
            BaseParams requester = new ReportRequest(SdkController.getInstance().getContext());
            StringBuilder sb = new StringBuilder();
            if (campaignEx.isBidCampaign()) {
                sb.append(StringDecoder.decode("", ""));
                sb.append(1);
                sb.append(StringDecoder.decode("", ""));
            }
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(URLEncoder.encode(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(URLEncoder.encode(campaignEx.getRequestId(), StringDecoder.decode("", "")));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(URLEncoder.encode(campaignEx.getRequestIdNotice(), StringDecoder.decode("", "")));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(URLEncoder.encode(campaignEx.getId(), StringDecoder.decode("", "")));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(URLEncoder.encode(unitId, StringDecoder.decode("", "")));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(URLEncoder.encode(detail, StringDecoder.decode("", "")));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
            sb.append(URLEncoder.encode(String.valueOf(DeviceUtils.getNetworkType(SdkController.getInstance().getContext())), StringDecoder.decode("", "")));
            // In batch mode the report is queued instead of being posted right away
            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(sb.toString());
                return;
            }
            // Otherwise the text is wrapped with the context and unit id into request parameters
            // and posted to the analytics host; the response handler only logs success or failure.
            RequestParams params = ImageLoadReporter.buildParams(sb.toString(), SdkController.getInstance().getContext(), unitId);
            requester.post(0, DomainConfig.getInstance().analyticsHost, params, new ReportResponseHandler() {
                @Override
                public final void onFailed(String msg) {
                    Logger2.d("", StringDecoder.decode("", ""));
                }

                @Override
                public final void onSuccess(String msg) {
                    Logger2.d("", StringDecoder.decode("", ""));
                }
            });
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    /**
     * Sets a decoded report key, then queues or sends the built report; a null builder does
     * nothing.
     */
    public static void reportRequestResult(AdvancedReportBuilder reportBuilder, String unitId) {
        if (reportBuilder != null) {
            reportBuilder.setKey(StringDecoder.decode("", ""));
            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(reportBuilder.build());
            } else {
                ReportSender.send(reportBuilder.build(), SdkController.getInstance().getContext(), unitId);
            }
        }
    }

    /**
     * Same flow as reportRequestResult with a different decoded key; build() is called once, in
     * whichever branch runs.
     */
    public static void reportRequestOutcome(AdvancedReportBuilder reportBuilder, String unitId) {
        if (reportBuilder != null) {
            reportBuilder.setKey(StringDecoder.decode("", ""));
            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(reportBuilder.build());
            } else {
                ReportSender.send(reportBuilder.build(), SdkController.getInstance().getContext(), unitId);
            }
        }
    }

    /**
     * Reports only for a non-null MRAID campaign; the time cost is now minus startTime in
     * milliseconds, so a startTime 1000 ms before now gives "1000".
     */
    public static void reportMraidEvent(Context context, CampaignEx campaignEx, String unitId, String url, long startTime, int result) {
        try {
            if (campaignEx != null && campaignEx.isMraid()) {
                ReportEntity reportEntity = new ReportEntity();
                reportEntity.setRequestId(campaignEx.getRequestId());
                reportEntity.setRequestIdNotice(campaignEx.getRequestIdNotice());
                reportEntity.setCampaignId(campaignEx.getId());
                reportEntity.setResult(result);
                reportEntity.setTimeCost(String.valueOf(System.currentTimeMillis() - startTime));
                reportEntity.setReason("");
                reportEntity.setUrl(url);
                reportEntity.setKey(StringDecoder.decode("", ""));
                reportEntity.setKey(ReportEntity.DEFAULT_KEY);
                // Unlike the other reports, this one skips the ReportQueue check and is sent
                // directly with the campaign attached.
                ReportSender.send(reportEntity, unitId, campaignEx);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode("", ""), e.getMessage());
        }
    }
}
