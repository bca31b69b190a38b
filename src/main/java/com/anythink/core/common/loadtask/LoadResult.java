package com.anythink.core.common.loadtask;

/** How one background preload of a source runs. */
public final class LoadResult {
    public final AdSourceItem item;
    public final int loadType;
    public LoadCallback callback;
    public boolean autoRefresh;
    public long refreshInterval = -1L;

    public LoadResult(AdSourceItem item, int loadType) {
        this.item = item;
        this.loadType = loadType;
    }

    /** Queued preloads refresh on their own. */
    public void markQueued() {
        autoRefresh = true;
    }

    public void setCacheDuration(long cacheDuration) {
        refreshInterval = cacheDuration;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }
}
