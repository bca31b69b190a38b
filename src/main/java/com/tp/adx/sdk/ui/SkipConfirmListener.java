/*
 * Answers the skip confirmation dialog. Skip closes the ad through closeAd. Continue clears both
 * skipped flags and restarts playback.
 */
package com.tp.adx.sdk.ui;

import app.text.SkipConfirmDialog;

public final class SkipConfirmListener implements SkipConfirmDialog.Listener {
    public final InnerActivity owner;

    public SkipConfirmListener(InnerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSkip() {
        owner.closeAd();
    }

    @Override
    public void onContinue() {
        owner.skipped = false;
        if (owner.mediaView != null) {
            owner.mediaView.setSkipped(false);
            owner.mediaView.start();
        }
    }
}
