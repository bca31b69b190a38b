package com.mbridge.msdk.video.signal.bridge;

import com.mbridge.msdk.video.module.MBridgeVideoView;

/** Player events sent to a template page; subclasses deliver them. */
public class SignalSenderBase {
    public void sendMessage(Object message) {
    }

    public void sendPlayerState(int screenState, int orientation, int width, int height) {
    }

    public void sendProgress(MBridgeVideoView.ProgressData progress) {
    }

    public void sendStatus(int status) {
    }

    public void sendStatusMessage(int status, String message) {
    }
}
