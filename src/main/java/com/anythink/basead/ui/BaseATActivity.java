/*
 * Shows a full-screen ad for an AdShowConfig handed over through start. start parks the config in
 * a static map under a random id and passes only the id in the intent. onCreate takes the config
 * out, looks up the registered callback, builds the ad view and lays it out with a close button.
 * activityListener turns the view's events into callback calls, and every way out (close button,
 * back, onAdClosed) goes through finishAd, which reports the end events and closes the callback
 * once.
 */
package com.anythink.basead.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdListener;
import com.anythink.basead.ad.AdRegistry;
import com.anythink.basead.loader3.offer.FrequencyCapper;
import com.anythink.basead.mixad.MixAdParamsCache;
import com.anythink.basead.mixad.render.MixNativeAdRenderer;
import com.anythink.basead.model.StringPair;
import com.anythink.core.basead.config.AdShowConfig;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.nativead.render.NativeAdRenderer;
import com.anythink.expressad.reward.view.RewardAdView;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The full-screen own ad: shows the offer (or the mediated ad's view) of the show config, with a close
 * button, and reports show, click, video, reward and close to the callback registered under the
 * config's key in {@link AdRegistry}.
 */
public class BaseATActivity extends Activity {
    public static final String EXTRA_SHOW_ID = "show_id";
    /**
     * Configs waiting for their activity, keyed by the id in the intent; an entry is removed when
     * onCreate reads it.
     */
    private static final ConcurrentHashMap<String, AdShowConfig> PENDING = new ConcurrentHashMap<>();

    private AdShowConfig config;
    private AdRegistry.AdCallback callback;
    private View adView;
    /**
     * Set by the first finishAd so that later close paths do nothing.
     */
    private boolean finishedAd;

    public static void start(Context context, AdShowConfig config) {
        String id = UUID.randomUUID().toString();
        PENDING.put(id, config);
        Intent intent = new Intent(context, BaseATActivity.class);
        intent.putExtra(EXTRA_SHOW_ID, id);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String keyOf(AdShowConfig config) {
        // Gives the key under which the callback and the render params are looked up: requestKey,
        // or requestId when requestKey is null or empty.
        return TextUtils.isEmpty(config.requestKey) ? config.requestId : config.requestKey;
    }

    private boolean hasVideo() {
        AdOffer<?> offer = config.offer;
        // True when the offer carries a non-empty video URL; this decides whether video start and
        // end are reported.
        return offer != null && !TextUtils.isEmpty(offer.getVideoUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_SHOW_ID);
        // remove makes the handoff one-shot: a second onCreate with the same intent, for example
        // after the activity is recreated, finds no config and finishes.
        config = id == null ? null : PENDING.remove(id);
        if (config == null) {
            finish();
            return;
        }
        callback = AdRegistry.getInstance().lookup(keyOf(config));
        // Orientation 2 locks landscape and 1 locks portrait; any other value leaves the default.
        if (config.orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (config.orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Any Throwable while building the view is treated like having no view, which reports a
        // show failure and finishes.
        try {
            adView = createAdView();
        } catch (Throwable e) {
            adView = null;
        }
        if (adView == null) {
            if (callback != null) {
                callback.onShowFailed(new StringPair("", "no ad view"));
            }
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // A view that is already attached elsewhere must be detached first, since addView throws
        // for a view that has a parent.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // -1 is MATCH_PARENT, so the ad fills the black root. The close label is added after it,
        // so it is drawn on top, sized WRAP_CONTENT (-2) in the top end corner.
        root.addView(adView, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(this);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 16, 32, 16);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAd();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    private View createAdView() {
        // Sources are tried in order. A loaded RewardAdView builds its own view; otherwise the mix
        // render params stored under this config's key are used; otherwise a BaseATView of the
        // offer is built, or null is returned when there is no offer.
        if (config.loadedAd instanceof RewardAdView) {
            return ((RewardAdView) config.loadedAd).createView(this);
        }
        // remove means the params serve one show only.
        NativeAdRenderer.RenderParams renderParams = MixAdParamsCache.getInstance().remove(keyOf(config));
        if (renderParams != null) {
            // A view the mediation network already rendered is not a BaseATView and will not
            // report its own show, so the show is reported here.
            if (config.mediationViewRendered && renderParams.getAdView() != null) {
                notifyShow();
                return renderParams.getAdView();
            }
            BaseATView view = (BaseATView) new MixNativeAdRenderer().createView(renderParams);
            if (view != null) {
                // The listener is set before the view is attached, so the show notification it
                // sends on attach reaches activityListener.
                view.setAdListener(activityListener);
            }
            return view;
        }
        AdCacheInfo cacheInfo = config.adCacheInfo;
        if (config.offer == null) {
            return null;
        }
        return new BaseATView(this, cacheInfo, config.offer, activityListener);
    }

    private void notifyShow() {
        activityListener.onAdShow(new AdEvent());
    }

    private final AdListener activityListener = new AdListener() {
        @Override
        public void onAdShow(AdEvent adEvent) {
            if (config.offer instanceof ReportEntry) {
                // Each reported show is counted for frequency capping when the offer is a
                // ReportEntry.
                FrequencyCapper.getInstance(BaseATActivity.this).recordShow((ReportEntry) config.offer);
            }
            if (callback != null) {
                callback.onAdShow(adEvent);
                if (hasVideo()) {
                    callback.onVideoPlayStart();
                }
            }
        }

        @Override
        public void onAdClick(AdEvent adEvent) {
            if (callback != null) {
                callback.onAdClick(adEvent);
            }
        }

        @Override
        public void onAdClosed() {
            finishAd();
        }

        @Override
        public void onShowFailed(StringPair error) {
            if (callback != null) {
                callback.onShowFailed(error);
            }
        }

        @Override
        public void onDeeplinkCallback(boolean success) {
            if (callback != null) {
                callback.onDeeplinkCallback(success);
            }
        }
    };

    /** Ends the ad: the video has played, a reward format rewards, then the callback is closed. */
    private void finishAd() {
        // The close button, the back key and the view's onAdClosed can all arrive; only the first
        // one reports and finishes.
        if (finishedAd) {
            return;
        }
        finishedAd = true;
        if (config.loadedAd instanceof RewardAdView) {
            ((RewardAdView) config.loadedAd).onClosed();
        }
        if (callback != null) {
            if (hasVideo()) {
                callback.onVideoPlayEnd();
            }
            // Only adFormat 1 gets onAdReady, and it is sent before close.
            if (config.adFormat == 1) {
                callback.onAdReady();
            }
            callback.close();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called; finishAd finishes the activity after
        // reporting.
        finishAd();
    }

    @Override
    protected void onDestroy() {
        // This releases the view's click handler and listener; views from the other sources are
        // left as they are.
        if (adView instanceof BaseATView) {
            ((BaseATView) adView).destroy();
        }
        super.onDestroy();
    }
}
