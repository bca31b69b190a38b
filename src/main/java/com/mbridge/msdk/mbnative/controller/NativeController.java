/*
 * Loads the campaigns of one native unit and connects the app's views to them. The unit and
 * placement ids are read once from the config map. load marks the callback as loading, serves a
 * non-empty level-one cache hit for request type 0, and otherwise sends a NativeCampaignRequest
 * whose answer sets requestId, fills the cache and reaches the callback. registerView attaches one
 * click listener and starts impression tracking; unregisterView removes only the click listeners.
 * The callback and tracking listener may be null, and every use is guarded.
 */
package com.mbridge.msdk.mbnative.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.mbnative.cache.CampaignCacheHandler;
import com.mbridge.msdk.mbnative.callback.NativeAdCallback;
import com.mbridge.msdk.mbnative.loader.request.NativeCampaignRequest;
import com.mbridge.msdk.mbnative.loader.request.NativeDeviceRequest;
import com.mbridge.msdk.mbnative.report.ImpressionTracker;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.NativeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import codec.StringDecoder;

/**
 * Loads the campaigns of a classic native unit (from its cache, else from the server), reports impressions of
 * the views the app registers and passes their clicks on.
 */
public class NativeController {
    /** Only-impression urls already reported, with when. */
    public static Map<String, Long> reportedImpressionUrls = new ConcurrentHashMap<>();
    /**
     * The native ad type: it is sent as a request parameter and used to create the cache handler.
     */
    static final int AD_TYPE = 42;

    private final NativeAdCallback callback;
    private final NativeListener.NativeTrackingListener trackingListener;
    private final Context context;
    private final String unitId;
    private final String placementId;
    private final CampaignCacheHandler cache;
    /**
     * requestId is the server's id from the last successful request and stays "" until one
     * arrives. localRequestId is replaced with the current time in milliseconds by each load that
     * has a unit id.
     */
    private String requestId = "";
    private String localRequestId = "";

    public NativeController(NativeAdCallback callback, NativeListener.NativeTrackingListener trackingListener, Map<String, Object> config,
            Context context) {
        this.callback = callback;
        this.trackingListener = trackingListener;
        // The application context is kept instead of the one passed in, so a passed activity is
        // not held here. With no context, the SDK's own context is used.
        this.context = context == null ? SdkController.getInstance().getContext() : context.getApplicationContext();
        Object unit = config == null ? null : config.get(StringDecoder.decode("", ""));
        Object placement = config == null ? null : config.get(MBridgeConstans.PLACEMENT_ID);
        // Missing ids become "" rather than "null". Any other value is turned into text, so an
        // Integer 123 becomes "123".
        this.unitId = unit == null ? "" : String.valueOf(unit);
        this.placementId = placement == null ? "" : String.valueOf(placement);
        this.cache = new CampaignCacheHandler(AD_TYPE);
    }

    public String getRequestId() {
        return requestId;
    }

    public String getLocalRequestId() {
        return localRequestId;
    }

    /** Request type 0 loads campaigns (the cache first), 1 loads frames. */
    public void load(int requestType, String extra) {
        if (callback != null) {
            // The flag is set before any check, so even an immediate failure goes through
            // onAdLoadError, which clears it again.
            callback.setLoading(true);
        }
        // Without a unit id nothing can be requested, and the load ends as an error.
        if (TextUtils.isEmpty(unitId)) {
            fail(StringDecoder.decode("", ""));
            return;
        }
        localRequestId = String.valueOf(System.currentTimeMillis());
        if (requestType == 0) {
            // Only campaign loads (type 0) consult the cache; frame loads always go to the server.
            Object cached = cache.getCampaignsForLevelOne(unitId, requestType);
            // A hit must be a non-empty list; an empty or non-list result falls through to the
            // network. The unchecked cast relies on the cache holding CampaignEx lists.
            if (cached instanceof List && !((List<?>) cached).isEmpty()) {
                // A cache hit leaves requestId unchanged, because no server answer is involved.
                deliver((List<CampaignEx>) cached);
                return;
            }
        }
        RequestParams params = new RequestParams();
        String appId = SdkController.getInstance().getAppId();
        params.put(StringDecoder.decode("", ""), appId);
        // The signature is the MD5 of the app id and app key joined: id "1" with key "k" hashes
        // the text "1k".
        params.put(StringDecoder.decode("", ""), SameMD5.getMD5(appId + SdkController.getInstance().getAppKey()));
        params.put(StringDecoder.decode("", ""), unitId);
        // The placement id is sent only when the config supplied one.
        if (!TextUtils.isEmpty(placementId)) {
            params.put(MBridgeConstans.PLACEMENT_ID, placementId);
        }
        // The ad type is sent as decimal text, "42".
        params.put(StringDecoder.decode("", ""), String.valueOf(AD_TYPE));
        if (!TextUtils.isEmpty(extra)) {
            params.put(StringDecoder.decode("", ""), extra);
        }
        NativeCampaignRequest request = new NativeCampaignRequest() {
            @Override
            public void onLoadSuccess(List<StringPair> headers, CampaignUnit unit) {
                // This runs when the server answers. The server's request id replaces the previous
                // one.
                requestId = unit.getRequestId();
                ArrayList<CampaignEx> ads = unit.getAds();
                for (CampaignEx ad : ads) {
                    // Each ad is tagged with this unit's id before caching, so the cache and the
                    // app receive the same tagged objects.
                    ad.setCampaignUnitId(unitId);
                }
                // The server's list is stored for the unit, so a later type-0 load may be served
                // from it.
                cache.saveCampaigns(unitId, ads);
                deliver(ads);
            }

            @Override
            public void onFramesLoaded(List<Frame> frames) {
                // Frames go straight to the callback, which clears the loading flag. Nothing is
                // cached for them.
                if (callback != null) {
                    callback.onAdFramesLoaded(frames);
                }
            }

            @Override
            public void onLoadFailed(int code, String message) {
                // Only the message reaches the app; the code is not passed on.
                fail(message);
            }
        };
        request.setUnitId(unitId);
        request.setRequestType(requestType);
        // Sends the parameters through NativeDeviceRequest. The answer comes back through the
        // three methods of the handler built above.
        new NativeDeviceRequest(context).choiceV3OrV5BySetting(1, params, request, "");
    }

    private void deliver(List<CampaignEx> campaigns) {
        if (callback != null) {
            // The campaigns are copied into a new list of the public Campaign type, so the cached
            // list itself is never handed to the app. The template argument is always 0.
            callback.onAdLoaded(new ArrayList<Campaign>(campaigns), 0);
        }
    }

    private void fail(String message) {
        if (callback != null) {
            callback.onAdLoadError(message);
        }
    }

    public void registerView(final Campaign campaign, View view) {
        registerView(campaign, view, null);
    }

    /** The views show the campaign: its impression is reported, and a click on any of them opens it. */
    public void registerView(final Campaign campaign, View view, List<View> clickViews) {
        // Only a CampaignEx carries the click URL that the handler needs. Other Campaign types, or
        // a null view, are ignored without a callback.
        if (!(campaign instanceof CampaignEx) || view == null) {
            return;
        }
        final CampaignEx ad = (CampaignEx) campaign;
        // One listener serves every click view. Each click notifies the callback, wraps
        // ClickHandler between the start and finish redirection events, and passes the campaign's
        // click URL along with this unit id.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAdClick(campaign);
                }
                if (trackingListener != null) {
                    trackingListener.onStartRedirection(campaign, ad.getClickURL());
                }
                ClickHandler.handleClick(context, ad, unitId, ad.getClickURL(), false, true);
                if (trackingListener != null) {
                    trackingListener.onFinishRedirection(campaign, ad.getClickURL());
                }
            }
        };
        // With no click views the root view gets the listener. With a list, only the listed views
        // get it and the root view stays as it was.
        if (clickViews == null || clickViews.isEmpty()) {
            view.setOnClickListener(click);
        } else {
            for (View v : clickViews) {
                v.setOnClickListener(click);
            }
        }
        // Impression tracking starts at registration, not at the first click.
        ImpressionTracker.trackImpression(ad, context, unitId, callback);
    }

    public void unregisterView(Campaign campaign, View view) {
        unregisterView(campaign, view, null);
    }

    /**
     * Only click listeners are cleared; the impression tracking started by registerView is not
     * touched here.
     */
    public void unregisterView(Campaign campaign, View view, List<View> clickViews) {
        if (view != null) {
            view.setOnClickListener(null);
        }
        // With a null list only the root view is cleared. If registerView was given click views,
        // pass the same list here or those views stay clickable.
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(null);
            }
        }
    }

    public void release() {
        if (callback != null) {
            // Only the loading flag is cleared. A request already sent is not cancelled, so its
            // result can still reach the callback afterwards.
            callback.reset();
        }
    }
}
