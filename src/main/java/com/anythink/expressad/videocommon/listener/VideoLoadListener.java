package com.anythink.expressad.videocommon.listener;

/** Told when a campaign video is cached, or could not be. */
public interface VideoLoadListener {
    void onVideoReady(String videoPath);

    void onVideoError(String errorMessage, String videoUrl);
}
