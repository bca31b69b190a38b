package app.fullscreen;

/** The app's listener of one ad. */
public interface BaseAdListener {
    void onAdImpression(BaseAd2 ad);

    void onAdClicked(BaseAd2 ad);

    void onAdStart(BaseAd2 ad);

    void onAdEnd(BaseAd2 ad);

    void onAdLeftApplication(BaseAd2 ad);

    void onAdFailedToPlay(BaseAd2 ad, AdError2 error);
}
