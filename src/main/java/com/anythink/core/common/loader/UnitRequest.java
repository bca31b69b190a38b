/*
 * Loads one ad source. start makes the network adapter, builds its server and local extras, arms
 * an optional timeout and calls the adapter's load. Success, adapter error and timeout all pass
 * through finish. Under a lock, finish lets only the first outcome through and removes the
 * timeout, so the listener hears at most one of onAdsReady or onAdError. setParams and setListener
 * must come before start, or start returns without doing anything. cancel sets a flag that start
 * and finish both check.
 */
package com.anythink.core.common.loader;

import android.content.Context;
import android.os.SystemClock;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.device.AdapterFactory;
import com.anythink.core.common.timer.ScheduledTask;
import com.anythink.core.common.timer.TimeOutHandler;

import java.util.HashMap;
import java.util.Map;

/** The load of one ad source through its network adapter. */
public final class UnitRequest {
    private final AdCandidate unit;
    private final int level;
    private final String key;
    private UnitParams params;
    private StoreListener listener;
    /**
     * A negative value means no floor. start adds price_floor to the server extras only when the
     * value is 0 or more.
     */
    private double priceFloor = -1.0;
    /**
     * A Boolean rather than a boolean, so that "still loading" (null) can be told apart from a
     * failed load (false).
     */
    private volatile Boolean loaded;
    private volatile boolean cancelled;
    private long startTime;
    private ScheduledTask timeoutTask;

    public UnitRequest(AdCandidate unit, int level) {
        this.unit = unit;
        this.level = level;
        // Joins the unit id, the level and the identity hash. Two requests for the same unit and
        // level still get different keys: unit u1 at level 2 gives "u1_2_" followed by the hash.
        this.key = unit.getUnitId() + "_" + level + "_" + System.identityHashCode(this);
    }

    public String getKey() {
        return key;
    }

    public AdCandidate getUnit() {
        return unit;
    }

    public int getLevel() {
        return level;
    }

    public void setParams(UnitParams params) {
        this.params = params;
    }

    public void setListener(StoreListener listener) {
        this.listener = listener;
    }

    public void setPriceFloor(double priceFloor) {
        this.priceFloor = priceFloor;
    }

    /** null while loading, then whether the source filled. */
    public Boolean isLoaded() {
        return loaded;
    }

    /** A finished request frees its slot of the stage. */
    public boolean needsRelease() {
        return loaded != null || cancelled;
    }

    public void cancel() {
        // An adapter that is already loading keeps running. Its later callback is dropped by
        // finish because this flag is set.
        cancelled = true;
        if (timeoutTask != null) {
            TimeOutHandler.getInstance().removeTask(timeoutTask);
        }
    }

    /** Creates the adapter of the source and loads it; the result goes to the listener. */
    public void start() {
        // With no params or listener there is nowhere to report, so the load is skipped without
        // any callback.
        if (cancelled || params == null || listener == null) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        final ATBaseAdAdapter adapter = AdapterFactory.createAdapter(unit);
        if (adapter == null) {
            // Type 1 means no adapter. It is reported before onRequestStart, and because startTime
            // was just set, loadTime is close to zero.
            fail(null, 1, "", "adapter not found");
            return;
        }
        adapter.setUnitGroupInfo(unit);
        adapter.setTrackingInfo(params.offer);
        adapter.setUserData(SdkManager.getInstance().getUserName(), SdkManager.getInstance().getCustomData());
        listener.onRequestStart(params.offer);
        listener.onAdAccepted(params.offer, adapter);
        Map<String, Object> serverExtras = params.config != null
                ? params.config.buildExtras(params.placementId, params.requestId, unit) : new HashMap<String, Object>();
        // buildExtras may return null. The empty map here gives the price_floor put below a map to
        // write into.
        if (serverExtras == null) {
            serverExtras = new HashMap<>();
        }
        if (priceFloor >= 0.0) {
            serverExtras.put("price_floor", priceFloor);
        }
        // Copied so that anything the adapter writes to its local extras does not reach
        // params.extraInfo.
        Map<String, Object> localExtras = params.extraInfo != null
                ? new HashMap<>(params.extraInfo) : new HashMap<String, Object>();
        // A value of 0 or less arms no timer. The load then ends only through an adapter callback,
        // and a cancel call drops that callback.
        long timeout = unit.getTimeoutMillis();
        if (timeout > 0L) {
            timeoutTask = new ScheduledTask() {
                @Override
                public void run() {
                    // Type 3 means timeout. If the adapter answers later, finish drops that
                    // answer.
                    fail(adapter, 3, "", "load timeout");
                }
            };
            TimeOutHandler.getInstance().postDelayed(timeoutTask, timeout, false);
        }
        Context context = params.contextRef != null && params.contextRef.get() != null
                ? params.contextRef.get() : params.context;
        adapter.internalLoad(context, serverExtras, localExtras, new ATBaseAdAdapter.LoadListener() {
            @Override
            public void onAdLoaded(BaseAd... ads) {
                // Only the first outcome gets past this point. A load that arrives after a
                // timeout, an error or cancel stops here.
                if (!finish(true)) {
                    return;
                }
                // Time since start. For example, a start at 1000 ms and a load at 1450 ms gives
                // 450.
                params.offer.setLoadTime(SystemClock.elapsedRealtime() - startTime);
                SdkManager.getInstance().getDeviceInfoProvider().reportRequest(startTime, SystemClock.elapsedRealtime(),
                        adapter, params.offer);
                listener.onAdsReady(key, adapter, ads);
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                // Type 2 means the network reported an error. The network's code and message go
                // into ErrorCode.
                fail(adapter, 2, errorCode, errorMsg);
            }
        });
    }

    /**
     * synchronized, so that the timeout thread and the adapter callback cannot both set loaded. It
     * returns false to every call after the first.
     */
    private synchronized boolean finish(boolean filled) {
        if (loaded != null || cancelled) {
            return false;
        }
        loaded = filled;
        if (timeoutTask != null) {
            TimeOutHandler.getInstance().removeTask(timeoutTask);
        }
        return true;
    }

    private void fail(ATBaseAdAdapter adapter, int type, String code, String msg) {
        if (!finish(false)) {
            return;
        }
        ErrorResult result = new ErrorResult();
        result.type = type;
        // loadTime is measured from start to the moment the first failure is accepted.
        result.error = ErrorCode.getErrorCode("", code, msg);
        result.loadTime = SystemClock.elapsedRealtime() - startTime;
        result.trackingInfo = params.offer;
        result.unit = unit;
        listener.onAdError(key, adapter, result);
    }
}
