package com.anythink.core.common.config2;

/** Times of one load, from its start to the ad being shown (ms). */
public class LoadStats {
    public long startTime;
    public long responseTime;
    public long endTime;
    public long loadDuration;
    public long createTime;
    public long preloadTime;
    public long readyTime;
    public long showTime;
    public long renderStartTime;
    public long renderEndTime;

    /** The measured load time, or the span from start to end when none was measured. */
    public final long getLoadDuration() {
        return loadDuration > 0 ? loadDuration : endTime - startTime;
    }

    public final long getRenderDuration() {
        return renderEndTime - renderStartTime;
    }

    /** Data (ad response) loaded. */
    public long dataLoadTime;
    public long imageStartTime;
    public long imageEndTime;
    public long videoStartTime;
    public long videoEndTime;
    /** Durations the last {@link #reportImage} / {@link #reportVideo} measured. */
    public long imageDuration;
    public long videoDuration;

    /** Closes the image download span: its duration (0 while it has no start or end). */
    public final long reportImage() {
        imageDuration = imageStartTime > 0 && imageEndTime >= imageStartTime ? imageEndTime - imageStartTime : 0;
        return imageDuration;
    }

    /** Closes the video download span: its duration (0 while it has no start or end). */
    public final long reportVideo() {
        videoDuration = videoStartTime > 0 && videoEndTime >= videoStartTime ? videoEndTime - videoStartTime : 0;
        return videoDuration;
    }
}
