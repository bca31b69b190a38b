package com.tp.adx.sdk.ui;

import android.view.View;

/** While the video plays: shows the call-to-action bar and routes its clicks to the click-through. */
public final class ProgressUpdater implements Runnable {
    public final VideoPlayerListener playerListener;

    public ProgressUpdater(VideoPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void run() {
        InnerActivity owner = playerListener.owner;
        if (owner.conductView == null || owner.skipped) return;
        if (owner.conductView.conductHandler == null) {
            owner.conductView.conductHandler = new EndCardClickHandler(this);
        }
        owner.conductView.setVisibility(View.VISIBLE);
    }
}
