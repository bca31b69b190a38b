package com.mbridge.msdk.foundation.display;

/** Told when the feedback flow pauses the ad (dialog open) and when it resumes. */
public interface CampaignCacheCallback {
    void onPause();

    void onPause(String reason);

    void onResume();
}
