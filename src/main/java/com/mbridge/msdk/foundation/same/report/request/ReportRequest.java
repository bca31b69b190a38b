/*
 * Adds the shared base fields from ReportUtils to each analytics post, after the parent's own
 * extra parameters. The static post wraps one body under "data" and sends it to DomainConfig's
 * analytics host, with a no-op handler when none is given.
 */
package com.mbridge.msdk.foundation.same.report.request;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportUtils;

import java.util.Iterator;

import org.json.JSONObject;

/** Posts analytics reports: every report carries the SDK's base fields (app, device, network). */
public class ReportRequest extends BaseParams {
    public static final String KEY_DATA = "data";

    public ReportRequest(Context context) {
        super(context);
    }

    @Override
    public void addExtraParams(String url, RequestParams params) {
        super.addExtraParams(url, params);
        JSONObject base = ReportUtils.getBaseParams();
        for (Iterator<String> it = base.keys(); it.hasNext(); ) {
            String k = it.next();
            // Parameters already set, such as data or unit_id, win over base fields with the same
            // name.
            if (!params.getParams().containsKey(k)) params.put(k, base.optString(k));
        }
    }

    /** Posts one report body to the analytics host. */
    public static void post(Context context, String data, ReportResponseHandler handler) {
        // With a null context or empty data nothing is posted and the handler is never called.
        if (context == null || TextUtils.isEmpty(data)) return;
        RequestParams params = new RequestParams();
        params.put(KEY_DATA, data);
        new ReportRequest(context).post(0, DomainConfig.getInstance().analyticsHost, params,
                handler == null ? new ReportResponseHandler() : handler);
    }
}
