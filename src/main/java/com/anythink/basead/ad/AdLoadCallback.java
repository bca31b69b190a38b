package com.anythink.basead.ad;

import com.anythink.basead.model.StringPair;

/** Outcome of loading an own ad: its data first, then its cached resources, or a failure. */
public interface AdLoadCallback {
    void onAdDataLoaded();

    void onAdCacheLoaded();

    void onAdLoadFailed(StringPair error);
}
