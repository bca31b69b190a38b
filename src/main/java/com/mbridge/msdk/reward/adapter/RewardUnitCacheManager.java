/*
 * Process-wide, eagerly built map of video unit settings keyed by placement and unit id, which
 * MBRewardVideoActivity reads when it builds its player container.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;

import java.util.concurrent.ConcurrentHashMap;

/** The unit settings of the units whose show was started, kept for the player to read. */
public final class RewardUnitCacheManager {
    private static final RewardUnitCacheManager INSTANCE = new RewardUnitCacheManager();
    private final ConcurrentHashMap<String, VideoUnitSettings> settings = new ConcurrentHashMap<>();

    private RewardUnitCacheManager() {
    }

    public static RewardUnitCacheManager getInstance() {
        return INSTANCE;
    }

    public void add(String placementId, String unitId, VideoUnitSettings setting) {
        // Null unit ids and settings are skipped; the key joins both ids with an underscore, so
        // ("p1", "u1") gives "p1_u1" and a null placement gives "null_u1", and get must build the
        // same key.
        if (unitId != null && setting != null) {
            settings.put(placementId + "_" + unitId, setting);
        }
    }

    public VideoUnitSettings get(String placementId, String unitId) {
        return settings.get(placementId + "_" + unitId);
    }
}
