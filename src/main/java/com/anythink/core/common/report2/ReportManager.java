package com.anythink.core.common.report2;

import android.content.Context;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.common.AttributionTracker;
import com.anythink.core.common.BroadcastSender;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdRequestInfo;
import com.anythink.core.common.config2.AdRequestWrapper;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.report.BatchReport;
import com.anythink.core.common.report.EventReport;
import com.anythink.core.common.report.ReportRequest;
import com.anythink.core.common.task.TaskScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects the SDK's reports and sends them in batches over the report connection: tracking events of offers
 * ({@link EventReport}) and event records ({@link BatchReport}). A batch goes when it is full or a few seconds after
 * its first entry.
 */
public final class ReportManager {
    static final int BATCH_SIZE = 10;
    static final long FLUSH_DELAY = 5000L;
    private static volatile ReportManager instance;

    private final Context context;
    private final List<AdRequestWrapper> events = new ArrayList<>();
    private final List<String> records = new ArrayList<>();
    private final Map<String, Boolean> lastResults = new ConcurrentHashMap<>();
    private boolean flushScheduled;

    private ReportManager(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context);
                }
            }
        }
        return instance;
    }

    /** Start-up: sends what an earlier session left unsent. */
    public void init() {
        flush();
    }

    /** A tracking event of an offer; also handed to the local broadcasts and, for shows, the attribution. */
    public void report(int type, OfferInfo offerInfo) {
        if (offerInfo == null) {
            return;
        }
        AdRequestWrapper wrapper = new AdRequestWrapper(type, offerInfo);
        boolean full;
        synchronized (this) {
            events.add(wrapper);
            full = events.size() >= BATCH_SIZE;
        }
        AdConfig config = context != null
                ? ConfigStore.getInstance(context).getConfig(SdkManager.getInstance().getAppId()) : null;
        if (config != null && context != null) {
            BroadcastSender.getInstance(context).dispatchAdEvent(type, wrapper, config);
        }
        if (type == 4) {
            AttributionTracker.trackAttribution(offerInfo);
        }
        afterAdd(full);
    }

    /** An event record that the app settings allow to go over the report connection. */
    public void deliverEvent(AdRequestInfo info, boolean remote) {
        boolean full;
        synchronized (this) {
            records.add(info.toJson().toString());
            full = records.size() >= BATCH_SIZE;
        }
        afterAdd(full);
    }

    /** The outcome of the latest load of a placement. */
    public void recordResult(String placementId, String requestId, boolean success) {
        if (placementId != null) {
            lastResults.put(placementId, success);
        }
    }

    private void afterAdd(boolean full) {
        if (full) {
            flush();
            return;
        }
        synchronized (this) {
            if (flushScheduled) {
                return;
            }
            flushScheduled = true;
        }
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, FLUSH_DELAY);
    }

    /** Sends what is collected. */
    public void flush() {
        List<AdRequestWrapper> eventBatch;
        List<String> recordBatch;
        synchronized (this) {
            flushScheduled = false;
            eventBatch = new ArrayList<>(events);
            recordBatch = new ArrayList<>(records);
            events.clear();
            records.clear();
        }
        if (!eventBatch.isEmpty()) {
            new EventReport(eventBatch).submit(IGNORE);
        }
        if (!recordBatch.isEmpty()) {
            new BatchReport(recordBatch).submit(IGNORE);
        }
    }

    // A failed batch reports itself through its onReport path.
    private static final ReportRequest.ResultCallback IGNORE = new ReportRequest.ResultCallback() {
        @Override
        public void onSuccess(Object obj) {
        }

        @Override
        public void onFailure(Throwable o) {
        }
    };
}
