package com.anythink.core.common.device;

/** Whether an ad of the SDK currently plays media (other players wait meanwhile). */
public final class DeviceStateUtils {
    private static volatile boolean playing;

    private DeviceStateUtils() {
    }

    public static void setPlaybackState(boolean isPlaying) {
        playing = isPlaying;
    }
}
