/*
 * Starts a full-screen rewarded video show and relays its events to one caller-supplied
 * AdShowListener. show reads an optional scenario and orientation from the caller's map and builds
 * a per-show key. It registers an AdRegistry callback under that key, then launches BaseATActivity
 * with an AdShowConfig carrying the same key and the loaded offer. Each event reaches whatever
 * listener is set when it fires, and closing removes the registration.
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

import codec.StringDecoder;

public class RewardedVideoLoader extends BaseLoader {

    public static String TAG;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }

    /**
     * Read at each event rather than captured when show is called, so setListener can later
     * redirect or clear where events go; while it is null, events and failures are dropped without
     * notice.
     */
    private AdShowListener listener;

    public RewardedVideoLoader(Context context, AdCacheInfo adCacheInfo, String placementId, boolean useCache) {
        super(context, adCacheInfo, placementId, useCache);
    }

    public final void setListener(AdShowListener listener) {
        this.listener = listener;
    }

    /**
     * A missing context ends the show at once with onShowFailed, before anything is registered.
     * Any exception after that point is caught at the end and reported through onShowFailed with
     * the exception message. This includes a null localMap: the scenario lookup swallows its own
     * error, but the next lookup throws.
     */
    @Override
    public final void show(Activity activity, Map<String, Object> localMap) {
        try {
            if (context == null) {
                if (listener != null) {
                    listener.onShowFailed(StringConstants.create(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")));
                }
                return;
            }

            // Stays empty when the map has no scenario entry or reading it fails; otherwise the
            // entry's toString() is used, so any value type is accepted.
            String scenario = "";

            try {
                Object scenarioObj = localMap.get(StringDecoder.decode("", ""));
                if (scenarioObj != null) {
                    scenario = scenarioObj.toString();
                }
            } catch (Throwable e) {
                // 取值失败时保留默认值
            }

            localMap.get(StringDecoder.decode("", ""));
            Object orientationValue = localMap.get(StringDecoder.decode("", ""));
            // An absent orientation defaults to 0; a present value must unbox as an Integer, since
            // a Long or String here throws and sends the show to onShowFailed.
            int orientation = orientationValue == null ? 0 : (int) orientationValue;

            // 注册回调
            final String key = config.placementId + this.offerId + System.currentTimeMillis();

            // The key combines placement id, offer id and the current time in milliseconds, so
            // each show normally gets its own registry slot; the same string is passed on as
            // adShowConfig.requestKey.
            AdRegistry.getInstance().register(key, new AdRegistry.AdCallback() {
                @Override
                public final void onAdShow(AdEvent adEvent) {
                    if (listener != null) {
                        listener.onAdShow(adEvent);
                    }
                }

                @Override
                public final void onVideoPlayEnd() {
                    if (listener != null) {
                        listener.onVideoAdPlayEnd();
                    }
                }

                @Override
                public final void onAdReady() {
                    // Ready events are passed on as onRewarded; no other callback method here
                    // calls onRewarded.
                    if (listener != null) {
                        listener.onRewarded();
                    }
                }

                @Override
                public final void close() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    // Close is the only event here that removes the registration; every other
                    // event leaves it in place, so one show can report several of them.
                    AdRegistry.getInstance().unregister(key);
                }

                @Override
                public final void onShowFailed(StringPair stringPair) {
                    StringDecoder.decode("", "");
                    stringPair.describe();
                    if (listener != null) {
                        listener.onShowFailed(stringPair);
                    }
                }

                @Override
                public final void onAdClick(AdEvent adEvent) {
                    if (listener != null) {
                        listener.onAdClick(adEvent);
                    }
                }

                @Override
                public final void onVideoPlayStart() {
                    if (listener != null) {
                        listener.onVideoAdPlayStart();
                    }
                }

                @Override
                public final void onDeeplinkCallback(boolean isSuccess) {
                    if (listener != null) {
                        listener.onDeeplinkCallback(isSuccess);
                    }
                }
            });

            // Built only after registration, so a callback already exists under requestKey by the
            // time the activity is started.
            AdShowConfig adShowConfig = new AdShowConfig();
            adShowConfig.offer = loadedAd;
            adShowConfig.requestKey = key;
            adShowConfig.adFormat = 1;
            adShowConfig.adCacheInfo = config;
            adShowConfig.orientation = orientation;
            adShowConfig.extra = scenario;
            BaseATActivity.start(activity, adShowConfig);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onShowFailed(StringConstants.create(StringDecoder.decode("", ""), e.getMessage()));
            }
        }
    }
}
