/*
 * Runs on the cached pool when init starts it. It applies and possibly refreshes settings for the
 * stored app id, saves a non-empty app id to LocalStore, sends pending ErrorReporter reports, and
 * then flushes the stored batches through sendCachedReports.
 */
package com.mbridge.msdk.foundation.controller;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.report.ErrorReporter;
import com.mbridge.msdk.foundation.storage.LocalStore;

import decoder.StringDecoder;

class StartReportTask implements Runnable {

    private final ReportManager reportManager;

    StartReportTask(ReportManager reportManager) {
        this.reportManager = reportManager;
    }

    @Override
    public final void run() {
        ReportManager.loadSettings(reportManager, ReportManager.getAppId(reportManager));
        if (!TextUtils.isEmpty(ReportManager.getAppId(reportManager))) {
            LocalStore.getInstance().putString(StringDecoder.decode("", ""), ReportManager.getAppId(reportManager));
        }
        new ErrorReporter(ReportManager.getContext(reportManager)).sendPendingReports();
        reportManager.sendCachedReports();
    }
}
