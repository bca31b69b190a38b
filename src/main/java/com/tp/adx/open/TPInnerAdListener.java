package com.tp.adx.open;

/** Events of one shown ad; override the ones wanted. */
public abstract class TPInnerAdListener {
    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onVideoStart() {
    }

    public void onVideoEnd() {
    }

    public void onReward() {
    }

    public void onCountDown(int remaining) {
    }
}
