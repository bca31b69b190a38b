/*
 * Builds campaign event reports as flat strings from campaign fields, device and phone info, the
 * unit id and sometimes a placement id and result code. Each public method checks its inputs and
 * appends fixed fragments from StringDecoder between the values. At send time it hands the
 * finished string to ReportQueue when that queue reports itself enabled, and otherwise to
 * postReport. postReport posts the string to the analytics host. If the post fails, it stores the
 * string as a ReportEntity through CampaignStore on a background pool. The only shared state is
 * the static className used as the log tag.
 */
package com.mbridge.msdk.video.bt.module.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.CampaignStore;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.PhoneUtils;
import com.mbridge.msdk.videocommon.settings.CacheManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stateless utility: all members are static and each report method builds its own StringBuffer, so
 * no data is kept between calls apart from className.
 */
public class CampaignReporter {

    /**
     * Java runs static initializers in text order, so the static block below replaces this first
     * value before any method can read it.
     */
    private static String className = codec.StringDecoder.decode("", "");

    static {
        // From here on the log tag is the fully qualified class name.
        className = CampaignReporter.class.getName();
    }

    public static String getClassName() {
        return className;
    }

    /**
     * Sends one report string for a unit id and deals with a failed send. Callers reach it only
     * when ReportQueue is not enabled, so each report goes through exactly one of the two paths.
     */
    private static void postReport(Context context, String report, String campaignUnitId) {

        // The SDK-wide context from SdkController wins over the argument whenever it is set; the
        // caller's context is used only as a fallback.
        if (SdkController.getInstance().getContext() != null) {
            context = SdkController.getInstance().getContext();
        }
        // Nothing is sent, and nothing is stored, when the context is null or the report or unit
        // id is empty; the method simply returns.
        if (context != null && !TextUtils.isEmpty(report) && !TextUtils
                .isEmpty(campaignUnitId)) {
            try {
                BaseParams baseParams = new ReportRequest(context);
                // ImageLoadReporter.buildParams turns the report text, context and unit id into
                // the request parameters; the config id is then added to that same parameter set.
                RequestParams requestParams = ImageLoadReporter.buildParams(report, context,
                        campaignUnitId);
                String appId = CacheManager.getInstance().getConfig().getConfigId();
                requestParams.put(codec.StringDecoder.decode("", ""), appId);
                // context was reassigned above, so it is not effectively final and the anonymous
                // callback cannot capture it; this copy is what the failure handler uses to open
                // the database.
                Context requestContext = context;
                // The request goes to DomainConfig's current analyticsHost, and the reply arrives
                // through the handler's onFailed or onSuccess.
                baseParams.post(0, DomainConfig.getInstance().analyticsHost, requestParams,
                        new ReportResponseHandler() {

                            @Override
                            public void onFailed(final String msg) {
                                // Storing the failed report is wrapped in a Runnable and handed to
                                // ExecutorPools' delay pool, so the database insert does not run
                                // inside the network callback.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The stored entity keeps the exact report text, the time
                                        // of the failure, state 0, a fixed type and the host it
                                        // was meant for, so the same content can be read back from
                                        // CampaignStore later.
                                        ReportEntity data = new ReportEntity();
                                        data.setContent(report);
                                        data.setTimestamp(System.currentTimeMillis());
                                        data.setState(0);
                                        data.setType(codec.StringDecoder.decode("", "")
                                        );
                                        data.setUrl(DomainConfig.getInstance().analyticsHost);
                                        CampaignStore.getInstance(DbHelper.getInstance(requestContext)).insert(data);
                                        Logger2.d(getClassName(), msg);
                                    }
                                };
                                ExecutorPools.getDelayPool().execute(runnable);
                            }

                            @Override
                            public void onSuccess(String msg) {
                                // On success the only action is a debug log of the server message;
                                // nothing is stored.
                                Logger2.d(getClassName(), msg);
                            }
                        });
            } catch (Exception e) {
                // Building parameters or starting the post can throw; this catch logs the
                // exception and drops the report, so no ReportEntity is written on this path.
                e.printStackTrace();
                Logger2.d(className, e.getMessage());
            }
        }
    }

    /**
     * Reports one event for a single campaign with an int result code. A null context or campaign,
     * or an empty unit id, produces no report.
     */
    public static void reportCampaignEvent(final Context context, final CampaignEx ccampaign,
                                           final String unitId, int result) {
        try {
            if (context != null && ccampaign != null && !TextUtils.isEmpty(unitId)) {
                // 获取报告信息
                final StringBuffer reportSb = new StringBuffer();
                // The fixed fragments and values are appended in a set order: device info, unit
                // id, campaign id, result, an ad-type marker, the optional end-card URL, phone
                // info, request id, request-id notice, then ad space.
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", "")).append(DeviceUtils.getDeviceInfo(context))
                        .append(
                                codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", "")).append(unitId).append(
                        codec.StringDecoder.decode("", ""));

                reportSb.append(
                        codec.StringDecoder.decode("", "")).append(ccampaign.getId())
                        .append(
                                codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "") + result + codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", ""));
                // The ad-type marker picks one of three fragments: one for ad type 287, one for 94
                // and a shared one for every other value, for example 42.
                if (ccampaign.getAdType() == 287) {
                    reportSb.append(codec.StringDecoder.decode("", ""));
                } else if (ccampaign.getAdType() == 94) {
                    reportSb.append(codec.StringDecoder.decode("", ""));
                } else {
                    reportSb.append(codec.StringDecoder.decode("", ""));
                }
                String endcard_url = ccampaign.getendcard_url();
                // The end-card field appears only when the campaign has a non-empty end-card URL.
                // The URL is passed through URLEncoder so its own separators cannot break the
                // report format.
                if (!TextUtils.isEmpty(endcard_url)) {
                    reportSb
                            .append(
                                    codec.StringDecoder.decode("", "") + URLEncoder.encode(endcard_url)
                                            + codec.StringDecoder.decode("", "")
                            );
                }
                reportSb.append(codec.StringDecoder.decode("", "") + PhoneUtils.getPhoneInfo() + codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(ccampaign.getRequestId());
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "") + ccampaign.getRequestIdNotice());
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(ccampaign.getAdSpaceT());

                // The queue-or-post choice is made at send time: ReportQueue gets the string when
                // enabled, otherwise it is posted at once.
                if (ReportQueue.getInstance().isEnabled()) {
                    ReportQueue.getInstance().add(reportSb.toString());
                } else {
                    postReport(context, reportSb.toString(), unitId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same report as reportCampaignEvent, plus a placement id. The fields come in a different
     * order: here phone info comes before the ad-type marker.
     */
    public static void reportCampaignEventWithSpace(final Context context,
                                                    final CampaignEx ccampaign,
                                                    final String unitId, final String placementId,
                                                    int result) {
        try {
            // The non-short-circuit & evaluates both emptiness checks, and both must pass; an
            // empty placementId cancels the report just as an empty unitId does.
            if (context != null && ccampaign != null && (!TextUtils.isEmpty(unitId) & !TextUtils
                    .isEmpty
                    (placementId))) {
                // 获取报告信息
                final StringBuffer reportSb = new StringBuffer();
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", "")).append(DeviceUtils.getDeviceInfo(context))
                        .append(
                                codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", "")).append(unitId).append(
                        codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", ""))
                        .append(ccampaign.getId()).append(
                        codec.StringDecoder.decode("", ""));
                // placementId is written into two separate fields of this report: once before the
                // result code and once after it.
                reportSb.append(codec.StringDecoder.decode("", "")).append(placementId)
                        .append(
                                codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "")).append(result)
                        .append(
                                codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "")).append(placementId)
                        .append(
                                codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", ""));
                //添加落地页链接
                if (!TextUtils.isEmpty(ccampaign.getendcard_url())) {
                    reportSb.append(codec.StringDecoder.decode("", "") + URLEncoder.encode(ccampaign.getendcard_url())
                            + codec.StringDecoder.decode("", ""));
                }
                reportSb.append(codec.StringDecoder.decode("", "") + PhoneUtils.getPhoneInfo()
                        + codec.StringDecoder.decode("", "")
                );

                // The same three-way ad-type choice as in reportCampaignEvent, placed after the
                // phone info.
                if (ccampaign.getAdType() == 287) {
                    reportSb.append(codec.StringDecoder.decode("", ""));
                } else if (ccampaign.getAdType() == 94) {
                    reportSb.append(codec.StringDecoder.decode("", ""));
                } else {
                    reportSb.append(codec.StringDecoder.decode("", ""));
                }
                reportSb.append(
                        codec.StringDecoder.decode("", ""));
                reportSb.append(ccampaign.getRequestId());
                reportSb.append(
                        codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "") + ccampaign.getRequestIdNotice());
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(ccampaign.getAdSpaceT());

                if (ReportQueue.getInstance().isEnabled()) {
                    ReportQueue.getInstance().add(reportSb.toString());
                } else {
                    postReport(context, reportSb.toString(), unitId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a whole list of campaigns for one unit. The list must be non-null and non-empty, and
     * the per-campaign details are taken only from the first element.
     */
    public static void reportCampaignListEvent(Context context, List<CampaignEx> adList,
                                               String unitId) {
        try {
            if (context != null && adList != null && adList.size() > 0 && !TextUtils.isEmpty
                    (unitId)) {
                StringBuffer reportSb = new StringBuffer();
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "") + DeviceUtils.getDeviceInfo(context)
                        + codec.StringDecoder.decode("", "")
                );
                reportSb.append(codec.StringDecoder.decode("", "") + unitId + codec.StringDecoder.decode("", ""));
                // Campaign ids are collected in list order. ArrayList.toString renders them in
                // brackets with comma-space separators, for example ids a and b become "[a, b]".
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < adList.size(); i++) {
                    // A null element makes getId throw here. The Throwable catch absorbs that, so
                    // no report is queued or posted for that list.
                    list.add(adList.get(i).getId());
                }
                reportSb.append(codec.StringDecoder.decode("", "") + list.toString() + codec.StringDecoder.decode("", "")
                );
                reportSb.append(
                        codec.StringDecoder.decode("", ""));
                // Ad type, phone info, request id, request-id notice and ad space all come from
                // element 0 only; later campaigns add nothing but their ids.
                if (adList.get(0) != null) {
                    CampaignEx campaignEx = adList.get(0);
                    reportSb.append(
                            codec.StringDecoder.decode("", ""));
                    reportSb.append(codec.StringDecoder.decode("", ""));
                    reportSb.append(codec.StringDecoder.decode("", "") + campaignEx.getAdType() + codec.StringDecoder.decode("", "")
                    );
                    reportSb.append(codec.StringDecoder.decode("", "") + PhoneUtils.getPhoneInfo() + codec.StringDecoder.decode("", "")
                    );
                    reportSb.append(
                            codec.StringDecoder.decode("", ""));
                    reportSb.append(campaignEx.getRequestId());
                    reportSb.append(
                            codec.StringDecoder.decode("", ""));
                    reportSb.append(codec.StringDecoder.decode("", "") + campaignEx.getRequestIdNotice());
                    reportSb.append(
                            codec.StringDecoder.decode("", ""));
                    reportSb.append(
                            codec.StringDecoder.decode("", ""));
                    reportSb.append(campaignEx.getAdSpaceT());
                }
                if (ReportQueue.getInstance().isEnabled()) {
                    ReportQueue.getInstance().add(reportSb.toString());
                } else {
                    postReport(context, reportSb.toString(), unitId);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * List report with a placement id. Unlike reportCampaignListEvent, it does not check the list
     * size here.
     */
    public static void reportCampaignListEventWithSpace(Context context, List<CampaignEx>
            adList, String unitId, String placementId) {
        try {
            // Since & binds tighter than &&, this reads as context != null && (adList != null &
            // (both strings non-empty)). All three conditions must hold, and the string checks
            // still run when adList is null.
            if (context != null && adList != null & (!TextUtils.isEmpty(unitId) & !TextUtils
                    .isEmpty(placementId))) {
                StringBuffer reportSb = new StringBuffer();
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "") + DeviceUtils.getDeviceInfo(context)
                        + codec.StringDecoder.decode("", "")
                );
                reportSb.append(codec.StringDecoder.decode("", "") + unitId + codec.StringDecoder.decode("", ""));
                // Ids are copied into an array and rendered by Arrays.toString, which gives the
                // same bracketed form as ArrayList.toString; for example two ids x and y give "[x,
                // y]".
                String[] placements = new String[adList.size()];
                for (int i = 0; i < adList.size(); i++) {
                    placements[i] = adList.get(i).getId();
                }
                reportSb.append(codec.StringDecoder.decode("", "") + Arrays.toString(placements) + codec.StringDecoder.decode("", "")
                );
                reportSb.append(codec.StringDecoder.decode("", "") + placementId + codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", ""));
                // Phone info is appended before the first-campaign block, so it is present even
                // when element 0 is null.
                reportSb.append(codec.StringDecoder.decode("", "") + PhoneUtils.getPhoneInfo()
                        + codec.StringDecoder.decode("", "")
                );
                // With an empty list, get(0) throws IndexOutOfBoundsException. The catch swallows
                // it, and the partly built report, ids "[]" included, is never sent.
                if (adList.get(0) != null) {
                    CampaignEx campaignEx = adList.get(0);
                    reportSb.append(codec.StringDecoder.decode("", "") + campaignEx.getAdType()
                            + codec.StringDecoder.decode("", "")
                    );
                    reportSb.append(
                            codec.StringDecoder.decode("", ""));
                    reportSb.append(campaignEx.getRequestId());
                    reportSb.append(
                            codec.StringDecoder.decode("", ""));
                    reportSb.append(codec.StringDecoder.decode("", "") + campaignEx.getRequestIdNotice());
                    reportSb.append(
                            codec.StringDecoder.decode("", ""));
                    // Only this list variant includes the template id from getMof_tplid, besides
                    // the single-campaign method that uses the global context.
                    reportSb.append(codec.StringDecoder.decode("", "")
                            + campaignEx.getMof_tplid());
                    reportSb.append(
                            codec.StringDecoder.decode("", ""));
                    reportSb.append(codec.StringDecoder.decode("", "") + campaignEx.getAdSpaceT());
                }
                if (ReportQueue.getInstance().isEnabled()) {
                    ReportQueue.getInstance().add(reportSb.toString());
                } else {
                    postReport(context, reportSb.toString(), unitId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-campaign report that takes no context argument; it uses SdkController's context
     * instead. It adds the template id, and puts the ad type in its own field instead of picking
     * one of three fragments.
     */
    public static void reportCampaignEventFromGlobalContext(final CampaignEx ccampaign,
                                                            final String unitId, int result) {
        try {
            final Context context = SdkController.getInstance().getContext();
            // If the SDK has no context yet, the event is dropped without any report being built.
            if (context != null && ccampaign != null && !TextUtils.isEmpty(unitId)) {
                // 获取报告信息
                final StringBuffer reportSb = new StringBuffer();
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", "")).append(DeviceUtils.getDeviceInfo(context))
                        .append(
                                codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", "")).append(unitId).append(
                        codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", "")).append(ccampaign.getId())
                        .append(
                                codec.StringDecoder.decode("", ""));
                // The result code is placed right after the campaign id, followed by the template
                // id, a fixed fragment and the phone info.
                reportSb.append(codec.StringDecoder.decode("", "") + result + codec.StringDecoder.decode("", ""));

                reportSb.append(
                        codec.StringDecoder.decode("", "")).append(ccampaign.getMof_tplid())
                        .append(
                                codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "") + PhoneUtils.getPhoneInfo() + codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "")).append(ccampaign.getAdType())
                        .append(
                                codec.StringDecoder.decode("", ""));
                reportSb.append(
                        codec.StringDecoder.decode("", "")).append(ccampaign.getRequestId())
                        .append(
                                codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "") + ccampaign.getRequestIdNotice() + codec.StringDecoder.decode("", ""));
                reportSb.append(codec.StringDecoder.decode("", "") + ccampaign.getAdSpaceT());

                // Same send rule as the other report methods. When the post path is taken,
                // postReport will again prefer the SDK context, which here is the same object.
                if (ReportQueue.getInstance().isEnabled()) {
                    ReportQueue.getInstance().add(reportSb.toString());
                } else {
                    postReport(context, reportSb.toString(), unitId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
