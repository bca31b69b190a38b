/*
 * Keeps two process-wide in-memory maps: arbitrary values by string key, and lists of campaigns by
 * ad type. Caching a campaign first removes any entry with the same id and request id, so each
 * list holds one copy of a given campaign, and the latest copy sits at the end.
 */
package com.mbridge.msdk.videocommon;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** In-memory cache of loaded templates (by key) and of the campaigns whose template is ready (by ad type). */
public final class VideoCacheHelper {
    private static final ConcurrentHashMap<String, Object> VALUES = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, CopyOnWriteArrayList<CampaignEx>> CAMPAIGNS = new ConcurrentHashMap<>();

    private VideoCacheHelper() {
    }

    public static Object getCachedValue(String key) {
        // A null key returns null without touching the map, because ConcurrentHashMap rejects null
        // keys.
        return key == null ? null : VALUES.get(key);
    }

    public static void putCachedValue(String key, Object value) {
        // A null key or a null value is dropped silently, because ConcurrentHashMap rejects both.
        if (key != null && value != null) {
            VALUES.put(key, value);
        }
    }

    public static void removeCachedValue(String key) {
        if (key != null) {
            VALUES.remove(key);
        }
    }

    public static void cacheCampaign(int adType, CampaignEx campaign) {
        if (campaign == null) {
            return;
        }
        CopyOnWriteArrayList<CampaignEx> list = CAMPAIGNS.get(adType);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            CAMPAIGNS.put(adType, list);
        }
        // Removing the match first means a re-cached campaign moves to the end of the list and
        // never appears twice.
        removeCachedCampaign(adType, campaign);
        list.add(campaign);
    }

    public static void removeCachedCampaign(int adType, CampaignEx campaign) {
        CopyOnWriteArrayList<CampaignEx> list = CAMPAIGNS.get(adType);
        if (list == null || campaign == null) {
            return;
        }
        for (CampaignEx c : list) {
            // Request ids pass through String.valueOf, so two null request ids match as "null". A
            // cached campaign with a null id never matches.
            if (c.getId() != null && c.getId().equals(campaign.getId())
                    && String.valueOf(c.getRequestId()).equals(String.valueOf(campaign.getRequestId()))) {
                // CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop
                // raises no ConcurrentModificationException.
                list.remove(c);
            }
        }
    }
}
