package com.mbridge.msdk.videocommon.listener;

/** Result of one campaign's video download, told with the local file path. */
public interface VideoListener extends VideoCacheListener {
    void onVideoReady(String localPath);

    void onVideoFailed(String error, String videoPath);

    @Override
    default void onLoadSuccess(String path) {
        onVideoReady(path);
    }

    @Override
    default void onLoadFailed(String path, String message) {
        onVideoFailed(message, path);
    }
}
