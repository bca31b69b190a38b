/*
 * Shows a full-screen ad in two steps. It first registers a callback in AdRegistry under a request
 * key that is new for each show. It then starts BaseATActivity with an AdShowConfig carrying that
 * key, the loaded offer, ad format 3, an orientation and an extra string. The callback forwards
 * clicks, shows, deeplink results, show failures and video start and end to the loader's
 * AdShowListener. It reads that field when each event arrives, so a later setShowListener call
 * takes effect. Errors raised before the activity starts reach the listener as show failures.
 */
package com.anythink.basead.loader3;

import android.app.Activity;
import android.content.Context;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdRegistry;
import com.anythink.basead.ad.AdShowListener;
import com.anythink.basead.model.StringConstants;
import com.anythink.basead.model.StringPair;
import com.anythink.basead.ui.BaseATActivity;
import com.anythink.core.basead.config.AdShowConfig;
import com.anythink.core.common.config2.AdCacheInfo;

import java.util.Map;

import decoder.StringDecoder;

public class FullscreenLoader extends BaseLoader {
    public static String TAG;
    private AdShowListener showListener;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }

    public FullscreenLoader(Context context, AdCacheInfo adCacheInfo, String str, boolean z) {
        super(context, adCacheInfo, str, z);
    }

    /**
     * Static accessor to the private listener field. Returns null when no listener has been set.
     */
    public static AdShowListener getShowListener(FullscreenLoader fullscreenLoader) {
        return fullscreenLoader.showListener;
    }

    public final void setShowListener(AdShowListener adShowListener) {
        this.showListener = adShowListener;
    }

    @Override // com.anythink.basead.loader3.offer.AdLoader
    public final void show(Activity activity, Map<String, Object> map) {
        String obj;
        try {
            // Without a context the show fails immediately, and no callback is registered.
            if (this.context == null) {
                AdShowListener adShowListener = this.showListener;
                if (adShowListener != null) {
                    adShowListener.onShowFailed(StringConstants.create(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                }
                return;
            }
            try {
                Object obj2 = map.get(StringDecoder.decode("", ""));
                // Any Throwable raised while reading this entry results in an empty extra rather
                // than a failed show.
                obj = obj2 != null ? obj2.toString() : "";
            } catch (Throwable unused) {
                obj = "";
            }
            map.get(StringDecoder.decode("", ""));
            Object orientationValue = map.get(StringDecoder.decode("", ""));
            // A missing orientation entry means 0. A value that is not an Integer throws
            // ClassCastException, which the outer catch reports as a show failure.
            final int intValue = orientationValue == null ? 0 : ((Integer) orientationValue).intValue();
            // Joins the placement id, the offer id and the current time in milliseconds. For
            // example, placement p1 and offer o2 at time 1000 give p1o21000, so the timestamp
            // separates repeated shows of the same offer.
            final String str2 = this.config.placementId + this.offerId + System.currentTimeMillis();
            // Uses the no-argument AdCallback constructor, so no EventDispatcher listener is
            // attached and extras stays null.
            AdRegistry.getInstance().register(str2, new AdRegistry.AdCallback() {
                @Override // com.anythink.basead.ad.AdRegistry.AdCallback
                public final void onAdClick(AdEvent adEvent) {
                    if (FullscreenLoader.this.showListener != null) {
                        FullscreenLoader.this.showListener.onAdClick(adEvent);
                    }
                }

                @Override // com.anythink.basead.ad.AdRegistry.AdCallback
                public final void onAdReady() {
                }

                @Override // com.anythink.basead.ad.AdRegistry.AdCallback
                public final void onAdShow(AdEvent adEvent) {
                    if (FullscreenLoader.this.showListener != null) {
                        FullscreenLoader.this.showListener.onAdShow(adEvent);
                    }
                }

                @Override // com.anythink.basead.ad.AdRegistry.AdCallback
                public final void onDeeplinkCallback(boolean z) {
                    if (FullscreenLoader.this.showListener != null) {
                        FullscreenLoader.this.showListener.onDeeplinkCallback(z);
                    }
                }

                @Override // com.anythink.basead.ad.AdRegistry.AdCallback
                public final void onShowFailed(StringPair stringPair) {
                    String str3 = FullscreenLoader.TAG;
                    StringDecoder.decode("", "");
                    stringPair.describe();
                    if (FullscreenLoader.this.showListener != null) {
                        FullscreenLoader.this.showListener.onShowFailed(stringPair);
                    }
                }

                @Override // com.anythink.basead.ad.AdRegistry.AdCallback
                public final void close() {
                    if (FullscreenLoader.this.showListener != null) {
                        FullscreenLoader.this.showListener.onAdClosed();
                    }
                    AdRegistry.getInstance().unregister(str2);
                }

                @Override // com.anythink.basead.ad.AdRegistry.AdCallback
                public final void onVideoPlayEnd() {
                    if (FullscreenLoader.this.showListener != null) {
                        FullscreenLoader.this.showListener.onVideoAdPlayEnd();
                    }
                }

                @Override // com.anythink.basead.ad.AdRegistry.AdCallback
                public final void onVideoPlayStart() {
                    if (FullscreenLoader.this.showListener != null) {
                        FullscreenLoader.this.showListener.onVideoAdPlayStart();
                    }
                }
            });
            // The callback is already registered under requestKey before this config is built and
            // handed to the activity.
            AdShowConfig adShowConfig = new AdShowConfig();
            adShowConfig.offer = this.loadedAd;
            adShowConfig.requestKey = str2;
            adShowConfig.adFormat = 3;
            adShowConfig.adCacheInfo = this.config;
            adShowConfig.orientation = intValue;
            adShowConfig.extra = obj;
            BaseATActivity.start(activity, adShowConfig);
        } catch (Exception e2) {
            e2.printStackTrace();
            AdShowListener adShowListener2 = this.showListener;
            if (adShowListener2 != null) {
                // The exception message may be null, and it is passed on unchanged.
                adShowListener2.onShowFailed(StringConstants.create(StringDecoder.decode("", ""), e2.getMessage()));
            }
        }
    }
}
