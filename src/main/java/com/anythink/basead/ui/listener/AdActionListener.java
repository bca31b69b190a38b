package com.anythink.basead.ui.listener;

/** Told of a click on an ad view: how it was made (tap, swipe, ...) and where. */
public interface AdActionListener {
    void onAdClick(int clickType, int clickArea);
}
