/*
 * Process-wide reporter that polls every registered UnitManager on the main thread. It sends a
 * type-1 Event whenever a unit's counter differs from the value last sent for it. init wires in
 * the reporting UnitManager, sets the poll period and calls start. start posts the first message
 * 1, and each handled message 1 runs reportChanges and posts the next one pollInterval
 * milliseconds later, so a single chain of polls runs. refresh restarts the current wait, and
 * flush reports at once outside the chain.
 */
package com.mbridge.msdk.cache2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import codec.StringCodec;

import java.util.HashMap;

import org.json.JSONObject;

public class SdkSingleton {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile SdkSingleton instance;
    private volatile boolean started = false;

    private SdkSingleton() {
    }

    public static SdkSingleton getInstance() {
        if (instance == null) {
            synchronized (SdkSingleton.class) {
                if (instance == null) {
                    instance = new SdkSingleton();
                }
            }
        }
        return instance;
    }

    private UnitManager unitManager;
    private ServiceConfig config;
    /**
     * Poll period in milliseconds, 30000 until init replaces it; a new value applies from the next
     * post.
     */
    private int pollInterval = 30000;
    /**
     * Last count sent per unit id, stored as its decimal string, so an unchanged counter is not
     * sent twice.
     */
    private final HashMap<String, String> lastValues = new HashMap<>();

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    reportChanges();
                    // Drops any other queued poll before posting the next one, keeping a single
                    // message 1 in flight.
                    handler.removeMessages(1);
                    SdkSingleton.this.postDelayed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void postDelayed() {
        try {
            handler.sendEmptyMessageDelayed(1, pollInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized together with the started flag, so concurrent callers post only one first
     * message.
     */
    public final synchronized void start() {
        //单例启动
        if (started) {
            return;
        }
        started = true;
        postDelayed();
    }

    /** Restarts the poll period (a new session has started). */
    public final void refresh() {
        handler.removeMessages(1);
        // Nothing is posted before start, so refresh cannot begin polling on its own.
        if (started) postDelayed();
    }

    /** Reports the units' counters now. */
    public final void flush() {
        reportChanges();
    }

    public final void reportChanges() {
        UnitManager[] managers = UnitManager.getAllManagers();
        if (managers.length == 0) {
            return;
        }
        try {
            for (UnitManager unitManager : managers) {
                String unitId = unitManager.getUnitId();
                if (StringCodec.decode("", "").equals(unitId)) {
                    continue;
                }
                String sessionKey = unitManager.getSessionId();
                long[] timeRange = unitManager.getTimestamps();
                // Index 1 holds the unit's timestamp and index 0 its count; a unit whose timestamp
                // is 0 is skipped this round and checked again on the next poll.
                long timestamp = timeRange[1];
                if (timestamp == 0L) {
                    continue;
                }
                long count = timeRange[0];
                if (lastValues.containsKey(unitId)) {
                    String prev = lastValues.get(unitId);
                    if (("" + count).equals(prev)) {
                        continue;
                    }
                }
                // The count is recorded even when this.unitManager is null, so a count seen before
                // init is sent later only if it changes. For example, 7 is recorded, a later 7 is
                // skipped and 8 is sent.
                lastValues.put(unitId, "" + count);
                if (this.unitManager != null) {
                    try {
                        Event event = new Event(StringCodec.decode("", ""));
                        event.setType(1);
                        JSONObject params = new JSONObject();
                        params.put(StringCodec.decode("", ""), StringCodec.decode("", ""));
                        params.put(StringCodec.decode("", ""), unitId);
                        params.put(StringCodec.decode("", ""), timestamp);
                        params.put(StringCodec.decode("", ""), sessionKey);
                        params.put(StringCodec.decode("", ""), count);
                        event.setData(params);
                        this.unitManager.submitEvent(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void init(Context context, ServiceConfig config, int interval, JSONObject extra) {
        this.config = config;
        this.pollInterval = interval;
        // Events from every unit go out through this single manager, obtained with a fixed id.
        this.unitManager = UnitManager.getOrCreate(StringCodec.decode("", ""), context, config);
        if (this.unitManager != null) {
            this.unitManager.setExtra(extra);
            this.unitManager.getSessionKey();
        }
        start();
    }
}
