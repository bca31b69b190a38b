/*
 * Handles an action click on an end card that is reached through a ProgressUpdater's player
 * listener. The click-through opens only when the URL equals a decoded string, but the click is
 * always reported through sendUnClickable.
 */
package com.tp.adx.sdk.ui;

import codec.StringDecoder;

public final class EndCardClickHandler {
    public final ProgressUpdater updater;

    public EndCardClickHandler(ProgressUpdater updater) {
        this.updater = updater;
    }

    public final void onEndCardClick(String clickUrl) {
        InnerActivity owner = updater.playerListener.owner;
        if (StringDecoder.decode("", "").equals(clickUrl)) {
            owner.handleClickThrough(clickUrl);
        }

        owner.eventMessage.sendUnClickable(owner.touchX, owner.touchY, owner.clickExtra, clickUrl);
    }
}
