/*
 * Drives one ad load for a placement. copyFrom fills the task from a LoadResult, then startLoad
 * may arm an expiry timer and asks the placement's AdStatus to load. The listener routes the
 * outcome back through the static onLoadSuccess and onLoadFailure helpers. Success and failure
 * cancel the pending timer before calling the LoadCallback, while the timer firing reports
 * onExpired without cancelling anything. Every callback carries requestId and the current
 * AdSourceItem, and the notify methods are synchronized on the task, so outcomes reach the
 * callback one at a time.
 */
package com.anythink.core.common.loadtask;

import android.support.v4.media.f_2;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdStatus;
import com.anythink.core.common.config.AdLoadListener;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdLoadRequest;
import com.anythink.core.common.timer.ScheduledTask;
import com.anythink.core.common.timer.TimeOutHandler;

import outline.StringConcat;

public class LoadTask {

    public AdSourceItem item;
    public int loadType;
    public int placementId;
    public boolean autoRefresh;
    public long refreshInterval;
    public boolean loaded;
    public Boolean cacheValid;
    public String requestId;
    public String placementKey;
    public LoadCallback callback;
    public ScheduledTask refreshTask;

    public LoadTask(String pk) {
        placementKey = pk;
        // The request id joins the placement key, a fixed piece and this object's identity hash
        // code, so two tasks for the same key normally get different ids.
        requestId = f_2.j(pk).append(StringConcat.concat("", "")).append(hashCode()).toString();
    }

    public final boolean isInvalid() {
        // Both conditions must hold for a valid task: cacheValid must have been set to a non-null
        // value and loaded must be true.
        return cacheValid == null || !loaded;
    }

    public final void startLoad() {
        StringConcat.concat("", "");
        AdSourceItem currentItem = item;
        if (currentItem != null) {
            currentItem.toString();
        } else {
            StringConcat.concat("", "");
        }

        AdStatus adStatus = AdStatus.getInstance(SdkManager.getInstance().getAppContext(), placementKey, String.valueOf(placementId));

        // The expiry timer is armed only for auto-refresh tasks whose interval is not -1, and it
        // runs on the worker handler because isOnUI is false.
        if (autoRefresh && refreshInterval != -1L) {
            StringConcat.concat("", "");
            refreshTask = new ScheduledTask() {
                @Override
                public void run() {
                    onExpired(LoadTask.this);
                }
            };
            // refreshTask is kept so that a later success or failure can remove it. If the timer
            // fires first, onExpired is reported while the load may still be pending.
            TimeOutHandler.getInstance().postDelayed(refreshTask, refreshInterval, false);
        }

        AdLoadRequest request = new AdLoadRequest();
        request.setContext(SdkManager.getInstance().getActivityOrContext());
        request.adType = loadType;
        // AdStatus is looked up by app context, placement key and placement id string, and the
        // anonymous listener keeps this task reachable until the load reports back.
        adStatus.startLoad(SdkManager.getInstance().getAppContext(), String.valueOf(placementId), placementKey, request, new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                onLoadSuccess(LoadTask.this);
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                onLoadFailure(LoadTask.this, adError);
            }
        });
    }

    /**
     * Uses the same guards and timer setup as the block in startLoad, arming a worker-thread timer
     * that reports expiry after refreshInterval milliseconds.
     */
    private void scheduleRefresh() {
        if (!autoRefresh) return;
        if (refreshInterval == -1L) return;
        StringConcat.concat("", "");
        refreshTask = new ScheduledTask() {
            @Override
            public void run() {
                onExpired(LoadTask.this);
            }
        };
        TimeOutHandler.getInstance().postDelayed(refreshTask, refreshInterval, false);
    }

    private void cancelRefresh() {
        if (refreshTask != null) {
            StringConcat.concat("", "");
            item.toString();
            TimeOutHandler.getInstance().removeTask(refreshTask);
        }
    }

    private AdStatus getLoadManager() {
        return AdStatus.getInstance(SdkManager.getInstance().getAppContext(), placementKey, String.valueOf(placementId));
    }

    public final String getRequestId() {
        return requestId;
    }

    public final String getPlacementKey() {
        return placementKey;
    }

    public final int getLoadType() {
        return loadType;
    }

    private synchronized void notifyLoadSuccess() {
        StringConcat.concat("", "");
        item.toString();
        // Cancelling first keeps a still-pending expiry from firing after this result has been
        // delivered.
        cancelRefresh();
        LoadCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(requestId, item);
        }
    }

    private synchronized void notifyLoadFailure(AdError adError) {
        StringConcat.concat("", "");
        item.toString();
        cancelRefresh();
        LoadCallback callback = this.callback;
        if (callback != null) {
            callback.onFailure(requestId, item, adError);
        }
    }

    private synchronized void notifyExpired() {
        StringConcat.concat("", "");
        item.toString();
        LoadCallback callback = this.callback;
        if (callback != null) {
            callback.onExpired(requestId, item);
        }
    }

    public static void onLoadSuccess(LoadTask task) {
        task.notifyLoadSuccess();
    }

    public static void onLoadFailure(LoadTask task, AdError error) {
        task.notifyLoadFailure(error);
    }

    public static void onExpired(LoadTask task) {
        task.notifyExpired();
    }

    public final void copyFrom(LoadResult loadResult) {
        item = loadResult.item;
        loadType = loadResult.loadType;
        // placementId is taken from the item's level, so loadResult.item must be non-null or this
        // line throws.
        placementId = item.level;
        callback = loadResult.callback;
        autoRefresh = loadResult.autoRefresh;
        refreshInterval = loadResult.refreshInterval;
    }

    private Boolean getCacheValid() {
        return cacheValid;
    }

    private void setCacheValid(Boolean cacheValid) {
        this.cacheValid = cacheValid;
    }

    private static String tag;

    static {
        tag = StringConcat.concat("", "");
        tag = "";
    }
}
