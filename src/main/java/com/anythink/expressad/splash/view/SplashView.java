/*
 * Runs an express splash in a container. load builds the first campaign's view into this layout
 * with CampaignViewBuilder and keeps the campaign only once the build reports ready. show then
 * attaches the view with a countdown label and starts a one-second tick on the main looper. The
 * tick, or a permitted skip tap, ends it through close. The campaign field is the loaded state
 * that show checks, and closed makes close report once per showing. Call prepare before reusing
 * the view for a new load, and release to stop the tick and detach.
 */
package com.anythink.expressad.splash.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.basead.display.SplashShowListener;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.CampaignUnit;
import com.anythink.expressad.out.CampaignViewBuilder;
import com.anythink.expressad.out.SplashLoadCallback;
import com.anythink.expressad.splash.ad.SplashAd;

/**
 * An express splash: loads the first campaign of a unit; shown in a container it counts down and
 * closes (close type 2), or closes when skipped (1) once the skip time has passed.
 */
public class SplashView extends FrameLayout implements SplashAd {
    public static final int CLOSE_SKIPPED = 1;
    public static final int CLOSE_TIMEOUT = 2;

    private final String placementId;
    private final String unitId;
    /**
     * On the main looper because the tick updates the label and the listener expects UI-thread
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView countView;
    private boolean allowClose;
    private boolean skipAllowed;
    /**
     * Default length of the splash in seconds; elapsed is compared against it once per tick.
     */
    private int countdown = 5;
    private int skipTime;
    private int elapsed;
    private boolean closed;
    private SplashLoadCallback callback;
    private SplashShowListener showListener;
    private CampaignInfo campaign;

    /**
     * Each run is one second. Example with countdown 5: ticks 1 to 4 show 4, 3, 2, 1, and on tick
     * 5 elapsed reaches 5 and the splash closes with the timeout type instead of rescheduling.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed++;
            if (showListener != null) {
                showListener.onAdTick();
            }
            if (elapsed >= countdown) {
                close(CLOSE_TIMEOUT);
                return;
            }
            countView.setText(String.valueOf(countdown - elapsed));
            handler.postDelayed(this, 1000L);
        }
    };

    public SplashView(Context context, String placementId, String unitId) {
        super(context);
        this.placementId = placementId;
        this.unitId = unitId;
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setBackgroundColor(Color.DKGRAY);
        countView.setPadding(24, 8, 24, 8);
        countView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three must hold. Example: with skipTime 3, taps are ignored until the third
                // tick, because elapsed counts whole seconds.
                if (allowClose && skipAllowed && elapsed >= skipTime) {
                    close(CLOSE_SKIPPED);
                }
            }
        });
        // A tap on the splash body counts as an ad click, but only once a campaign is loaded; the
        // label's own listener takes taps made on it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (campaign != null) {
                    CampaignViewBuilder.click(getContext(), SplashView.this.unitId, campaign);
                }
            }
        });
    }

    public final void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public final void setCountdown(int seconds) {
        this.countdown = seconds;
    }

    public final void setSkipAllowed(boolean skipAllowed) {
        this.skipAllowed = skipAllowed;
    }

    /** Seconds after which the splash may be skipped. */
    public final void setSkipTime(int seconds) {
        this.skipTime = seconds;
    }

    /** Resets the view for a new load. */
    public final void prepare() {
        // Removes the pending tick and every child view, including the count label; show re-adds
        // the label because its parent is then null.
        handler.removeCallbacks(tick);
        removeAllViews();
        campaign = null;
        closed = false;
        elapsed = 0;
    }

    public final void setCallback(SplashLoadCallback callback) {
        this.callback = callback;
    }

    public final void load(CampaignUnit unit) {
        if (callback != null) {
            callback.onLoadStart();
        }
        if (unit == null || unit.campaigns.isEmpty()) {
            if (callback != null) {
                callback.onLoadFailed("no campaign");
            }
            return;
        }
        // Kept in a local variable and assigned to campaign only in onReady, so show refuses a
        // view whose build has not finished or has failed.
        final CampaignInfo loading = unit.campaigns.get(0);
        loading.setUnitId(unitId);
        CampaignViewBuilder.build(getContext(), this, loading, new CampaignViewBuilder.Listener() {
            @Override
            public void onReady() {
                campaign = loading;
                if (callback != null) {
                    callback.onLoadSuccess();
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    callback.onLoadFailed(message);
                }
            }
        });
    }

    @Override
    public final void setShowListener(SplashShowListener listener) {
        this.showListener = listener;
    }

    @Override
    public final void show(ViewGroup container) {
        if (campaign == null) {
            if (showListener != null) {
                showListener.onShowFailed("not loaded");
            }
            return;
        }
        // A view can have only one parent, and addView throws otherwise, so a splash shown again
        // is first detached from its old container.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        countView.setText(String.valueOf(countdown));
        // Added once per set of children, so repeated shows do not stack labels.
        if (countView.getParent() == null) {
            addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        container.addView(this, new ViewGroup.LayoutParams(-1, -1));
        CampaignViewBuilder.reportShow(getContext(), unitId, campaign);
        if (showListener != null) {
            showListener.onAdReady(campaign);
            showListener.onAdShow();
        }
        // The first tick comes one second after showing, matching the full countdown shown on the
        // label.
        handler.postDelayed(tick, 1000L);
    }

    /**
     * Both the timeout and the skip lead here; the closed flag makes only the first one report,
     * and the tick stops either way.
     */
    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(tick);
        if (showListener != null) {
            showListener.onAdClosed(closeType);
        }
    }

    @Override
    public final void release() {
        // Clearing the listeners stops late build or tick callbacks from reaching them; the loaded
        // campaign is kept.
        handler.removeCallbacks(tick);
        showListener = null;
        callback = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
