package com.mbridge.msdk.videocommon.listener;

import com.mbridge.msdk.out.MBridgeIds;

/** The app's listener of a rewarded / interstitial-video unit. */
public interface InterVideoOutListener {
    /** The campaigns of the unit were received. */
    void onLoadSuccess(MBridgeIds ids);

    /** The campaigns and their resources are ready to show. */
    void onVideoLoadSuccess(MBridgeIds ids);

    void onVideoLoadFail(MBridgeIds ids, String message);
}
