package callback;

import app.fullscreen.AdError;

/** Playback events of a shown ad, by ad id. */
public interface InteractionCallback {
    void onAdImpression(String adId);

    void onAdClick(String adId);

    void onAdStart(String adId);

    void onAdEnd(String adId);

    void onAdRewarded(String adId);

    void onAdLeftApplication(String adId);

    void onFailure(AdError error);
}
