/*
 * Keeps one UnitCache per unit id for the whole process and routes every download call to it.
 * createUnitCache must come first: it reuses the unit's cache, or replaces it when the ad type
 * changed, and then refreshes its campaigns and listener. load, isReady, getTask and
 * checkCampaignsReady look the unit up again and return null or false when no cache exists. The
 * paused flag only blocks load from starting downloads; it does not stop tasks already running.
 */
package com.mbridge.msdk.videocommon.download;

import android.content.Context;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.cache2.ParamMap;
import com.mbridge.msdk.videocommon.listener.VideoCacheListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The video downloads of every unit, one {@link UnitCache} per unit id. */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * This class only adds or replaces entries; the concurrent map lets loads and readiness checks
     * on different threads see the same caches.
     */
    private final ConcurrentHashMap<String, UnitCache> units = new ConcurrentHashMap<>();
    /**
     * Volatile so a setPaused call on one thread is seen by load on another.
     */
    private volatile boolean paused;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public UnitCache createUnitCache(Context context, String unitId, CopyOnWriteArrayList<CampaignEx> campaigns, int adType,
            VideoCacheListener listener) {
        if (unitId == null) {
            return null;
        }
        UnitCache unit = units.get(unitId);
        // A unit id reused with another ad type gets a fresh cache and loses its old tasks. The
        // same type keeps the existing tasks, so finished videos are not downloaded again.
        if (unit == null || unit.getAdType() != adType) {
            unit = new UnitCache(unitId, adType);
            units.put(unitId, unit);
        }
        // Runs on reused caches too, so each call replaces the campaign list and listener and adds
        // tasks only for campaign keys not seen before.
        unit.update(context, campaigns, listener);
        return unit;
    }

    public UnitCache getUnitCache(String unitId) {
        return unitId == null ? null : units.get(unitId);
    }

    /** Starts the unit's pending downloads, unless downloads are paused while a video plays. */
    public void load(String unitId) {
        UnitCache unit = getUnitCache(unitId);
        if (unit != null && !paused) {
            unit.start();
        }
    }

    public boolean isReady(int adType, String unitId, boolean bid) {
        UnitCache unit = getUnitCache(unitId);
        return unit != null && unit.getAdType() == adType && unit.isReady(bid);
    }

    public DownloadTask getTask(String unitId, String key) {
        UnitCache unit = getUnitCache(unitId);
        return unit == null ? null : unit.getTask(key);
    }

    public boolean checkCampaignsReady(int adType, String unitId, boolean bidding, int count, boolean bigOffer, int nscpt,
            List<CampaignEx> campaigns, boolean markReady, ParamMap paramMap) {
        UnitCache unit = getUnitCache(unitId);
        if (unit == null || campaigns == null || campaigns.isEmpty()) {
            return false;
        }
        // Here every campaign in the list must be ready. Otherwise one campaign whose bid flag
        // equals bidding and whose video is on disk is enough. For example, with [A bid, B not
        // bid] and bidding false, only B is checked.
        if (bigOffer && nscpt == 1) {
            return unit.checkCampaigns(campaigns, unitId);
        }
        for (CampaignEx campaign : campaigns) {
            if (campaign != null && campaign.isBidCampaign() == bidding
                    && unit.checkCampaigns(java.util.Collections.singletonList(campaign), unitId)) {
                return true;
            }
        }
        return false;
    }

    public List<CampaignEx> getCampaignsByUnit(String unitId) {
        UnitCache unit = getUnitCache(unitId);
        // Returns a copy, so callers cannot change the unit's own list; an unknown unit gives an
        // empty list.
        return unit == null ? new ArrayList<CampaignEx>() : new ArrayList<>(unit.getCampaigns());
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
