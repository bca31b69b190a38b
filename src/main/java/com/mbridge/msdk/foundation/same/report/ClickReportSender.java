/*
 * Turns a finished ad click into one report line: a ReportEntity keyed "click" carries the URL,
 * the outcome text, both request ids and a type, and ReportSender sends that line with the given
 * context.
 */
package com.mbridge.msdk.foundation.same.report;

import android.content.Context;

import com.mbridge.msdk.foundation.entity.ReportEntity;

/** Reports the outcome of an ad click (its final URL and result). */
public final class ClickReportSender {
    public static final String KEY_CLICK = "click";
    /**
     * Eager singleton, built when the class is loaded.
     */
    private static final ClickReportSender INSTANCE = new ClickReportSender();

    private ClickReportSender() {
    }

    public static ClickReportSender getInstance() {
        return INSTANCE;
    }

    public void reportClick(Context context, String url, String result, String requestId, String requestIdNotice, int type) {
        ReportEntity entity = new ReportEntity();
        entity.setKey(KEY_CLICK);
        entity.setUrl(url);
        entity.setContent(result);
        entity.setRequestId(requestId);
        entity.setRequestIdNotice(requestIdNotice);
        entity.setType(type);
        ReportSender.send(entity.toReportLine(), context, "");
    }
}
