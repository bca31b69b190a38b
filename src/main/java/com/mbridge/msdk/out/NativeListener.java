package com.mbridge.msdk.out;

import java.util.List;

/** The app's listener of a classic native unit. */
public interface NativeListener {
    void onAdLoaded(List<Campaign> campaigns, int template);

    void onAdLoadError(String message);

    void onAdClick(Campaign campaign);

    void onAdFramesLoaded(List<Frame> frames);

    void onLoggingImpression(int adType);

    /** Where a click leads, as it is followed. */
    interface NativeTrackingListener {
        void onStartRedirection(Campaign campaign, String url);

        void onFinishRedirection(Campaign campaign, String url);
    }
}
