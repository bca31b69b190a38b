/*
 * Keeps one process-wide map from offerType to its latest source flag. The instance is created
 * lazily with double-checked locking. A later record for the same type replaces the earlier flag.
 */
package com.anythink.core.common.offer;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/** Last source flag seen for each offerType of the own network's offers. */
public final class OfferTypeRecorder {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile OfferTypeRecorder instance;
    private final ConcurrentHashMap<String, Integer> flags = new ConcurrentHashMap<>();

    private OfferTypeRecorder() {
    }

    /**
     * context is not read. Every caller shares one instance.
     */
    public static OfferTypeRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (OfferTypeRecorder.class) {
                if (instance == null) {
                    instance = new OfferTypeRecorder();
                }
            }
        }
        return instance;
    }

    public void record(int offerType, int sourceFlag) {
        // The type is stored as its decimal string. For example, offerType 3 becomes key "3".
        flags.put(String.valueOf(offerType), sourceFlag);
    }
}
