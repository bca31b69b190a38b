package com.mbridge.msdk.videocommon.listener;

/** Result of the video downloads of one unit. */
public interface VideoCacheListener {
    void onLoadSuccess(String unitId);

    void onLoadFailed(String unitId, String message);
}
