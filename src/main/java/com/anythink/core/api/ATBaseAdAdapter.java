/*
 * Base class for a network adapter: subclasses implement the abstract network-side methods and may
 * override the optional hooks, while the SDK calls the final internal wrappers. Each wrapper
 * catches any Throwable from the subclass and turns it into false, an empty string, null or a load
 * error. Per-load data such as the ad candidate, tracking info, refresh flag, timeout, request
 * count and user data reaches the adapter through final setters. internalDestory sets a volatile
 * flag that makes internalIsAdReady report false from then on.
 */
package com.anythink.core.api;

import android.content.Context;

import com.anythink.core.bidding.callback.BidResultCallback;
import com.anythink.core.common.config.BaseAdapterSetting;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.OfferInfo;

import java.util.Map;

/** Base of the adapters that load ads from one ad network; the SDK drives them through the internal* members. */
public abstract class ATBaseAdAdapter extends BaseAdapterSetting {
    /** Told by the network side of an adapter how a load ended. */
    public interface LoadListener {
        /**
         * Takes varargs, so one load can hand back several ad objects at once.
         */
        void onAdLoaded(BaseAd... ads);

        void onAdLoadError(String errorCode, String errorMsg);
    }

    /**
     * These fields are filled through the final setters below; the refresh flag and the fetch
     * timeout have no getter here.
     */
    private AdCandidate unitGroupInfo;
    private OfferInfo trackingInfo;
    private boolean refresh;
    private long fetchAdTimeout;
    /**
     * Starts at one until setRequestNum replaces it.
     */
    private int requestNum = 1;
    /**
     * The user fields start as empty strings rather than null, but setUserData stores whatever it
     * is given, null included.
     */
    private String userId = "";
    private String userCustomData = "";
    /**
     * Volatile so that a destroy on one thread is seen by internalIsAdReady running on another.
     */
    private volatile boolean destroyed;

    // The network side of an adapter.
    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract boolean initNetworkObject(Context context, Map<String, Object> serverExtras,
            Map<String, Object> localExtras);

    public abstract void loadAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras,
            LoadListener listener);

    public abstract boolean isAdReady();

    public abstract void destory();

    public Map<String, Object> getNetworkInfoMap() {
        return null;
    }

    public BaseAd getBaseAdObject(Context context) {
        return null;
    }

    /**
     * By default this returns false and never calls the callback; internalStartBiddingRequest
     * passes the result on unchanged.
     */
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras,
            Map<String, Object> localExtras, BidResultCallback callback) {
        return false;
    }

    public void releaseLoadResource() {
    }

    // What the SDK calls.
    public final boolean internalInitNetworkObjectByPlacementId(Context context, Map<String, Object> serverExtras,
            Map<String, Object> localExtras) {
        try {
            // Any Throwable from the subclass init, errors included, becomes false.
            return initNetworkObject(context, serverExtras, localExtras);
        } catch (Throwable e) {
            return false;
        }
    }

    public final void internalLoad(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras,
            LoadListener listener) {
        try {
            loadAd(context, serverExtras, localExtras, listener);
        } catch (Throwable e) {
            // A throw from loadAd is reported as a load error with an empty code and the exception
            // message. String.valueOf turns a null message into the text "null".
            listener.onAdLoadError("", String.valueOf(e.getMessage()));
        }
    }

    public final boolean internalStartBiddingRequest(Context context, Map<String, Object> serverExtras,
            Map<String, Object> localExtras, BidResultCallback callback) {
        try {
            return startBiddingRequest(context, serverExtras, localExtras, callback);
        } catch (Throwable e) {
            return false;
        }
    }

    public final boolean internalIsAdReady() {
        try {
            // The destroyed flag is checked first, so isAdReady is not called at all after
            // internalDestory.
            return !destroyed && isAdReady();
        } catch (Throwable e) {
            return false;
        }
    }

    public final void internalDestory() {
        // The flag is set before destory() runs, so the adapter counts as destroyed even if the
        // subclass throws.
        destroyed = true;
        try {
            destory();
        } catch (Throwable e) {
        }
    }

    public final String getInternalNetworkName() {
        try {
            return getNetworkName();
        } catch (Throwable e) {
            // Each of the three name and version getters falls back to an empty string when the
            // subclass throws.
            return "";
        }
    }

    public final String getInternalNetworkPlacementId() {
        try {
            return getNetworkPlacementId();
        } catch (Throwable e) {
            return "";
        }
    }

    public final String getInternalNetworkSDKVersion() {
        try {
            return getNetworkSDKVersion();
        } catch (Throwable e) {
            return "";
        }
    }

    public final Map<String, Object> getInternalNetworkInfoMap() {
        try {
            return getNetworkInfoMap();
        } catch (Throwable e) {
            // Unlike the string getters, this one falls back to null.
            return null;
        }
    }

    public final AdCandidate getUnitGroupInfo() {
        return unitGroupInfo;
    }

    public final void setUnitGroupInfo(AdCandidate unitGroupInfo) {
        this.unitGroupInfo = unitGroupInfo;
    }

    public final OfferInfo getTrackingInfo() {
        return trackingInfo;
    }

    public final void setTrackingInfo(OfferInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public final void setFetchAdTimeout(long fetchAdTimeout) {
        this.fetchAdTimeout = fetchAdTimeout;
    }

    public final void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public final void setUserData(String userId, String userCustomData) {
        this.userId = userId;
        this.userCustomData = userCustomData;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getUserCustomData() {
        return userCustomData;
    }
}
