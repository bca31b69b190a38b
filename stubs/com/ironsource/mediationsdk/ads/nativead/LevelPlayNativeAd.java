package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdLoadListener;

/** Stand-in for the ironSource SDK's native ad: only the load listener that callers read. */
public class LevelPlayNativeAd {
    public NativeAdLoadListener c;
}
