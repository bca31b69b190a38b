package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.common.config2.PreBidResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Bids made ahead of a placement's next load; the load takes (removes) its own. */
public final class PreBidStore {
    private static volatile PreBidStore instance;
    public final Map<String, PreBidResult> preBidResults = new ConcurrentHashMap<>();

    public static PreBidStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreBidStore.class) {
                if (instance == null) {
                    instance = new PreBidStore();
                }
            }
        }
        return instance;
    }
}
