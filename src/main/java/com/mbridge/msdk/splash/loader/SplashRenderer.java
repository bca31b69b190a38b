/*
 * show takes the campaign out of SplashCampaignCache, makes the view visible and wires up clicks
 * and the optional skip button. It then reports the show and starts a one-second tick on the
 * main-thread handler. Each tick lowers secondsLeft, reports the time left, updates the skip text
 * and dismisses at zero. onPause and onResume stop and restart the ticks, dismiss acts at most
 * once per show, and release stops everything and destroys the view. The countdown length and the
 * skip setting are read only in show, so they must be set before it.
 */
package com.mbridge.msdk.splash.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.splash.controller.SplashShowDispatcher;
import com.mbridge.msdk.splash.view.MBSplashView;

/**
 * Shows a loaded splash campaign in its {@link MBSplashView}: counts down (telling the dispatcher every second),
 * offers a skip button when allowed, passes clicks on and dismisses the splash at the end.
 */
public final class SplashRenderer {
    public static final int DISMISS_SKIP = 1;
    public static final int DISMISS_COUNTDOWN = 2;

    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String unitId;
    private final String placementId;
    /**
     * The default is 5 seconds. A change made after show applies only to the next show.
     */
    private int countDownSeconds = 5;
    private boolean skipEnabled;
    private ViewGroup containerView;
    private SplashShowDispatcher showCallback;
    private CampaignEx campaign;
    private MBSplashView splashView;
    private TextView skipView;
    private int secondsLeft;
    private boolean paused;
    private boolean showing;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that was already posted does nothing once the splash has been dismissed,
            // released or paused.
            if (!showing || paused) {
                return;
            }
            secondsLeft--;
            if (showCallback != null) {
                // With 5 seconds, onTick receives 4000, 3000, 2000, 1000 and then 0, and the
                // splash is dismissed. With 0 seconds, the first tick reports -1000, the skip text
                // shows 0, and the splash is dismissed.
                showCallback.onTick(ids(), secondsLeft * 1000L);
            }
            if (skipView != null) {
                skipView.setText(String.valueOf(Math.max(secondsLeft, 0)));
            }
            if (secondsLeft <= 0) {
                dismiss(DISMISS_COUNTDOWN);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SplashRenderer(Context context, String unitId, String placementId) {
        this.context = context;
        this.unitId = unitId;
        this.placementId = placementId;
    }

    private MBridgeIds ids() {
        // A new ids object is built on every call and carries the campaign's bid token, or an
        // empty token when there is no campaign.
        return new MBridgeIds(placementId, unitId, campaign == null ? "" : campaign.getBidToken());
    }

    public void setCountDownSeconds(int seconds) {
        this.countDownSeconds = seconds;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    /** The app's view that holds the splash next to its own content (may be null). */
    public void setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
    }

    public void setShowCallback(SplashShowDispatcher showCallback) {
        this.showCallback = showCallback;
    }

    public String getBidToken() {
        return campaign == null ? "" : campaign.getBidToken();
    }

    public String getBidExtra() {
        return campaign == null ? "" : campaign.getRequestId();
    }

    public void show(CampaignEx ad, MBSplashView view) {
        this.campaign = ad;
        this.splashView = view;
        // Removing the campaign from the cache means findCampaign will not hand out the shown
        // campaign again.
        SplashCampaignCache.removeCampaign(placementId, unitId, ad);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is passed on only while the view allows splash clicks and a callback is
                // set.
                if (splashView != null && splashView.isAllowClickSplash() && showCallback != null) {
                    showCallback.onAdClicked(ids());
                }
            }
        });
        if (skipEnabled) {
            // The skip view is created once and reused across shows. It is added only when it has
            // no parent, so repeated shows do not add it twice.
            if (skipView == null) {
                skipView = new TextView(context);
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss(DISMISS_SKIP);
                    }
                });
            }
            if (skipView.getParent() == null) {
                view.addView(skipView);
            }
            skipView.setText(String.valueOf(countDownSeconds));
        }
        secondsLeft = countDownSeconds;
        showing = true;
        paused = false;
        if (showCallback != null) {
            showCallback.onShowSuccess(ids());
        }
        // Any pending tick is removed first, so a second show does not run two countdowns at once.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private void dismiss(int type) {
        // Because of this guard, a skip that comes after the countdown has ended, or a second
        // skip, reports nothing.
        if (!showing) {
            return;
        }
        showing = false;
        handler.removeCallbacks(tick);
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
        }
        if (showCallback != null) {
            showCallback.onDismissed(ids(), type);
        }
    }

    public void onPause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public void onResume() {
        // The seconds left are kept, but the part of a second that passed before the pause starts
        // over as a full second.
        if (showing && paused) {
            paused = false;
            handler.postDelayed(tick, 1000);
        }
    }

    public void release() {
        showing = false;
        handler.removeCallbacks(tick);
        // Once the callback is cleared and showing is false, no tick or dismiss reaches the
        // dispatcher.
        showCallback = null;
        if (splashView != null) {
            splashView.destroy();
            splashView = null;
        }
    }
}
