package com.anythink.basead.ad;

/** Callbacks of a shown full-screen own ad (video and reward on top of {@link AdListener}). */
public interface AdShowListener extends AdListener {
    void onVideoAdPlayStart();

    void onVideoAdPlayEnd();

    void onRewarded();
}
