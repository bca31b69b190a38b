/*
 * Second-end-card listener that VideoPlayerListener binds to the progress views. Close does
 * nothing. Action opens the VAST click-through and then reports the click with the last touch
 * position and a decoded extra.
 */
package com.tp.adx.sdk.ui;

import codec.StringDecoder;

import com.tp.adx.sdk.ui.views.InnerSecondEndCardView;

/**
 * second cardView Listener
 */
public final class EndCardListener implements InnerSecondEndCardView.SecondEndCardListener {
    public final InnerActivity owner;

    public EndCardListener(InnerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onCloseClick() {
    }

    @Override
    public final void onActionClick(String clickUrl) {
        owner.handleClickThrough(clickUrl);
        owner.eventMessage.sendUnClickable(owner.touchX, owner.touchY, StringDecoder.decode("", ""), clickUrl);
    }
}
