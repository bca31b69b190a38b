/*
 * Drives native ad loading through a NativeController that init builds from the callback and
 * tracking listener held at that moment. Because the controller is created only in init, the
 * setters or the two-argument constructor must run before init. Until init runs, load, register
 * and unregister calls do nothing, and the request-id getters return empty strings. All three load
 * entry points funnel into loadInternal with a request type and a parameter string. A load
 * requested while the callback still reports loading produces an error callback on the main thread
 * instead of a second load.
 */
package com.mbridge.msdk.mbnative.loader;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.FileUtil;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbnative.controller.NativeController;
import com.mbridge.msdk.mbnative.controller.NativePreloader;
import com.mbridge.msdk.mbnative.callback.NativeAdCallback;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;
import java.util.Map;

public class NativeAdManager {
    private NativeAdCallback callback;
    private NativeController controller;
    /**
     * Held only so init can pass it to the controller; changing it after init does not reach the
     * existing controller.
     */
    private NativeListener.NativeTrackingListener trackingListener;
    /**
     * Bound to the main looper so posted error reports run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public NativeAdManager() {
    }

    public NativeAdManager(NativeAdCallback callback2, NativeListener.NativeTrackingListener listener) {
        this.callback = callback2;
        this.trackingListener = listener;
    }

    /**
     * Callers reach this only after checking that callback is non-null; the error is reported
     * before reset is called.
     */
    private void reportLoadError() {
        this.callback.onAdLoadError(StringDecoder.decode("", ""));
        this.callback.reset();
    }

    /**
     * Static and independent of any manager instance; each call builds a fresh NativePreloader.
     */
    public static void preload(Map<String, Object> map, int requestType) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        new NativePreloader().preload(map, requestType);
    }

    public final void setCallback(NativeAdCallback callback2) {
        this.callback = callback2;
    }

    public final void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        this.trackingListener = listener;
    }

    public final void init(Context context, Resources resources, Map<String, Object> config) {
        // Replaces any earlier controller and captures the current callback reference, so a later
        // setCallback changes only the callback that loadInternal checks, not the one the
        // controller calls.
        this.controller = new NativeController(this.callback, this.trackingListener, config, context);
    }

    public final void load() {
        // Request type 0 with an empty parameter string.
        loadInternal(0, "");
    }

    public final void loadAdWithParam(String param) {
        loadInternal(0, param);
    }

    public final void loadFrames() {
        // Same path as load but with request type 1.
        loadInternal(1, "");
    }

    public final void registerView(View view, List<View> list, Campaign campaign) {
        if (this.controller != null) {
            this.controller.registerView(campaign, view, list);
            return;
        }
    }

    public final void unregisterView(View view, List<View> list, Campaign campaign) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (this.controller != null) {
            this.controller.unregisterView(campaign, view, list);
            return;
        }
    }

    public final void registerView(View view, Campaign campaign) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (this.controller != null) {
            this.controller.registerView(campaign, view);
            return;
        }
    }

    public final void unregisterView(View view, Campaign campaign) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (this.controller != null) {
            this.controller.unregisterView(campaign, view);
            return;
        }
    }

    public final void cleanUp() {
        try {
            // Does not involve the controller, so it can be called before init; any exception is
            // only logged.
            FileUtil.cleanUp();
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    public final void release() {
        try {
            // Called before init, controller is null, and the resulting exception is caught and
            // logged.
            this.controller.release();
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    public final String getRequestId() {
        // Returns an empty string rather than null when init has not run.
        return this.controller != null ? this.controller.getRequestId() : "";
    }

    public final String getLocalRequestId() {
        return this.controller != null ? this.controller.getLocalRequestId() : "";
    }

    // While a load is still running, the error is reported on the main thread instead of starting another load.
    private void loadInternal(int requestType, String params) {
        // When controller is null, neither branch runs, so the call is silently ignored.
        if (this.controller != null && this.callback != null && this.callback.isLoading()) {
            // Off the main thread the report is posted; the loading check is not repeated when the
            // runnable runs.
            if (DensityUtils.isMainThread()) {
                reportLoadError();
            } else {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        NativeAdManager.this.reportLoadError();
                    }
                });
            }
        } else if (this.controller != null) {
            // A null callback does not block the load; only the reset is skipped.
            if (this.callback != null) {
                this.callback.reset();
            }
            this.controller.load(requestType, params);
        }
    }
}
