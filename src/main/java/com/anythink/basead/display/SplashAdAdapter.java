/*
 * Shows a splash ad in a caller's container, either through an express SplashAd held in loadedAd
 * or by building one of three splash views from the offer. show checks readiness, sets the
 * playback state to false and posts the display work to SdkManager's task queue, so views are
 * created and attached later, not inside the call. A close reported by the SplashAd listener, or
 * the container detaching before any reported close, writes a close type into the shared
 * extra-info map and then calls the listener's onAdClosed and notifyClosed. destroy tears down
 * whichever view or SplashAd was used.
 */
package com.anythink.basead.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdShowListener;
import com.anythink.basead.click.OfferStatusUtils;
import com.anythink.basead.model.StringConstants;
import com.anythink.basead.ui.AsseblemSplashATView;
import com.anythink.basead.ui.BaseSdkSplashATView;
import com.anythink.basead.ui.BaseSplashATView;
import com.anythink.basead.ui.MraidSplashATView;
import com.anythink.basead.ui.SinglePictureSplashATView;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.device.DeviceStateUtils;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.basead.display.SplashShowListener;
import com.anythink.expressad.splash.ad.SplashAd;

import java.util.HashMap;
import java.util.Map;

public class SplashAdAdapter extends BaseAdAdapter {

    private static String TAG;
    /**
     * Set only by the view branch of show; stays null when the SplashAd branch runs, and is
     * cleared again by destroy.
     */
    public BaseSplashATView splashView;
    /**
     * Read inside the task posted by show and passed to the new splash view, so setDontCountDown
     * only has an effect if it is called before show.
     */
    public boolean dontCountDown;
    /**
     * One map per adapter. It is given to the base class in the constructor and to the splash
     * view, and it receives the close type when the ad closes.
     */
    private final Map<String, Object> extraInfoMap = new HashMap<>();

    static {
        TAG = codec.StringDecoder.decode("", "");
        TAG = "";
    }

    public SplashAdAdapter(Context context, AdShowListener adShowListener, AdCacheInfo adCacheInfo) {
        super(context, adShowListener, adCacheInfo);
        // Done at construction so the map is registered before show or any close callback writes
        // to it.
        setExtraInfoMap(extraInfoMap);
    }

    /**
     * Static accessor that the anonymous callbacks in show use, through SplashAdAdapter.this, to
     * reach this instance's map.
     */
    public static Map<String, Object> getExtraInfoMap(SplashAdAdapter adapter) {
        return adapter.extraInfoMap;
    }

    /**
     * Destroys the view-branch splash view and clears the field, then releases loadedAd if it is a
     * SplashAd. The two checks are independent, so either, both or neither may apply.
     */
    @Override
    public final void destroy() {
        if (splashView != null) {
            splashView.destroy();
            splashView = null;
        }

        if (loadedAd != null && loadedAd instanceof SplashAd) {
            ((SplashAd) loadedAd).release();
        }
    }

    /**
     * True only when loadedAd is null and OfferStatusUtils finds neither video content nor a deep
     * link for the offer and cache info. Any one of these makes it false.
     */
    public final boolean canShow() {
        return loadedAd == null && !OfferStatusUtils.hasVideoContent(offer, cacheInfo)
                && !OfferStatusUtils.canDeepLink(offer, cacheInfo);
    }

    public final void setDontCountDown() {
        dontCountDown = true;
    }

    /**
     * Returns silently when the base class reports not ready. Otherwise the display work runs in a
     * task posted to SdkManager, so the container must still be usable when that task runs.
     */
    public final void show(final ViewGroup container) {
        if (!super.isReadyToShow()) {
            return;
        }

        DeviceStateUtils.setPlaybackState(false);

        SdkManager.getInstance().postTask(new Runnable() {
            @Override
            public void run() {

                if (loadedAd instanceof SplashAd) {
                    // A one-element array lets the anonymous listeners share and change the flag.
                    // onAdClosed sets it and the detach listener checks it, so a detach after a
                    // reported close does not report another close.
                    final boolean[] closed = {false};
                    boolean[] skippable = {false};

                    if (offer != null && offer.getParentUnit() != null) {
                        skippable[0] = offer.getParentUnit().isSkipEnabled();
                    }
                    ((SplashAd) loadedAd).setShowListener(new SplashShowListener() {
                        @Override
                        public final void onAdShow() {
                            if (adListener != null) {
                                adListener.onAdShow(new AdEvent());
                            }
                        }

                        @Override
                        public final void onShowFailed(String msg) {
                            if (adListener != null) {
                                adListener.onShowFailed(StringConstants.create(codec.StringDecoder.decode("", ""), msg));
                            }
                        }

                        @Override
                        public final void onAdTick() {

                        }

                        @Override
                        public final void onAdPaused() {

                        }

                        @Override
                        public final void onAdResumed() {

                        }

                        @Override
                        public final void onAdReady(final CampaignInfo campaignInfo) {
                            TaskScheduler.getInstance().postWithCondition(new Runnable() {
                                @Override
                                public void run() {
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            SdkManager.getInstance().postTask(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    }.run();
                                }
                            }, 2, true);
                        }

                        @Override
                        public final void onAdClosed(int closeType) {
                            closed[0] = true;
                            // The SDK's close type is stored in the shared map before the listener
                            // and the base class are notified.
                            getExtraInfoMap(SplashAdAdapter.this).put(codec.StringDecoder.decode("", ""), closeType);
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }

                            notifyClosed();
                        }

                    });
                    // If the container detaches before onAdClosed, the detach is treated as a
                    // close with type 3, so the caller still gets onAdClosed and notifyClosed when
                    // the view goes away.
                    container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public final void onViewAttachedToWindow(View v) {
                            getTag();
                        }

                        @Override
                        public final void onViewDetachedFromWindow(View v) {

                            getTag();
                            codec.StringDecoder.decode("", "");
                            if (!closed[0]) {
                                // Any exception while reporting the detach close is swallowed, so
                                // it cannot escape the view callback.
                                try {
                                    getExtraInfoMap(SplashAdAdapter.this).put(codec.StringDecoder.decode("", ""), 3);
                                    if (adListener != null) {
                                        adListener.onAdClosed();
                                    }

                                    notifyClosed();
                                } catch (Throwable ignored) {
                                }
                            }

                        }
                    });

                    ((SplashAd) loadedAd).show(container);
                } else {
                    // An offer that reports ready gets the MRAID view. Otherwise
                    // BaseSdkSplashATView.isSinglePicture, checked with the parent unit, picks the
                    // single-picture view, and every other offer gets the assembled view.
                    if (offer.isReady()) {
                        splashView = new MraidSplashATView(container.getContext(), cacheInfo, offer, adListener);
                    } else {
                        if (BaseSdkSplashATView.isSinglePicture(offer, cacheInfo.parentUnit)) {
                            splashView = new SinglePictureSplashATView(container.getContext(), cacheInfo, offer, adListener);
                        } else {
                            splashView = new AsseblemSplashATView(container.getContext(), cacheInfo, offer, adListener);
                        }
                    }

                    // The view gets the same extra-info map and the count-down flag before it is
                    // added to fill the whole container.
                    splashView.setAdExtraInfoMap(getExtraInfoMap(SplashAdAdapter.this));
                    splashView.setDontCountDown(dontCountDown);
                    container.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

            }
        });
    }

    public static String getTag() {
        return TAG;
    }
}
