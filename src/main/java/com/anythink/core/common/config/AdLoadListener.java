package com.anythink.core.common.config;

import com.anythink.core.api.AdError;

/** Result of a placement load. */
public interface AdLoadListener {
    void onAdLoaded();

    void onAdLoadFail(AdError adError);
}
