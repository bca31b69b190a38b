/*
 * Reports a native own ad load: its view on success, otherwise the error pair.
 */
package com.anythink.basead.ad;

import com.anythink.basead.display.NativeAdView;
import com.anythink.basead.model.StringPair;

public interface NativeAdListener {
    void onNativeAdLoaded(NativeAdView nativeAdView);

    void onNativeAdLoadError(StringPair error);
}
