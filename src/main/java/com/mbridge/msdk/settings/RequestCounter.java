package com.mbridge.msdk.settings;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** How many requests went to each host in this process (reports carry the count of their host). */
public final class RequestCounter {
    private static final RequestCounter INSTANCE = new RequestCounter();
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    private RequestCounter() {
    }

    public static RequestCounter getInstance() {
        return INSTANCE;
    }

    public void increment(String host) {
        if (TextUtils.isEmpty(host)) return;
        counts.computeIfAbsent(host, k -> new AtomicInteger()).incrementAndGet();
    }

    public int getCount(String host) {
        AtomicInteger c = host == null ? null : counts.get(host);
        return c == null ? 0 : c.get();
    }
}
