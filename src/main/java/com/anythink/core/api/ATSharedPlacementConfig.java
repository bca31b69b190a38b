/*
 * Holds one local-extra map for each ad format (rewarded video, interstitial, splash, banner and
 * native), and each map is exposed through a getter.
 */
package com.anythink.core.api;

import java.util.Map;

/** Local extras that the shared placements of each format load with. */
public class ATSharedPlacementConfig {
    /**
     * No constructor or setter assigns these maps, so as written every getter returns null.
     */
    private Map<String, Object> rewardVideoLocalExtra;
    private Map<String, Object> interstitialLocalExtra;
    private Map<String, Object> splashLocalExtra;
    private Map<String, Object> bannerLocalExtra;
    private Map<String, Object> nativeLocalExtra;

    public Map<String, Object> getRewardVideoLocalExtra() {
        return rewardVideoLocalExtra;
    }

    public Map<String, Object> getInterstitialLocalExtra() {
        return interstitialLocalExtra;
    }

    public Map<String, Object> getSplashLocalExtra() {
        return splashLocalExtra;
    }

    public Map<String, Object> getBannerLocalExtra() {
        return bannerLocalExtra;
    }

    public Map<String, Object> getNativeLocalExtra() {
        return nativeLocalExtra;
    }
}
