package app.fullscreen;

/** A listener that also hears when the user earned the reward. */
public interface RewardAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd ad);
}
