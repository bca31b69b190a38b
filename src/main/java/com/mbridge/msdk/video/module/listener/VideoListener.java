package com.mbridge.msdk.video.module.listener;

/** Events of a rewarded video show (player, end card, clicks), by type code with their data. */
public interface VideoListener {
    void onEvent(int type, Object msg);
}
