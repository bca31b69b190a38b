/*
 * Collects event records as JSON strings and sends each batch in one UrlBatchRequest. dispatch
 * adds a record. It flushes at once when the queue reaches ReportManager.BATCH_SIZE, and otherwise
 * makes sure one delayed flush is scheduled. flush takes and clears the whole queue under the
 * lock, then sends outside it.
 */
package com.anythink.core.common.report2;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdRequestInfo;
import com.anythink.core.common.request.UrlBatchRequest;
import com.anythink.core.common.task.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

/** Sends event records over HTTP when the app settings do not route them to the report connection. */
public final class HttpEventSender {
    private static final HttpEventSender INSTANCE = new HttpEventSender();
    private final List<String> records = new ArrayList<>();
    private boolean flushScheduled;

    public static HttpEventSender getInstance() {
        return INSTANCE;
    }

    public void dispatch(AdRequestInfo info, boolean remote) {
        boolean full;
        synchronized (this) {
            records.add(info.toJson().toString());
            full = records.size() >= ReportManager.BATCH_SIZE;
            // A delayed flush is already pending and will pick this record up.
            if (!full && flushScheduled) {
                return;
            }
            // When the queue is full, the flag is cleared because the flush below empties the
            // queue now. A delayed flush that is still pending then finds an empty or smaller
            // queue.
            flushScheduled = !full;
        }
        if (full) {
            flush();
            return;
        }
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, ReportManager.FLUSH_DELAY);
    }

    public void flush() {
        List<String> batch;
        synchronized (this) {
            flushScheduled = false;
            batch = new ArrayList<>(records);
            records.clear();
        }
        // Nothing is sent for an empty batch or when there is no app context. In both cases the
        // records have already been removed from the queue.
        if (!batch.isEmpty() && SdkManager.getInstance().getAppContext() != null) {
            new UrlBatchRequest(SdkManager.getInstance().getAppContext(), 1, batch).load(0, null);
        }
    }
}
