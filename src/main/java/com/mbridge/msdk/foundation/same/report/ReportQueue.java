package com.mbridge.msdk.foundation.same.report;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The batch mode of the report lines: when the remote switch turns it on, lines are collected and
 * sent together once {@link #getBatchSize()} are queued (or on {@link #flush()}).
 */
public final class ReportQueue {
    public static final String KEY_BATCH = "batch_report";
    public static final String KEY_BATCH_SIZE = "batch_report_size";
    public static final int DEFAULT_BATCH_SIZE = 20;
    private static final ReportQueue INSTANCE = new ReportQueue();
    private final List<String> lines = new ArrayList<>();

    private ReportQueue() {
    }

    public static ReportQueue getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ConfigManager.getInstance().getBoolean(KEY_BATCH, false);
    }

    public int getBatchSize() {
        int n = ConfigManager.getInstance().getInt(KEY_BATCH_SIZE, DEFAULT_BATCH_SIZE);
        return n > 0 ? n : DEFAULT_BATCH_SIZE;
    }

    public void add(String line) {
        if (TextUtils.isEmpty(line)) return;
        boolean full;
        synchronized (lines) {
            lines.add(line);
            full = lines.size() >= getBatchSize();
        }
        if (full) flush();
    }

    /** Sends the queued lines as one report. */
    public void flush() {
        String batch;
        synchronized (lines) {
            if (lines.isEmpty()) return;
            batch = TextUtils.join("\n", lines);
            lines.clear();
        }
        new ErrorReporter(SdkController.getInstance().getContext()).sendReport(KEY_BATCH, batch, null, null);
    }
}
