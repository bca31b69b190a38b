/*
 * Process-wide in-memory maps, mostly keyed by placement: ad statuses keyed by placement and
 * format, one lock object per key, local and string extras, readiness flags, rules and saved call
 * stacks. Every map is a ConcurrentHashMap, so single reads and writes need no outside locking.
 */
package com.anythink.core.common;

import com.anythink.core.common.config2.ExtrasRule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Runtime registry of the placements: their AdStatus per format, locks, extras and flags. */
public final class ExtrasStore {
    private static final ExtrasStore INSTANCE = new ExtrasStore();

    private final Map<String, AdStatus> statuses = new ConcurrentHashMap<>();
    private final Map<String, Object> locks = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> localExtras = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> extras = new ConcurrentHashMap<>();
    private final Map<String, Boolean> ready = new ConcurrentHashMap<>();
    private final Map<String, ExtrasRule> rules = new ConcurrentHashMap<>();
    private final Map<String, String> callStacks = new ConcurrentHashMap<>();
    private final Map<String, StackTraceElement[]> stackTraces = new ConcurrentHashMap<>();

    private ExtrasStore() {
    }

    public static ExtrasStore getInstance() {
        return INSTANCE;
    }

    private static String key(String placementId, String format) {
        // Joins placement and format with an underscore, e.g. "p1" and "banner" give "p1_banner".
        return placementId + "_" + format;
    }

    public AdStatus getAdStatus(String placementId, String format) {
        return statuses.get(key(placementId, format));
    }

    public void putAdStatus(String placementId, String format, AdStatus adStatus) {
        statuses.put(key(placementId, format), adStatus);
    }

    /** One lock object per key (placement or request). */
    public Object getLock(String key) {
        // A null key shares the lock of "". The unlocked read serves the common case, and the
        // second read inside synchronized(locks) keeps two threads from each creating a different
        // lock for the same key.
        String k = key == null ? "" : key;
        Object lock = locks.get(k);
        if (lock == null) {
            synchronized (locks) {
                lock = locks.get(k);
                if (lock == null) {
                    lock = new Object();
                    locks.put(k, lock);
                }
            }
        }
        return lock;
    }

    /** The local extras the placement loads with (never null). */
    public Map<String, Object> getLocalExtras(String placementId) {
        String k = placementId == null ? "" : placementId;
        // Created on first use as a synchronized HashMap, so callers can write into the returned
        // map; a null placement maps to "".
        return localExtras.computeIfAbsent(k, key -> java.util.Collections.synchronizedMap(new java.util.HashMap<String, Object>()));
    }

    public void putLocalExtra(String placementId, Map<String, Object> extra) {
        if (placementId == null) {
            return;
        }
        if (extra == null) {
            // After a null map is removed, the next getLocalExtras hands out a new empty map.
            localExtras.remove(placementId);
            return;
        }
        // The given map is copied, so later changes to the caller's map do not reach the store.
        localExtras.put(placementId, java.util.Collections.synchronizedMap(new java.util.HashMap<>(extra)));
    }

    public String getExtra(String placementId, Object key) {
        Map<String, String> map = extras.get(placementId);
        // Keys pass through String.valueOf, so an Integer 5 and the string "5" name the same
        // entry.
        return map == null ? null : map.get(String.valueOf(key));
    }

    public void putExtra(String placementId, Object key, String value) {
        Map<String, String> map = extras.computeIfAbsent(placementId, k -> new ConcurrentHashMap<>());
        if (value == null) {
            // A null value deletes the key instead of storing null, which ConcurrentHashMap would
            // reject.
            map.remove(String.valueOf(key));
        } else {
            map.put(String.valueOf(key), value);
        }
    }

    public ExtrasRule getRule(String placementId) {
        return placementId == null ? null : rules.get(placementId);
    }

    /** Preload sources are marked not ready while the preload manager prepares them. */
    public void setReady(String placementId, boolean isReady) {
        ready.put(placementId, isReady);
    }

    /** The preload manager prepares the placement: it retries on its own. */
    public boolean isPending(String placementId) {
        // Only an explicit false counts as pending, so a placement never marked is available.
        return Boolean.FALSE.equals(ready.get(placementId));
    }

    public boolean isAvailable(String placementId) {
        return !isPending(placementId);
    }

    public void saveCallStack(String placementId, String callStack) {
        if (placementId != null && callStack != null) {
            callStacks.put(placementId, callStack);
        }
    }

    public void saveStackTrace(String placementId, StackTraceElement[] stackTrace) {
        if (placementId != null && stackTrace != null) {
            stackTraces.put(placementId, stackTrace);
        }
    }
}
