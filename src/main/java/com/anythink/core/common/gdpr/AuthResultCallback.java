/*
 * Turns the result of the GDPR authorization page, shown after a positive EU-traffic check, into
 * one dismiss notification for the listener held by the TrafficCheckCallback that created this
 * object.
 */
package com.anythink.core.common.gdpr;

import com.anythink.core.api.ATGDPRAuthCallback;

import codec.StringDecoder;

final class AuthResultCallback implements ATGDPRAuthCallback {

    public final TrafficCheckCallback trafficCheckCallback;

    public AuthResultCallback(TrafficCheckCallback trafficCheckCallback) {
        this.trafficCheckCallback = trafficCheckCallback;
    }

    /**
     * The value passed in is ignored, so any completed authorization page reports code 100.
     */
    @Override
    public final void onAuthResult(int i) {
        TrafficCheckCallback trafficCheckCallback = this.trafficCheckCallback;
        GdprManager.notifyDismiss(trafficCheckCallback.gdprManager, trafficCheckCallback.listener, "", 100);
    }

    /**
     * A page that fails to load ends the flow with code -1.
     */
    @Override
    public final void onPageLoadFail() {
        TrafficCheckCallback trafficCheckCallback = this.trafficCheckCallback;
        GdprManager.notifyDismiss(trafficCheckCallback.gdprManager, trafficCheckCallback.listener, StringDecoder.decode("", ""), -1);
    }
}
