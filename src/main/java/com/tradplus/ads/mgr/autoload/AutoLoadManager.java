/*
 * Keeps one process-wide registry of auto-load units keyed by placement id and decides when each
 * one loads. Creating the singleton registers a network observer, starts connectivity monitoring
 * and schedules a repeating cache-expiry check on the auto-load handler. Ad lifecycle calls look
 * up the unit for a placement and either call its throttled load, call doLoad directly, or adjust
 * its retry and reload timers. Units marked pending are loaded again when the network reconnects.
 */
package com.tradplus.ads.mgr.autoload;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.common.TPDataManager;
import com.tradplus.ads.base.common.TPTaskManager;
import com.tradplus.ads.base.network.NetStateChangeObserver;
import com.tradplus.ads.base.network.NetworkChangeManager;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.core.AdCacheManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import strings.StringDecoder;

public class AutoLoadManager {

    private static AutoLoadManager instance;
    private final long checkIntervalMs = 5*60* 1000L;
    /**
     * Reposts itself after every run, even when checkExpired throws, so the check repeats every
     * 300000 ms until stopChecking removes it.
     */
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            try {
                CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.AUTOLOAD_BEGIN, StringDecoder.decode("",""));
                checkExpired();
            } catch (Exception e) {
                if (TPDataManager.getInstance().isDebugMode()) {
                    e.printStackTrace();
                }
            }
            TPTaskManager.getInstance().getAutoThreadHandler().postDelayed(checkTask, checkIntervalMs);
        }
    };
    private NetStateChangeObserver netObserver;
    /**
     * This class only reads entries; units must be added by callers before any of these methods
     * affect them.
     */
    public ConcurrentHashMap<String,AutoLoadUnit>loaders = new ConcurrentHashMap<>();
    public boolean delayLoad;
    private AutoLoadManager() {
        netObserver = new NetStateChangeObserver() {
            @Override
            public void onConnect() {
                LogUtil.ownShow(StringDecoder.decode("",""));
                retryPendingLoads();
            }

            @Override
            public void onDisconnect() {
                LogUtil.ownShow(StringDecoder.decode("",""));
            }
        };
        NetworkChangeManager.getInstance().setNetStateChangeObserver(netObserver);
        NetworkChangeManager.getInstance().startConnectivityNetwork(GlobalTradPlus.getInstance().getContext());
        startChecking();
    }

    public static AutoLoadManager getInstance() {
        // Every call takes the class lock and both null checks run under it, so only one instance
        // is created even with concurrent first calls.
        synchronized (AutoLoadManager.class) {
            if (instance == null) {
                synchronized (AutoLoadManager.class) {
                    if (instance == null) {
                        instance = new AutoLoadManager();
                    }
                }
            }
        }
        return instance;
    }
    private void retryPendingLoads() {
        // 自动重连
        for (Map.Entry<String, AutoLoadUnit> entry : loaders.entrySet()) {
            AutoLoadUnit info = entry.getValue();
            // pending is cleared before loading, so a later reconnect skips this unit unless
            // setDelayFlag marks it again; doLoad with trigger 13 bypasses the 5000 ms throttle in
            // load.
            if (info.autoLoadEnabled && info.pending) {
                info.pending = false;
                info.doLoad(13);
            }
        }
    }
    public void onAdClosed(String placementId) {
        if (placementId == null || placementId.length()<=0)return;
        AutoLoadUnit loader = loaders.get(placementId);
        if (loader == null || !loader.autoLoadEnabled) return;
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.AUTOLOAD_ADCLOSED, new StringBuilder(StringDecoder.decode("","")).append(loader.placementId).toString());
        try {
            // Calls doLoad directly with trigger 4, so a close starts a load even inside the
            // throttle window.
            loader.doLoad(4);
        } catch (Exception e) {
            if (TPDataManager.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
    }
    public final void recordAttempt(String placementId) {
        if (placementId == null || placementId.length()<=0)return;
        AutoLoadUnit loader = loaders.get(placementId);
        if (loader == null || !loader.autoLoadEnabled) return;
        // load drops any call within 5000 ms of this timestamp.
        loader.lastAttemptTime = System.currentTimeMillis();
    }

    public final void onAdNotReady(String placementId,int trigger) {
        if (placementId == null || placementId.length()<=0)return;
        AutoLoadUnit loader = loaders.get(placementId);
        if (loader == null || !loader.autoLoadEnabled) return;
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.AUTOLOAD_ISRADEYFALSE, new StringBuilder(StringDecoder.decode("","")).append(loader.placementId).toString());
        // Unlike onAdClosed, this path goes through the lastAttemptTime throttle.
        loader.load(trigger);
    }
    public final void setDelayFlag(String placementId,String adFormatt) {
        if (placementId == null || placementId.length()<=0)return;
        // adFormatt must not be null because equals is called on it; only a matching format marks
        // the unit pending.
        if (adFormatt.equals(StringDecoder.decode("",""))) {
            AutoLoadUnit autoLoadUnit = loaders.get(placementId);
            if (autoLoadUnit == null)return;
            autoLoadUnit.pending = true;
        }
    }

    public final void checkExpired() {
        for (Map.Entry<String, AutoLoadUnit> entry : loaders.entrySet()) {
            AutoLoadUnit loader = entry.getValue();
            // Expired placements get load(12), which is throttled and catches its own exceptions;
            // exceptions from the timeout check reach checkTask's catch.
            if (AdCacheManager.getInstance().checkAdCacheTimeout(loader.placementId)) {
                CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.AUTOLOAD_CHECK_EXPIRED, new StringBuilder(StringDecoder.decode("","")).append(loader.placementId).toString());
                loader.load(12);
            }
        }
    }

    public final void scheduleRetry(String placementId) {
        if (placementId == null || placementId.length()<=0)return;
        AutoLoadUnit loader = loaders.get(placementId);
        if (loader == null)return;
        loader.checkExpired();
    }

    public final void resetRetry(String placementId) {
        if (placementId == null || placementId.length()<=0)return;
        AutoLoadUnit loader = loaders.get(placementId);
        if (loader == null)return;
        // Restarts the unit's reload timer and stamps lastReloadTime, which blocks reloadIfAllowed
        // for the configured minimum interval; retryCount 0 makes the next backoff start at 15
        // seconds.
        loader.stopChecking();
        loader.lastReloadTime = System.currentTimeMillis();
        LogUtil.ownShow(new StringBuilder(StringDecoder.decode("","")).append(loader.lastReloadTime).toString());
        loader.retryCount = 0;
    }

    public final boolean tryReload(String placementId,int trigger) {
        LogUtil.ownShow(StringDecoder.decode("","").concat(String.valueOf(trigger)));
        // 根据 scene 控制重加载
        AutoLoadUnit loader = loaders.get(placementId);
        if (loader != null) {
            return loader.reloadIfAllowed(trigger);
        }
        return false;
    }

    public final void stopChecking() {
        TPTaskManager.getInstance().getAutoThreadHandler().removeCallbacks(checkTask);
    }
    public final void scheduleClose(String placement) {
        // The close is always handled on the auto-load handler, after 2000 ms when delayLoad is
        // set.
        int delay = delayLoad ? 2000 : 0;
        Runnable taskClosed = new Runnable() {
            @Override
            public void run() {
                onAdClosed(placement);
            }
        };
        TPTaskManager.getInstance().getAutoThreadHandler().postDelayed(taskClosed, delay);
    }
    public final void startChecking() {
        // Removing first means a second call restarts the five-minute wait instead of adding
        // another schedule.
        stopChecking();
        TPTaskManager.getInstance().getAutoThreadHandler().postDelayed(checkTask, checkIntervalMs);
    }
}
