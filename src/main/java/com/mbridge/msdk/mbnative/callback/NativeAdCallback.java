/*
 * Wraps the app's NativeListener, which may be null, and keeps a loading flag. The controller sets
 * the flag when a load starts. The three load-result methods clear it before forwarding, click and
 * impression events forward without touching it, and reset clears it without telling the app.
 */
package com.mbridge.msdk.mbnative.callback;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;

/** Hands native unit events to the app's {@link NativeListener} and knows whether a load is running. */
public class NativeAdCallback {
    private final NativeListener listener;
    /**
     * Volatile, so a change made on one thread is seen by isLoading on another.
     */
    private volatile boolean loading;

    public NativeAdCallback(NativeListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Ends the running load (if any) without telling the app. */
    public void reset() {
        loading = false;
    }

    public void onAdLoaded(List<Campaign> campaigns, int template) {
        // The flag is cleared before the listener runs. A listener that starts a new load from
        // here therefore sees isLoading false, and its setLoading(true) is not overwritten
        // afterwards.
        loading = false;
        if (listener != null) {
            listener.onAdLoaded(campaigns, template);
        }
    }

    public void onAdLoadError(String message) {
        loading = false;
        if (listener != null) {
            listener.onAdLoadError(message);
        }
    }

    public void onAdFramesLoaded(List<Frame> frames) {
        loading = false;
        if (listener != null) {
            listener.onAdFramesLoaded(frames);
        }
    }

    public void onAdClick(Campaign campaign) {
        if (listener != null) {
            listener.onAdClick(campaign);
        }
    }

    public void onLoggingImpression(int adType) {
        if (listener != null) {
            listener.onLoggingImpression(adType);
        }
    }
}
