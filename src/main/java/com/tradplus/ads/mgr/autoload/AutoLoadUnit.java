/*
 * Base for one placement's automatic loading, with subclasses supplying the actual load in doLoad.
 * It layers three timers around that call: a 5000 ms throttle in load keyed on lastAttemptTime, a
 * backoff schedule in checkExpired that retries after 15 to 120 seconds and then resets, and a
 * repeating reload task driven by the placement's reload config. reloadIfAllowed gates reloads by
 * a minimum interval since lastReloadTime and by per-trigger switches. All delayed work runs on
 * the shared auto-load handler.
 */
package com.tradplus.ads.mgr.autoload;

import android.support.v4.media.j;

import com.tradplus.ads.base.common.TPDataManager;
import com.tradplus.ads.base.common.TPTaskManager;
import com.tradplus.ads.base.config.ConfigLoadManager;
import com.tradplus.ads.base.network.response.ConfigResponse;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.core.track.LoadLifecycleCallback;

import strings.StringDecoder;

public abstract class AutoLoadUnit {
    public String placementId;
    public boolean autoLoadEnabled;
    public boolean pending;
    /**
     * Backoff delays in seconds, indexed by retryCount; six entries, so at most six retries are
     * scheduled before the count resets.
     */
    private static final int[] RETRY_INTERVALS = {15, 30, 60, 90, 120, 120};
    public int retryCount;
    public long lastAttemptTime;
    private final long throttleMs = 5000L;
    private final long checkIntervalMs = 5 * 60 * 1000L;
    public long lastReloadTime;

    /**
     * Created once by stopChecking and reused, so removeCallbacks targets the same instance that
     * was posted.
     */
    private Runnable reloadTask;

    // Performs the actual ad load for the given trigger
    public abstract void doLoad(int senceTrigger);

    public AutoLoadUnit(String placementId,boolean autoLoadEnabled) {
        this.placementId = placementId;
        this.autoLoadEnabled = autoLoadEnabled;
    }

    // Loads the placement config first; a failure falls back to the retry schedule
    public final void openAutoLoad() {
        // On success with a config, load(1) still passes through the throttle; a failure or null
        // config starts the backoff.
        if (!autoLoadEnabled) return;
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.OPEN_AUTOLOAD, placementId);
        ConfigLoadManager.getInstance().loadConfig(placementId, new ConfigLoadManager.ConfigLoadListener() {
            @Override
            public void onFailed(int code, String msg) {
                checkExpired();
            }

            @Override
            public void onSuccess(ConfigResponse response) {
                if (response == null) {
                    checkExpired();
                    return;
                }
                load(1);
            }
        });
    }

    public final void load(int senceTrigger) {
        // With lastAttemptTime still 0 the gap is huge and the load runs; an attempt recorded 3000
        // ms ago gives 3000 < 5000, so this call is dropped. load never updates lastAttemptTime
        // itself.
        if (Math.abs(System.currentTimeMillis() - lastAttemptTime) < throttleMs) {
            return;
        }
        try {
            doLoad(senceTrigger);
        } catch (Exception e) {
            if (TPDataManager.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
    }
    private void reportReload(boolean autoload,int senceTrigger) {
        LoadLifecycleCallback lifecycle = new LoadLifecycleCallback(placementId, null);
        // Only triggers 7, 8 and 9 report an event, with autoload choosing which of two values is
        // sent.
        switch (senceTrigger) {
            case 7:
                // 手动
                lifecycle.reloadEvent(StringDecoder.decode(autoload?"":"", ""));
                break;
            case 8:
                // 自动
                lifecycle.reloadEvent(StringDecoder.decode(autoload?"":"", ""));
                break;
            case 9:
                // 场景
                lifecycle.reloadEvent(StringDecoder.decode(autoload?"":"", ""));
                break;
            default:
                break;
        }
    }

    /**
     * Despite its name this restarts the reload timer: it clears any queued reloadTask and reposts
     * it only when the config has auto_reload set to 1.
     */
    public final void stopChecking() {
        if (reloadTask == null) reloadTask = startChecking();
        LogUtil.ownShow(StringDecoder.decode("",""));
        TPTaskManager.getInstance().getAutoThreadHandler().removeCallbacks(reloadTask);
        ConfigResponse localConfigResponse = ConfigLoadManager.getInstance().getLocalConfigResponse(placementId);
        if (localConfigResponse == null)return;
        ConfigResponse.ReloadBean reloadAdCache = localConfigResponse.getReload_config();
        if (reloadAdCache == null || reloadAdCache.getAuto_reload()!=1)return;
        // Example: auto_check_interval 30 gives 30000 ms; zero or negative falls back to 300000
        // ms.
        long intervalMs = reloadAdCache.getAuto_check_interval() * 1000;
        if (intervalMs<=0){
            intervalMs = checkIntervalMs;
        }
        TPTaskManager.getInstance().getAutoThreadHandler().postDelayed(reloadTask, intervalMs);
    }
    private Runnable startChecking() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.AUTORELOAD_BEGIN);
                    reloadIfAllowed(8);
                } catch (Exception e) {
                    if (TPDataManager.getInstance().isDebugMode()) {
                        e.printStackTrace();
                    }
                }
                // Re-arms through stopChecking after every run, even a failed one, so automatic
                // reloads repeat while auto_reload stays 1 and stop once the config is missing or
                // turns it off.
                stopChecking();
            }
        };
    }

    public final boolean reloadIfAllowed(int senceTrigger) {
        // 读取配置，控制重复调用的时间间隔
        ConfigResponse localConfigResponse = ConfigLoadManager.getInstance().getLocalConfigResponse(placementId);
        if (localConfigResponse == null) {
            reportReload(false,senceTrigger);
            return false;
        }else {
            ConfigResponse.ReloadBean reloadAdCache = localConfigResponse.getReload_config();
            if (reloadAdCache==null){
                reportReload(false,senceTrigger);
                return false;
            }else {
                long minIntervalSec = reloadAdCache.getLast_reload_interval();
                // Example: last_reload_interval 60 with the last reload 20 s ago gives 20000 <
                // 60000, so the reload is refused and reported as false.
                if (Math.abs(System.currentTimeMillis() - lastReloadTime) < minIntervalSec * 1000) {
                    reportReload(false,senceTrigger);
                    return false;
                }else {
                    boolean autoload = false;
                    // Any other trigger leaves autoload false, so nothing is reported or loaded.
                    switch (senceTrigger) {
                        case 7:
                            // 手动
                            autoload = reloadAdCache.getManual_reload() ==1;
                            break;
                        case 8:
                            // 自动
                            autoload = reloadAdCache.getAuto_reload() ==1;
                            break;
                        case 9:
                            // 场景
                            autoload = reloadAdCache.getAdscene_reload() ==1;
                            if (autoload){
                                CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.RELOAD_INTO_SCENE);
                            }
                            break;
                        default:
                            break;
                    }
                    reportReload(autoload,senceTrigger);
                    if (autoload){
                        // Bypasses the 5000 ms throttle and does not update lastReloadTime;
                        // exceptions from doLoad reach the caller.
                        doLoad(senceTrigger);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void checkExpired() {
        stopChecking();
        // This stamp also makes reloadIfAllowed refuse reloads for the configured minimum interval
        // after each failure.
        lastReloadTime = System.currentTimeMillis();
        LogUtil.ownShow(new StringBuilder(StringDecoder.decode("","")).append(lastReloadTime).toString());
        if (!autoLoadEnabled) return;
        // Example: retryCount 0 posts retryTask after 15000 ms and becomes 1; at retryCount 6
        // nothing is posted and the count returns to 0, so the next failure starts again at 15 s.
        if (retryCount < RETRY_INTERVALS.length) {
            StringBuilder builder = new StringBuilder(StringDecoder.decode("",""));
            j.l(builder, placementId, "", "");
            android.support.v4.media.a_2.s(builder, retryCount, "", "");
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.AUTOLOAD_ALLFAILED, builder.append(RETRY_INTERVALS[retryCount] * 1000).toString());
            TPTaskManager.getInstance().getAutoThreadHandler().postDelayed(retryTask, RETRY_INTERVALS[retryCount] * 1000);
            retryCount++;
        } else {
            StringBuilder builder = new StringBuilder(StringDecoder.decode("",""));
            j.l(builder, placementId, "", "");
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.AUTOLOAD_ALLFAILED, builder.append(retryCount).toString());
            retryCount = 0;
            return;
        }
    }

    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // retryCount was already incremented when this was posted, so after the first
            // scheduling the trigger is 501; the load is still throttled.
            load( 500 + retryCount);
        }
    };
}
