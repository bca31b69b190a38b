/*
 * Handles the response to one posted event report, and both outcomes log the response text under
 * the helper's tag. On failure it builds a report record from the posted text and inserts it into
 * the local report table, on the delay pool rather than on the calling thread.
 */
package com.mbridge.msdk.reward.report;

import android.content.Context;

import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.ReportRecordDao;
import com.mbridge.msdk.foundation.entity.ReportRecord;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.Logger2;

final class ReportCallback extends ReportResponseHandler {
    public final Context context;
    public final String reportData;

    /**
     * Holds the exact report text that was posted, so a failed send can store it unchanged.
     */
    public ReportCallback(String str, Context context2) {
        this.reportData = str;
        this.context = context2;
    }

    @Override
    public final void onFailed(final String str) {
        // Store the failed report so it can be sent again later
        ExecutorPools.getDelayPool().execute(new Runnable() {
            @Override
            public final void run() {
                // The record keeps the posted text, the failure time in milliseconds, status 0, a
                // fixed type and the analytics host the report was sent to.
                ReportRecord reportRecord = new ReportRecord();
                reportRecord.setContent(ReportCallback.this.reportData);
                reportRecord.setTimestamp(System.currentTimeMillis());
                reportRecord.setStatus(0);
                reportRecord.setType(a3.a_2.o("", ""));
                reportRecord.setHost(DomainConfig.getInstance().analyticsHost);
                ReportRecordDao.getInstance(DbHelper.getInstance(ReportCallback.this.context)).insert(reportRecord);
                Logger2.logError(RewardReportHelper.getTag(), str);
            }
        });
    }

    @Override
    public final void onSuccess(String str) {
        Logger2.logError(RewardReportHelper.getTag(), str);
    }
}
