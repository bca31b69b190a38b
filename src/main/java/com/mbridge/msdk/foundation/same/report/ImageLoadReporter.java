/*
 * Builds ReportEntity lines and hands them to ReportSender.send, which queues or posts them. The
 * two resource overloads skip a report whose key string is already in the shared set REPORTED.
 * Keys stay there until initialize clears them, so each distinct resource result is sent once per
 * session. Template and show reports are sent every time. buildParams makes the post parameters
 * for a data body plus an optional unit id.
 */
package com.mbridge.msdk.foundation.same.report;

import android.content.Context;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Reports resource loads (images, templates) and ad shows, and builds the parameters of report
 * posts. A resource's result is reported once per session ({@link #initialize()} starts one).
 */
public final class ImageLoadReporter {
    public static final String KEY_RESOURCE = "resource";
    public static final String KEY_SHOW = "show";
    public static final String KEY_UNIT = "unit_id";
    /**
     * Synchronized so that loaders on different threads can check and add in one step.
     */
    private static final Set<String> REPORTED = Collections.synchronizedSet(new HashSet<String>());

    private ImageLoadReporter() {
    }

    public static void initialize() {
        REPORTED.clear();
    }

    private static void send(ReportEntity entity, String unitId) {
        ReportSender.send(entity.toReportLine(), SdkController.getInstance().getContext(), unitId);
    }

    /** A cached image's use: file result (1 found / 2 missing), reason, bitmap result and its path. */
    public static void report(String adSource, int type, int fileResult, String reason, int bitmapResult, String path) {
        // add returns false for a key already present. Example: a first ("a.png", 1, 2) is sent; a
        // repeat with another reason or path is skipped; ("a.png", 1, 1) is a new key and is sent.
        if (!REPORTED.add(adSource + "|" + fileResult + "|" + bitmapResult)) return;
        ReportEntity e = new ReportEntity();
        e.setKey(KEY_RESOURCE);
        e.setUrl(adSource);
        e.setType(type);
        e.setResult(fileResult);
        e.setReason(reason);
        e.setState(bitmapResult);
        e.addParam("path", path);
        // Sent with an empty unit id, so this report carries no unit.
        send(e, "");
    }

    /** A resource download of a unit: 1 ok / 2 failed, with the error. */
    public static void report(Context context, String url, String unitId, int result, String message) {
        // The key ignores the message: "u|unit1|2" is reported once even if later failures have
        // other errors.
        if (!REPORTED.add(url + "|" + unitId + "|" + result)) return;
        ReportEntity e = new ReportEntity();
        e.setKey(KEY_RESOURCE);
        e.setUrl(url);
        e.setUnitId(unitId);
        e.setResult(result);
        e.setReason(message);
        ReportSender.send(e.toReportLine(), context, unitId);
    }

    /** An event of a dynamic (template) view of the ad type: its key and text, with the offer's ids. */
    public static void report(Context context, String adType, String unitId, String key, String text, CampaignEx campaign) {
        ReportEntity e = new ReportEntity();
        // The caller's key is used as the report key, unlike the fixed keys of the other reports.
        e.setKey(key);
        e.setType(adType);
        e.setUnitId(unitId);
        e.setContent(text);
        if (campaign != null) {
            e.setCampaignId(campaign.getId());
            e.setRequestId(campaign.getRequestId());
            e.setRequestIdNotice(campaign.getRequestIdNotice());
        }
        ReportSender.send(e.toReportLine(), context, unitId);
    }

    public static void reportShow(Context context, CampaignEx campaign, String unitId, String extra) {
        // Result 1 marks a show.
        show(context, campaign, unitId, 1, extra);
    }

    public static void reportShowFailed(Context context, CampaignEx campaign, String unitId, String reason) {
        // Result 2 marks a failed show, with the reason sent as the content.
        show(context, campaign, unitId, 2, reason);
    }

    private static void show(Context context, CampaignEx campaign, String unitId, int result, String text) {
        ReportEntity e = new ReportEntity();
        e.setKey(KEY_SHOW);
        e.setUnitId(unitId);
        e.setResult(result);
        e.setContent(text);
        if (campaign != null) {
            e.setCampaignId(campaign.getId());
            e.setRequestId(campaign.getRequestId());
        }
        ReportSender.send(e.toReportLine(), context, unitId);
    }

    public static RequestParams buildParams(String data, Context context) {
        RequestParams params = new RequestParams();
        // A null body becomes an empty data field instead of a missing one.
        params.put(ReportRequest.KEY_DATA, data == null ? "" : data);
        return params;
    }

    public static RequestParams buildParams(String data, Context context, String unitId) {
        RequestParams params = buildParams(data, context);
        // The unit is added only when it is non-null; an empty string is still added.
        if (unitId != null) params.put(KEY_UNIT, unitId);
        return params;
    }
}
