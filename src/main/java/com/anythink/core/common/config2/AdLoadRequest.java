/*
 * Carries the inputs of one ad load as public fields (ad type, placement, source, controller,
 * retry count, bid data, flags) plus a context that is looked up when asked for. setContext must
 * run before getContext for the request's own Activity to be used. That Activity is held only
 * weakly. copy makes a partial clone that shares the same maps and references.
 */
package com.anythink.core.common.config2;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.anythink.core.basead.adx.api.ATAdxBidFloorInfo;
import com.anythink.core.common.AdLoadController;
import com.anythink.core.common.config.AdSource;
import com.anythink.core.common.config.SdkManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class AdLoadRequest {
    public int adType;
    public String placementId;
    public Map<String, Object> extras;
    public AdSource adSource;
    public AdLoadController adUnit;
    public AdPlacement adPlacement;
    public int retryCount;
    public ATAdxBidFloorInfo bidFloorInfo;
    public boolean loaded = false;
    /**
     * Milliseconds since boot, taken at construction, so wall-clock changes do not move it; a copy
     * gets its own later value rather than this one.
     */
    public long createTime = SystemClock.elapsedRealtime();
    public String requestId;
    /** Timeout an adapter gets for fetching its ad (0: the adapter's own). */
    public long fetchAdTimeout;
    public Map<String, Object> extraBidInfo;
    /** Load even when ready ads are cached. */
    public boolean skipCache;
    private WeakReference<Activity> activityRef;
    private Context appContext;
    private int getAdType() {
        return this.adType;
    }

    /**
     * The app context always comes from SdkManager whatever is passed; only an Activity argument
     * is kept, so a null or non-Activity argument leaves any earlier Activity in place.
     */
    public final void setContext(Context context) {
        this.appContext = SdkManager.getInstance().getAppContext();
        if (context != null && context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
    }

    /**
     * placementId, adPlacement, bidFloorInfo, requestId and loaded stay at their defaults in the
     * copy; extras and extraBidInfo are the same map objects, so a change made through one request
     * shows in the other.
     */
    public final AdLoadRequest copy() {
        AdLoadRequest request = new AdLoadRequest();
        request.appContext = this.appContext;
        request.activityRef = this.activityRef;
        request.adType = this.adType;
        request.adSource = this.adSource;
        request.adUnit = this.adUnit;
        request.extras = this.extras;
        request.retryCount = this.retryCount;
        request.fetchAdTimeout = this.fetchAdTimeout;
        request.extraBidInfo = this.extraBidInfo;
        request.skipCache = this.skipCache;
        return request;
    }

    /**
     * Falls back in order: this request's Activity if it is still alive, then the SDK's current
     * Activity, then the app context, which is null if setContext was never called on this request
     * or the one it was copied from.
     */
    public final Context getContext() {
        if (this.activityRef != null) {
            Activity activity = this.activityRef.get();
            if (activity != null) {
                return activity;
            }
        }
        Activity currActivity = SdkManager.getInstance().getActivity();
        return currActivity != null ? currActivity : this.appContext;
    }

    public final boolean isSkipCache() {
        return skipCache;
    }

    public final boolean isSpecialType() {
        return this.adType == 13 || this.adType == 14;
    }
}
