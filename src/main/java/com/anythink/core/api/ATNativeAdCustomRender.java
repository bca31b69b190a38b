package com.anythink.core.api;

import android.view.View;

/** App-side renderer of a mediated native ad. */
public interface ATNativeAdCustomRender {
    View getMediationViewFromNativeAd(ATNativeAdInfo nativeAdInfo, ATAdInfo adInfo);
}
