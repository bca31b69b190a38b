package com.anythink.core.api;

import com.anythink.core.common.config2.OfferInfo;

import java.util.Map;

/** One ad object that a network adapter delivered (several may come from one load). */
public abstract class BaseAd {
    private OfferInfo trackingInfo;
    private NativeEventListener nativeEventListener;

    /** Receives the events of a native ad rendered by the SDK. */
    public interface NativeEventListener {
    }

    public final void setTrackingInfo(OfferInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public final OfferInfo getDetail() {
        return trackingInfo;
    }

    public void setNativeEventListener(NativeEventListener listener) {
        this.nativeEventListener = listener;
    }

    public Map<String, Object> getNetworkInfoMap() {
        return null;
    }

    public void destroy() {
        nativeEventListener = null;
    }
}
