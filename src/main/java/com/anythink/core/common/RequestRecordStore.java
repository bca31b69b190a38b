/*
 * Creates request records and keeps the newest per placement in memory; the Context passed to
 * getInstance is not used, and the first call creates the instance under a class lock.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.common.config2.RequestRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One record per load request of a placement (the latest is kept). */
public final class RequestRecordStore {
    private static volatile RequestRecordStore instance;
    private final Map<String, RequestRecord> records = new ConcurrentHashMap<>();

    public static RequestRecordStore getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestRecordStore.class) {
                if (instance == null) {
                    instance = new RequestRecordStore();
                }
            }
        }
        return instance;
    }

    public RequestRecord createRecord(String placementId, String requestId) {
        RequestRecord record = new RequestRecord(placementId, requestId);
        // Keyed by placement only, so a second request of the same placement replaces the first
        // record.
        records.put(placementId, record);
        return record;
    }
}
