/*
 * Builds and sends analytics reports for reward ads. uploadCachedReports gathers six groups of
 * stored report rows, joins their payloads and posts them in one request, only logging the
 * outcome. reportRewardEvent assembles one event line from a campaign, device info and a caller
 * key. It either queues that line on ReportQueue, when the queue is enabled, or posts it directly
 * with a ReportCallback. Both posts go to the analytics host and add the config id from
 * CacheManager to the request.
 */
package com.mbridge.msdk.reward.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.CampaignStore;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.same.CampaignUtils;
import com.mbridge.msdk.videocommon.settings.CacheManager;

import java.util.List;

public class RewardReportHelper {
    /**
     * The static block replaces this value with the class name, so log lines use the fully
     * qualified class name as their tag.
     */
    private static String TAG = a3.a_2.o("", "");
    private static String empty = "";

    static {
        TAG = RewardReportHelper.class.getName();
    }

    public static String getTag() {
        return TAG;
    }

    public static void uploadCachedReports(Context context, String str) {
        if (context != null) {
            try {
                CampaignStore instance = CampaignStore.getInstance(DbHelper.getInstance(context));
                // Work is done only for a non-empty unit id and a store holding at least one row.
                // Any exception during the upload is caught and printed.
                if (!TextUtils.isEmpty(str) && instance != null && instance.count() > 0) {
                    List<ReportEntity> query = instance.query(a3.a_2.o("", ""));
                    List<ReportEntity> query2 = instance.query(a3.a_2.o("", ""));
                    List<ReportEntity> query3 = instance.query(a3.a_2.o("", ""));
                    List<ReportEntity> query4 = instance.query(a3.a_2.o("", ""));
                    List<ReportEntity> query5 = instance.query(a3.a_2.o("", ""));
                    List<ReportEntity> query6 = instance.query(a3.a_2.o("", ""));
                    // Each query yields one group of rows and buildPayload turns it into text.
                    // Empty payloads are skipped when joining.
                    String buildPayloadE = ReportEntity.buildPayload(query2);
                    String buildPayloadA = ReportEntity.buildPayload(query);
                    String buildPayloadC = ReportEntity.buildPayload(query3);
                    String buildPayloadB = ReportEntity.buildPayload(query4);
                    String buildPayloadF = ReportEntity.buildPayload(query5);
                    String buildPayloadD = ReportEntity.buildPayload(query6);
                    // The append order fixes the body order: the second query's payload comes
                    // first, then the first, third, fourth, fifth and sixth.
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(buildPayloadE)) {
                        sb.append(buildPayloadE);
                    }
                    if (!TextUtils.isEmpty(buildPayloadA)) {
                        sb.append(buildPayloadA);
                    }
                    if (!TextUtils.isEmpty(buildPayloadC)) {
                        sb.append(buildPayloadC);
                    }
                    if (!TextUtils.isEmpty(buildPayloadB)) {
                        sb.append(buildPayloadB);
                    }
                    if (!TextUtils.isEmpty(buildPayloadF)) {
                        sb.append(buildPayloadF);
                    }
                    if (!TextUtils.isEmpty(buildPayloadD)) {
                        sb.append(buildPayloadD);
                    }
                    // Nothing is sent when all six payloads are empty.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        String sb2 = sb.toString();
                        if (!TextUtils.isEmpty(sb2) && !TextUtils.isEmpty(str)) {
                            try {
                                ReportRequest reportSender = new ReportRequest(context);
                                // The joined text, the context and the unit id become the request
                                // params, and the config id is then added under its own key.
                                RequestParams buildRequest = ImageLoadReporter.buildParams(sb2, context, str);
                                String str2 = CacheManager.getInstance().getConfig().getConfigId();
                                buildRequest.put(a3.a_2.o("", ""), str2);
                                // This handler only logs, so a failed bulk upload is not written
                                // back to the store by this method.
                                reportSender.post(0, DomainConfig.getInstance().analyticsHost, buildRequest, new ReportResponseHandler() {
                                    @Override
                                    public final void onFailed(String str) {
                                        Logger2.logError(RewardReportHelper.getTag(), str);
                                    }

                                    @Override
                                    public final void onSuccess(String str) {
                                        Logger2.logError(RewardReportHelper.getTag(), str);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger2.logError(RewardReportHelper.TAG, e.getMessage());
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void reportRewardEvent(Context context, CampaignEx campaignEx, String str) {
        try {
            // A null context or campaign, or an empty key, skips the report. Any throwable while
            // building or sending is caught and printed.
            if (context != null && campaignEx != null && !TextUtils.isEmpty(str)) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(a3.a_2.o("", ""));
                // Fields follow a fixed order: time in milliseconds, campaign id, device info and
                // the key, then the optional and flag fields.
                stringBuffer.append(a3.a_2.o("", "") + System.currentTimeMillis() + a3.a_2.o("", ""));
                stringBuffer.append(a3.a_2.o("", "") + campaignEx.getId() + a3.a_2.o("", ""));
                stringBuffer.append(a3.a_2.o("", "") + DeviceUtils.getDeviceInfo(context) + a3.a_2.o("", ""));
                stringBuffer.append(a3.a_2.o("", "") + str + a3.a_2.o("", ""));
                // The rtins type is added only when DensityUtils reports the campaign as an rtins
                // campaign.
                if (DensityUtils.isRtinsCampaign(campaignEx)) {
                    stringBuffer.append(a3.a_2.o("", ""));
                    stringBuffer.append(campaignEx.getRtinsType());
                    stringBuffer.append(a3.a_2.o("", ""));
                }
                // Bid and non-bid campaigns get different fixed text at this point.
                if (campaignEx.isBidCampaign()) {
                    stringBuffer.append(a3.a_2.o("", ""));
                } else {
                    stringBuffer.append(a3.a_2.o("", ""));
                }
                stringBuffer.append(a3.a_2.o("", "") + campaignEx.getRequestId() + a3.a_2.o("", ""));
                stringBuffer.append(a3.a_2.o("", "") + campaignEx.getRequestIdNotice() + a3.a_2.o("", ""));
                stringBuffer.append(a3.a_2.o("", "") + campaignEx.getAdSpaceT());
                // A template state is added only when a reward template mode exists and the
                // resolved state is not -1. Errors while resolving are ignored, so the rest of the
                // report still goes out.
                if (campaignEx.getRewardTemplateMode() != null) {
                    try {
                        int resolve = CampaignUtils.getTemplateState(campaignEx, campaignEx.getRewardTemplateMode().getTemplateType());
                        if (resolve != -1) {
                            stringBuffer.append(a3.a_2.o("", ""));
                            stringBuffer.append(resolve);
                        }
                    } catch (Exception unused) {
                    }
                }
                // When the queue is enabled the line goes to it and nothing is posted here, so no
                // ReportCallback is attached to that line.
                if (ReportQueue.getInstance().isEnabled()) {
                    ReportQueue.getInstance().add(stringBuffer.toString());
                    return;
                }
                String stringBuffer2 = stringBuffer.toString();
                if (!TextUtils.isEmpty(stringBuffer2) && !TextUtils.isEmpty(str)) {
                    try {
                        ReportRequest reportSender = new ReportRequest(context);
                        RequestParams buildRequest = ImageLoadReporter.buildParams(stringBuffer2, context, str);
                        String str2 = CacheManager.getInstance().getConfig().getConfigId();
                        buildRequest.put(a3.a_2.o("", ""), str2);
                        // ReportCallback gets the same text that was posted, so a failed send
                        // writes that exact line to the report table.
                        reportSender.post(0, DomainConfig.getInstance().analyticsHost, buildRequest, new ReportCallback(stringBuffer2, context));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        Logger2.logError(TAG, e2.getMessage());
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
