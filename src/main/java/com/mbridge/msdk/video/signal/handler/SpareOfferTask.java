package com.mbridge.msdk.video.signal.handler;

import com.mbridge.msdk.video.signal.bridge.SignalBase;
import com.mbridge.msdk.video.signal.bridge.SignalCallback;

/** After a click that opens no store page, tells the host it may show the spare offer. */
public final class SpareOfferTask implements Runnable {
    private final SignalBase signal;
    private final SignalCallback callback;

    public SpareOfferTask(SignalBase signal, SignalCallback callback) {
        this.signal = signal;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onClickAction(false);
        }
    }
}
