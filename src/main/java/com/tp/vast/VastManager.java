package com.tp.vast;

public final class VastManager {
    /** The network address of the ad's video (the tracking macros name it), or "" without one. */
    public static String getVastNetworkMediaUrl(VastVideoConfig config) {
        return config == null || config.networkMediaFileUrl == null ? "" : config.networkMediaFileUrl;
    }
}
