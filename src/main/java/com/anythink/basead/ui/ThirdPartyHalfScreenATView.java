/*
 * Reuses the full-screen third-party ad view and only moves its content into the lower half of the
 * screen; the parent constructor runs first, so the content view already exists when its padding
 * is set.
 */
package com.anythink.basead.ui;

import android.content.Context;

import com.anythink.core.api.BaseAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.nativead.OnShakeCallback;

/** Like the full-screen view, on the lower half of the screen. */
public class ThirdPartyHalfScreenATView extends ThirdPartyFullScreenATView {
    public ThirdPartyHalfScreenATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, String tag,
                                      int networkFirmId, int position, BaseAd baseAd, OnShakeCallback shakeCallback) {
        super(context, cacheInfo, offer, tag, networkFirmId, position, baseAd, shakeCallback);
        // Top padding is half the display height in pixels, so on a 1920 px screen the content
        // starts 960 px down; integer division drops the odd pixel of an odd height.
        content.setPadding(0, context.getResources().getDisplayMetrics().heightPixels / 2, 0, 0);
    }
}
