package app.fullscreen;

/** The app's listener of one ad. */
public interface BaseAdListener {
    void onAdImpression(BaseAd ad);

    void onAdClicked(BaseAd ad);

    void onAdStart(BaseAd ad);

    void onAdEnd(BaseAd ad);

    void onAdLeftApplication(BaseAd ad);

    void onAdFailedToPlay(BaseAd ad, AdError error);
}
