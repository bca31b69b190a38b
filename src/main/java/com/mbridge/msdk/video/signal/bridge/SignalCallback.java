package com.mbridge.msdk.video.signal.bridge;

/** What a campaign page tells its host (the player); every event is optional. */
public interface SignalCallback {
    default void onInit() {
    }

    default void onH5Exception(int type, String message) {
    }

    default void onClickAction(boolean handled) {
    }

    default void onComplete() {
    }
}
