/*
 * Process-wide registry that holds one RewardVideoController per unit id, created lazily on the
 * first preload for that id and then returned on every later call.
 */
package com.anythink.expressad.videocommon.setting;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/** The reward video settings of each express unit. */
public final class RewardVideoManager {
    private static final RewardVideoManager INSTANCE = new RewardVideoManager();
    private final ConcurrentHashMap<String, RewardVideoController> controllers = new ConcurrentHashMap<>();

    public static RewardVideoManager getInstance() {
        return INSTANCE;
    }

    public final RewardVideoController preload(Context context, String unitId, boolean interstitial) {
        // ConcurrentHashMap rejects null keys, so a null unit id is stored under the text "null"
        // instead of throwing.
        String key = String.valueOf(unitId);
        RewardVideoController controller = controllers.get(key);
        if (controller == null) {
            // putIfAbsent followed by a re-read means threads racing on a new id all get the
            // instance that won; the interstitial flag of later calls is ignored.
            controllers.putIfAbsent(key, new RewardVideoController(unitId, interstitial));
            controller = controllers.get(key);
        }
        return controller;
    }
}
