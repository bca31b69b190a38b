/*
 * After an offer jump, decides whether the offer's app is installed and reports that through a
 * ResultListener, which may be null. Silent mode checks at once. Otherwise the request mode of the
 * parent AdConfig picks the path: mode 1 creates a CountdownTimer from priceType and pauses and
 * resumes it with the app's activities, checking install status when it fires; mode 3 hands the
 * offer and callback to a ConfirmDialog registered with EventDispatcher; any other mode reports
 * false. The timer lives in a field, so a later call replaces it.
 */
package com.anythink.basead.click;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.anythink.basead.ActivityLifecycleAdapter;
import com.anythink.basead.model.ConfirmDialog;
import com.anythink.core.common.EventDispatcher;
import com.anythink.core.common.callback.ResultListener;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.listener.OfferJumpListener;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.timer.CountdownTimer;

import strings.StringDecoder;

public final class OfferJumpHandler implements OfferJumpListener {

    public CountdownTimer timer;

    public Context context;

    /**
     * Mode 1 casts this context to Application to register and unregister lifecycle callbacks.
     */
    public OfferJumpHandler() {
        this.context = SdkManager.getInstance().getAppContext();
    }

    @Override
    public final void handleOffer(final AdOffer offer, final String unitId, final String placementId, boolean silence, final ResultListener callback) {
        // Silent mode skips any waiting and reports the current result of
        // OfferClickHelper.isAppInstalled.
        if (silence) {
            boolean installed = OfferClickHelper.isAppInstalled(context, offer);
            if (callback != null) {
                callback.onResult(installed);
            }
            return;
        }

        final AdConfig adConfig = offer.getParentUnit();

        // Without a parent unit there is no mode or countdown value to use, so the result is
        // false.
        if (adConfig == null) {
            if (callback != null) {
                callback.onResult(false);
            }

            return;
        }

        int requestMode = adConfig.getRequestMode();
        int priceType = adConfig.getPriceType();

        switch (requestMode) {
            case 1: {
                // Pauses the countdown while the app is in the background
                final ActivityLifecycleAdapter lifecycle = new ActivityLifecycleAdapter() {

                    @Override
                    public final void onActivityPaused(Activity activity) {
                        super.onActivityPaused(activity);

                        // The timer field is read when each event arrives, so after a later
                        // handleOffer replaces it, these callbacks act on the new timer.
                        if (timer != null) {
                            timer.pause();
                        }
                    }

                    @Override
                    public final void onActivityResumed(Activity activity) {
                        super.onActivityResumed(activity);

                        if (timer != null) {
                            timer.start();
                        }
                    }
                };

                // When the countdown ends, the lifecycle callbacks are removed first so no later
                // pause or resume reaches the timer. Interval event 6 is reported only when the
                // app is installed, and the result goes to the callback either way.
                final Runnable overRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        ((Application) context).unregisterActivityLifecycleCallbacks(lifecycle);
                        boolean isAdded = OfferClickHelper.isAppInstalled(context, offer);
                        if (isAdded) {
                            EventTracker.reportIntervalEvent(unitId, offer.getName(), placementId, 6, null, 0L, 0L);
                        }
                        if (callback != null) {
                            callback.onResult(isAdded);
                        }
                    }
                };

                // The timer is assigned before the callbacks are registered, so the pause and
                // resume handlers find it set.
                this.timer = new CountdownTimer(priceType, overRunnable);
                try {
                    ((Application) context).registerActivityLifecycleCallbacks(lifecycle);
                } catch (Exception e) {
                    // If registration throws, a simple event carrying the SDK id is reported and
                    // handleOffer still returns normally.
                    EventTracker.reportSimpleEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), SdkManager.getInstance().getSdkId());
                }

                break;
            }

            case 3: {
                // In mode 3 the callback goes to ConfirmDialog, and this method does not call it.
                EventDispatcher.getInstance().addListener(StringDecoder.decode("", ""), new ConfirmDialog(offer, placementId, unitId, callback));
                break;
            }

            default: {
                if (callback != null) {
                    callback.onResult(false);
                }
                break;
            }
        }
    }
}
