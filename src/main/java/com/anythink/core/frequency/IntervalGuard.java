/*
 * Enforces minimum gaps in time per placement and per placement/unit pair. Last timestamps are
 * stored as longs in CacheStore. A check returns true while the elapsed time is below the
 * configured milliseconds, and -1 turns the check off. A stored time ahead of the clock is
 * replaced with now, and the check passes.
 */
package com.anythink.core.frequency;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.device.CacheStore;
import com.anythink.core.common.task.TaskScheduler;

public final class IntervalGuard {
    private static IntervalGuard instance;
    private final String keyPrefix = codec.StringDecoder.decode("", "");

    /**
     * The single instance is created on the first call.
     */
    public static IntervalGuard getInstance() {
        if (instance == null) {
            instance = new IntervalGuard();
        }
        return instance;
    }

    /**
     * Stores the current time for the placement; any exception is swallowed.
     */
    public static void saveLastTime(String placementId) {
        try {
            CacheStore.putLong(SdkManager.getInstance().getAppContext(), codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "").concat(String.valueOf(placementId)), System.currentTimeMillis());
        } catch (Exception e) {
        }
    }

    /**
     * A null config counts as cooling down. Example: cooldown 30000 with the last save 10000 ms
     * ago returns true; with no saved time the default is 0, the gap is huge, and the result is
     * false.
     */
    public static boolean isInCooldown(String placementId, PlacementConfig2 config) {
        if (config == null) {
            return true;
        }
        if (config.getCooldownMillis() == -1) {
            return false;
        }
        long lastTime = CacheStore.getLong(SdkManager.getInstance().getAppContext(), codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "").concat(String.valueOf(placementId)), 0L);
        // A negative gap means the stored time is later than now; it is overwritten and the check
        // passes.
        if (System.currentTimeMillis() - lastTime >= 0) {
            if (System.currentTimeMillis() - lastTime < config.getCooldownMillis()) {
                return true;
            }
            return false;
        }
        saveLastTime(placementId);
        return false;
    }

    public final void saveTimestamp(String placementId, String adSourceId) {
        // The write runs later through TaskScheduler, not on the caller's thread.
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                try {
                    CacheStore.putLong(SdkManager.getInstance().getAppContext(), codec.StringDecoder.decode("", ""), new StringBuilder(codec.StringDecoder.decode("", "")).append(placementId).append(codec.StringDecoder.decode("", "")).append(adSourceId).toString(), System.currentTimeMillis());
                } catch (Exception e) {
                }
            }
        }, 2, true);
    }

    /**
     * Same rules as isInCooldown per unit, with the key built from keyPrefix, placement id, a
     * separator and the unit id; a null source counts as limited.
     */
    public final boolean isIntervalLimited(String placementId, AdCandidate source) {
        if (source == null) {
            return true;
        }
        if (source.getIntervalMillis() == -1) {
            return false;
        }
        long lastTime = CacheStore.getLong(SdkManager.getInstance().getAppContext(), codec.StringDecoder.decode("", ""), new StringBuilder(this.keyPrefix).append(placementId).append(codec.StringDecoder.decode("", "")).append(source.getUnitId()).toString(), 0L);
        if (System.currentTimeMillis() - lastTime >= 0) {
            if (System.currentTimeMillis() - lastTime < source.getIntervalMillis()) {
                return true;
            }
            return false;
        }
        saveTimestamp(placementId, source.getUnitId());
        return false;
    }
}
