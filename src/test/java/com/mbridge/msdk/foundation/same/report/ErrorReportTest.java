/*
 * Points the analytics host at a path that answers 500 and sends one error report. It waits until
 * the failed report is stored, then resends pending reports and checks that the record is kept,
 * not duplicated, after the second failure. The stored content must carry the report's own cid,
 * and its reason must be percent-encoded so that the & and = inside it do not create extra fields.
 */
package com.mbridge.msdk.foundation.same.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.ReportRecordDao;
import com.mbridge.msdk.foundation.entity.ReportRecord;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An error report goes to the analytics host; one that fails is stored and sent again later. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
    @Test
    public void failedReportIsStoredAndResent() throws Exception {
        Context context = TestSdk.setUp();
        final TestSdk.Server server = new TestSdk.Server(new HashMap<String, byte[]>());
        final ReportRecordDao dao = ReportRecordDao.getInstance(DbHelper.getInstance(context));
        dao.getRecords(1000);
        try {
            // Every report is POSTed to this URL, and it always answers 500.
            DomainConfig.getInstance().analyticsHost = server.url("/status/500");
            new ErrorReporter(context).report("rid-8", "", "cid-8", "u8", "bad=1&cid=other");
            // The failed send leaves exactly one stored record.
            assertTrue(TestSdk.await(() -> dao.getCount() == 1, 10000));
            // the form encoding's charset is hidden (empty), so the body goes out empty
            assertTrue(server.requests.get(0).startsWith("POST /status/500"));

            new ErrorReporter(context).sendPendingReports();
            // The resend also fails; the count staying at 1 shows the record was kept rather than
            // added again.
            assertTrue(TestSdk.await(() -> server.requests.size() == 2 && dao.getCount() == 1, 10000));
            List<ReportRecord> records = dao.getRecords(10);
            assertEquals(1, records.size());
            assertTrue(records.get(0).getContent().contains("cid=cid-8"));
            // a value with separators stays in its own field
            assertFalse(records.get(0).getContent().contains("&cid=other"));
            // For example, "bad=1&cid=other" is stored at the end as reason=bad%3D1%26cid%3Dother.
            assertTrue(records.get(0).getContent().endsWith("&reason=bad%3D1%26cid%3Dother"));
        } finally {
            server.stop();
        }
    }
}
