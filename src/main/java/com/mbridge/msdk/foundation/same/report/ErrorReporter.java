/*
 * Sends the SDK's own reports by posting a text body through ReportRequest.post and, when a post
 * fails, writing a ReportRecord to the report database. Each record holds the report key, the
 * body, the analytics host in use at that moment and this reporter's type. The crash overload
 * sends its text unchanged. The settings and campaign-error overloads first build a
 * "key=...&name=value" line whose values are URL-encoded. sendPendingReports reads up to
 * PENDING_BATCH stored records and posts each one again through sendRecord, which stores the
 * record back if that post fails.
 */
package com.mbridge.msdk.foundation.same.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.ReportRecordDao;
import com.mbridge.msdk.foundation.entity.ReportRecord;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends the SDK's own reports (crashes, settings results, campaign errors) to the analytics host.
 * A report that can't be sent is stored and sent again at the next start.
 */
public class ErrorReporter {
    public static final String KEY_CRASH = "crash";
    public static final String KEY_SETTING = "setting";
    public static final String KEY_ERROR = "error";
    public static final int PENDING_BATCH = 20;
    private final Context context;
    /**
     * Written as the status of every record this instance stores; the one-argument constructor
     * sets it to 0.
     */
    private final int type;

    public ErrorReporter(Context context) {
        this(context, 0);
    }

    public ErrorReporter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Reads kv as alternating name/value pairs: names are appended raw and values go through enc.
     * A trailing name with no value is dropped, because the loop needs i + 1. Example:
     * line("error", "rid", "a b", "cid") gives "key=error&rid=a+b".
     */
    private static String line(String key, Object... kv) {
        StringBuilder sb = new StringBuilder("key=").append(key);
        for (int i = 0; i + 1 < kv.length; i += 2) sb.append('&').append(kv[i]).append('=').append(enc(kv[i + 1]));
        return sb.toString();
    }

    private static String enc(Object value) {
        // A null value becomes an empty field, so the name still appears, as in "reason=".
        if (value == null) return "";
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so in practice this raw fallback is not reached.
            return String.valueOf(value);
        }
    }

    /** A crash report; its log file is deleted once the report is sent. */
    public void report(String content, final File file) {
        // The crash text is posted as it is, without line().
        send(KEY_CRASH, content, new ReportResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // The log file is deleted only on success. After a failed post the stored record
                // keeps the text and the file stays on disk.
                if (file != null) file.delete();
            }
        });
    }

    /** The outcome of a settings request: 1 ok / 2 failed, protocol, request kind, error and URL. */
    public void report(int result, int protocol, int kind, String message, String url) {
        send(KEY_SETTING, line(KEY_SETTING, "result", result, "protocol", protocol, "kind", kind, "reason", message, "url", url), null);
    }

    /** A campaign's error. */
    public void report(String requestId, String requestIdNotice, String campaignId, String unitId, String message) {
        send(KEY_ERROR, line(KEY_ERROR, "rid", requestId, "rid_n", requestIdNotice, "cid", campaignId, "unit_id", unitId, "reason", message), null);
    }

    public void sendReport(String key, String content, String unitId, String extra) {
        // The content is posted under key, and a failed post stores it under key.
        send(key, content, null);
    }

    /** Sends a stored record again; it is stored back when that fails. */
    public void sendRecord(final ReportRecord record, Boolean last) {
        // A null record or null context does nothing, and nothing is stored.
        if (record == null || context == null) return;
        RequestParams params = new RequestParams();
        params.put(ReportRequest.KEY_DATA, record.getContent());
        // A record stored with an empty host is posted to the analytics host that is current now.
        String host = TextUtils.isEmpty(record.getHost()) ? DomainConfig.getInstance().analyticsHost : record.getHost();
        // There is no success override, so a sent record gets no further handling here.
        new ReportRequest(context).post(0, host, params, new ReportResponseHandler() {
            @Override
            public void onFailed(String message) {
                // On failure the record is stored again with its original type, content and host.
                // Its status comes from this reporter's type, not from the old record.
                store(record.getType(), record.getContent(), record.getHost());
            }
        });
    }

    /** Sends the records stored by earlier failures. */
    public void sendPendingReports() {
        if (context == null) return;
        // Any database exception ends the whole pass silently, and the records after it are not
        // sent.
        try {
            ReportRecordDao dao = ReportRecordDao.getInstance(DbHelper.getInstance(context));
            List<ReportRecord> records = dao.getRecords(PENDING_BATCH);
            // Passes true only for the final record of the batch.
            for (int i = 0; i < records.size(); i++) sendRecord(records.get(i), i == records.size() - 1);
        } catch (Exception ignored) {
        }
    }

    private void send(final String key, final String content, final ReportResponseHandler then) {
        // A null context or empty content is neither posted nor stored, and then is never called.
        if (context == null || TextUtils.isEmpty(content)) return;
        ReportRequest.post(context, content, new ReportResponseHandler() {
            @Override
            public void onSuccess(String response) {
                if (then != null) then.onSuccess(response);
            }

            @Override
            public void onFailed(String message) {
                // The record is stored before the caller's onFailed runs, so it is saved even if
                // that callback throws.
                store(key, content, DomainConfig.getInstance().analyticsHost);
                if (then != null) then.onFailed(message);
            }
        });
    }

    private void store(String key, String content, String host) {
        try {
            ReportRecord r = new ReportRecord();
            r.setType(key);
            r.setContent(content);
            r.setHost(host);
            r.setStatus(type);
            r.setTimestamp(System.currentTimeMillis());
            // A failed insert is swallowed, so the report is then lost.
            ReportRecordDao.getInstance(DbHelper.getInstance(context)).insert(r);
        } catch (Exception ignored) {
        }
    }
}
