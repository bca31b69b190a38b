/*
 * Resolves ad campaign URLs through UrlRedirectResolver and keeps process-wide click-frequency
 * state. The constructor takes the campaign config from ConfigHolder, falling back to the default
 * config. It also keeps the application context and unit id and obtains a CacheManager. The static
 * load and preload helpers each build a new UrlRedirectResolver on the application context and
 * call resolve with DEFAULT_UNIT_TYPE. frequencyMap and shownAdKeys are static, so all controllers
 * share them when checkFrequency decides whether a campaign may proceed. notifyListener delivers
 * results on the main thread, and reportEvent turns a RedirectResult into a TrackEvent for
 * ReportUtils.
 */
package com.anythink.expressad.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import codec.StringCodec;
import com.anythink.core.common.config.LocalBroadcastSender;
import com.anythink.expressad.ExpressAdConstants;
import com.anythink.expressad.config.CampaignConfig;
import com.anythink.expressad.config.ConfigHolder;
import com.anythink.expressad.cache.OfferCacheManager;
import com.anythink.expressad.foundation.cache.CacheManager;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.TrackEvent;
import com.anythink.expressad.foundation.util.CheckUtils;
import com.anythink.expressad.foundation.util.ReportUtils;
import com.anythink.expressad.out.AdCallbacks;
import com.anythink.expressad.out.AdListener;
import com.anythink.expressad.out.CampaignDetail;
import com.anythink.expressad.out.LoadingActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ExpressAdController {
    private static final int DEFAULT_FLAG = 1;
    public static final String TAG = StringCodec.decode("",
            "");
    /**
     * Field initializers run before the static block, so "2" is replaced by the decoded value as
     * soon as the class loads, and every resolve call sees the decoded value.
     */
    public static String
            DEFAULT_UNIT_TYPE = "2";
    /**
     * Static, so setting it to true stops notifyListener from broadcasting or calling listeners
     * for every controller.
     */
    public static boolean isDebugEnabled = false;
    /**
     * Maps a campaign id to the epoch-millisecond time before which checkFrequency rejects that
     * campaign. It is static, so it is shared by every controller in the process.
     */
    public static Map<String, Long> frequencyMap = new HashMap<>();
    /**
     * An id in this set is rejected by checkFrequency only once frequencyMap already holds an
     * entry for it. The first check for that id still passes.
     */
    public static Set<String> shownAdKeys = new HashSet<>();
    /**
     * reportEvent reports now minus this as the duration and this divided by 1000 as the
     * timestamp.
     */
    private long startTime;
    private CampaignConfig campaignConfig;
    /**
     * Copied from the config at construction. When true, reportEvent also attaches status,
     * content, redirect URL and header.
     */
    private boolean isPreload;
    private UrlRedirectResolver adRequest;
    private CacheManager cacheManager = null;
    private boolean isReady;
    private Context context = null;
    private String
            unitId;
    private AdListener adapter;
    private AdCallbacks.Listener listener = null;
    private boolean isLoading = false;
    private boolean isEnabled = true;

    static {
        DEFAULT_UNIT_TYPE = StringCodec.decode("", "");
    }

    /**
     * The context must be non-null because getApplicationContext is called on it. Only the
     * application context is kept, so the controller does not hold on to an Activity.
     */
    public ExpressAdController(Context context, String str) {
        ConfigHolder.getInstance();
        this.campaignConfig = ConfigHolder.getConfig();
        if (this.campaignConfig == null) {
            ConfigHolder.getInstance();
            this.campaignConfig = ConfigHolder.getDefaultConfig();
        }
        this.isPreload = this.campaignConfig.isPreload();
        this.context = context.getApplicationContext();
        setUnitId(str);
        if (cacheManager == null) {
            cacheManager = CacheManager.getInstance(this.context);
        }
    }

    private void setUnitId(String str) {
        this.unitId = str;
    }

    /**
     * Static accessor that the anonymous Runnable in notifyListener uses to read the current
     * listener when it runs.
     */
    public static AdCallbacks.Listener getListener(ExpressAdController expressAdController) {
        return expressAdController.listener;
    }

    /**
     * Does nothing when there is no resolver or it is not running. Otherwise it marks the running
     * resolver as finished.
     */
    private void releaseAdRequest() {
        UrlRedirectResolver urlRedirectResolver = adRequest;
        if (urlRedirectResolver != null && urlRedirectResolver.isRunning()) {
            this.adRequest.markFinished();
        }
    }

    /**
     * Falls back to 1 both when there is no config and when the config's getAdType throws.
     */
    private int getAdType() {
        int i = 1;
        try {
            return this.campaignConfig != null ? this.campaignConfig.getAdType() : 1;
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
    }

    /**
     * Sends a local broadcast with a decoded action. Any exception is swallowed, so a failed send
     * is silent.
     */
    private void sendCloseBroadcast() {
        try {
            Intent intent = new Intent();
            intent.setAction(StringCodec.decode("", ""));
            LocalBroadcastSender.getInstance(context).sendBroadcast(intent);
        } catch (Exception ignored) {
        }
    }

    public final void setListener(AdCallbacks.Listener listener) {
        this.listener = listener;
    }

    public final void clearListener() {
        try {
            this.listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing in this class sets isEnabled back to true, so the flag stays false for the life of
     * this controller.
     */
    public final void disableLoading() {
        this.isEnabled = false;
    }

    private void setAdListener(AdListener adListener) {
        this.adapter = adListener;
    }

    private void launchLoadingActivity(CampaignInfo campaignInfo) {
        try {
            Intent intent = new Intent(context, LoadingActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
            // activity from an application context.
            intent.setFlags(268435456);
            // The cast fails if campaignInfo is not a CampaignDetail. That exception, like any
            // failure to start the activity, is swallowed.
            intent.putExtra(StringCodec.decode("",
                    ""), ((CampaignDetail) campaignInfo).getLoadingExtra());
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    // false while the campaign is still inside its interval or has already been shown
    private static boolean checkFrequency(CampaignInfo campaignInfo) {
        try {
            if (campaignInfo != null) {
                // Only link types 2 and 3 are rate-limited. Any other type, a null campaign or any
                // exception falls through to return true.
                if (2 == campaignInfo.getLinkType() || 3 == campaignInfo.getLinkType()) {
                    String campaignId = ((CampaignDetail) campaignInfo).getCampaignId();
                    Map<String, Long> map = frequencyMap;
                    if (map != null) {
                        if (map.containsKey(campaignId)) {
                            Long l = map.get(campaignId);
                            if (l != null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // The comparison is strict, so the stored time equal to now
                                // already passes. Example: with a 30 s interval, a pass at T
                                // stores T+30000. A check at T+10000 is rejected, and a check at
                                // T+31000 passes and stores T+61000.
                                if (l.longValue() > currentTimeMillis || shownAdKeys.contains(((CampaignDetail) campaignInfo).getCampaignId())) {
                                    return false;
                                }
                            }
                        }
                        // Reached on the first check for an id and after each passing check, so
                        // each pass pushes the next allowed time forward by the interval.
                        map.put(((CampaignDetail) campaignInfo).getCampaignId(), Long.valueOf(System.currentTimeMillis() + (campaignInfo.getIntervalSeconds() * 1000)));
                    }
                }
            }
        } catch (Exception e) {
            if (ExpressAdConstants.DEBUG_ENABLED) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private AdListener getAdListener() {
        return adapter;
    }

    private void loadAd(CampaignInfo campaignInfo, String str) {
        // An empty or null value is ignored. Otherwise it resolves with flags true/false and cache
        // type typeThird under this controller's unit id.
        if (!TextUtils.isEmpty(str)) {
            loadAdWithConfig(context, campaignInfo, unitId, str, true, false, OfferCacheManager.typeThird);
        }

    }

    private CacheManager getCacheManager() {
        return cacheManager;
    }

    public static void preloadAd(Context context, CampaignInfo campaignInfo, String str, String str2, boolean z) {
        // A null context returns silently. The resolver is built on the application context and
        // uses cache type typeNone.
        if (context == null) {
            return;
        }
        new UrlRedirectResolver(context.getApplicationContext()).resolve(DEFAULT_UNIT_TYPE, str, campaignInfo, null, str2, false, z, OfferCacheManager.typeNone);
    }

    public static void loadAdWithConfig(Context context, CampaignInfo campaignInfo, String str, String str2, boolean z, boolean z2, int i) {
        if (context == null) {
            return;
        }
        new UrlRedirectResolver(context.getApplicationContext()).resolve(DEFAULT_UNIT_TYPE, str, campaignInfo, null, str2, z, z2, i);
    }

    /**
     * Returns without work on any null or empty argument. One resolver is reused for every entry
     * in array order, and null entries are passed through as they are.
     */
    public static void preloadBatch(Context context, CampaignInfo campaignInfo, String str, String[] strArr, boolean z) {
        if (context == null || campaignInfo == null || TextUtils.isEmpty(str) || strArr == null) {
            return;
        }
        UrlRedirectResolver resolver = new UrlRedirectResolver(context.getApplicationContext());
        for (int i = 0; i < strArr.length; i++) {
            resolver.resolve(DEFAULT_UNIT_TYPE, str, campaignInfo, null, strArr[i], false, z, OfferCacheManager.typeNone);
        }
    }

    /**
     * The flags are read when the runnable runs on the main thread, not when it is posted. Both
     * actions need isDebugEnabled false and IS_CACHE_ENABLED true, and the broadcast also needs z.
     */
    private void notifyListener(boolean z, CampaignDetail campaignDetail) {
        Handler handler = new Handler(Looper.getMainLooper());
        final CampaignDetail campaignDetail2 = campaignDetail;
        final boolean z2 = z;
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (z2 && !ExpressAdController.isDebugEnabled && ExpressAdConstants.IS_CACHE_ENABLED) {
                    ExpressAdController.sendBroadcastForInstance(ExpressAdController.this);
                }
                if (ExpressAdController.getListener(ExpressAdController.this) != null && !ExpressAdController.isDebugEnabled && ExpressAdConstants.IS_CACHE_ENABLED) {
                    ExpressAdController.getListener(ExpressAdController.this).onRedirectFinished(campaignDetail2);
                }
            }
        });
    }

    /**
     * Returns silently when the campaign or result is null. Any Throwable, such as a
     * NumberFormatException from a non-numeric ad type id, stops the event from being sent.
     * Example: startTime 12345678 gives timestamp "12345".
     */
    private void reportEvent(UrlRedirectResolver.RedirectResult redirectResult, CampaignInfo campaignInfo, int i, boolean z) {
        if (campaignInfo != null) {
            if (redirectResult != null) {
                try {
                    long currentTimeMillis = System.currentTimeMillis() - startTime;
                    TrackEvent trackEvent = new TrackEvent();
                    trackEvent.setRequestId(campaignInfo.getRequestId());
                    trackEvent.setResult(i);
                    trackEvent.setDuration(String.valueOf(currentTimeMillis));
                    trackEvent.setCampaignId(((CampaignDetail) campaignInfo).getCampaignId());
                    trackEvent.setUrl(redirectResult.getUrl());
                    if (!TextUtils.isEmpty(redirectResult.getMessage())) {
                        trackEvent.setMessage(URLEncoder.encode(redirectResult.getMessage(), StringCodec.decode("", "")));
                    }
                    trackEvent.setTimestamp("" + (startTime / 1000));
                    trackEvent.setAdTypeId(Integer.parseInt(campaignInfo.getAdTypeId()));
                    trackEvent.setLinkType(campaignInfo.getLinkType());
                    trackEvent.setUnitId(unitId);
                    trackEvent.setUrl(redirectResult.getUrl());
                    if (!TextUtils.isEmpty(redirectResult.getMessage())) {
                        trackEvent.setMessage(URLEncoder.encode(redirectResult.getMessage(), StringCodec.decode("", "")));
                    }
                    // In preload mode the content first holds the status and is replaced by the
                    // encoded content when that is non-empty. The URL is replaced by the encoded
                    // redirect URL when present.
                    if (isPreload) {
                        trackEvent.setContent(redirectResult.getStatus());
                        if (!TextUtils.isEmpty(redirectResult.getContent())) {
                            trackEvent.setContent(URLEncoder.encode(redirectResult.getContent(), StringCodec.decode("", "")));
                        }
                        if (!TextUtils.isEmpty(redirectResult.getRedirectUrl())) {
                            trackEvent.setUrl(URLEncoder.encode(redirectResult.getRedirectUrl(), StringCodec.decode("", "")));
                        }
                        if (!TextUtils.isEmpty(redirectResult.getHeader())) {
                            trackEvent.setHeader(URLEncoder.encode(redirectResult.getHeader(), StringCodec.decode("",
                                    "")));
                        }
                    }
                    // When z is true the event is built but not reported.
                    if (!z) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(trackEvent);
                        ReportUtils.report(TrackEvent.serialize(arrayList));
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Type 2 requires a URL accepted by CheckUtils.UrlValidator, and a validator exception yields
     * false. Other types need only a non-empty string, so (1, "x") is true and (1, null) is false.
     */
    private static boolean isValidValue(int i, String str) {
        if (i == 2) {
            try {
                if (CheckUtils.UrlValidator.isValid(str)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (!TextUtils.isEmpty(str)) {
            return true;
        }
        return false;
    }

    /**
     * Sends through the given controller's context. A null controller throws inside the try, so
     * the call silently does nothing.
     */
    public static void sendBroadcastForInstance(ExpressAdController expressAdController) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringCodec.decode("", ""));
            LocalBroadcastSender.getInstance(expressAdController.context).sendBroadcast(intent);
        } catch (Exception ignored) {
        }
    }

    private boolean isEnabled() {
        return this.isEnabled;
    }

    private static void noOp() {
    }

    private static void doNothing() {
    }
}
