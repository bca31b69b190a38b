/*
 * Holds the campaigns of each video unit as a list of entries, together with a lifetime and a vcn
 * for each unit. Caching replaces any entry with the same id and request id, so a campaign appears
 * once and its age and state start over. Reads skip expired entries on the fly and filter by bid
 * flag and state, while clearUnit removes expired entries for good. The maps are concurrent and
 * the lists copy on write, so each read works on a snapshot.
 */
package com.mbridge.msdk.videocommon.cache;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The loaded campaigns of each video unit, kept in memory until they are shown or expire.
 * Each entry has a state (0 = usable, 1 = its resources timed out while loading).
 */
public final class VideoCacheManager {
    /**
     * One hour, or 3 600 000 ms, used when a unit has no positive lifetime set.
     */
    private static final long DEFAULT_EXPIRATION_MS = 3600_000L;
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private final ConcurrentHashMap<String, CopyOnWriteArrayList<Entry>> units = new ConcurrentHashMap<>();
    /**
     * Holds each unit's lifetime in ms, read at every query, so a change also applies to entries
     * already cached.
     */
    private final ConcurrentHashMap<String, Long> expirations = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Integer> vcns = new ConcurrentHashMap<>();

    private static final class Entry {
        final CampaignEx campaign;
        final String placementId;
        /**
         * Fixed when the entry is created, so re-caching a campaign restarts its age.
         */
        final long cachedAt = System.currentTimeMillis();
        /**
         * updateCampaignState writes this and select reads it; volatile makes the new value
         * visible across threads.
         */
        volatile int state;

        Entry(CampaignEx campaign, String placementId) {
            this.campaign = campaign;
            this.placementId = placementId;
        }
    }

    private VideoCacheManager() {
    }

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * putIfAbsent makes concurrent callers share one list. Any lookup, even a read, leaves an
     * empty list behind for an unknown unit. A null unitId would throw, so callers check for it
     * first.
     */
    private CopyOnWriteArrayList<Entry> entries(String unitId) {
        CopyOnWriteArrayList<Entry> list = units.get(unitId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<Entry> old = units.putIfAbsent(unitId, list);
            if (old != null) {
                list = old;
            }
        }
        return list;
    }

    private boolean expired(String unitId, Entry entry) {
        Long ttl = expirations.get(unitId);
        // For example, with a lifetime of 600 000 ms, an entry cached 700 000 ms ago is expired.
        // With no lifetime, or a lifetime of 0 or less, the limit is one hour.
        return System.currentTimeMillis() - entry.cachedAt > (ttl == null || ttl <= 0 ? DEFAULT_EXPIRATION_MS : ttl);
    }

    private static boolean same(CampaignEx a, CampaignEx b) {
        // TextUtils.equals handles nulls, so two campaigns with null ids and null request ids
        // count as the same.
        return TextUtils.equals(a.getId(), b.getId()) && TextUtils.equals(a.getRequestId(), b.getRequestId());
    }

    public void cacheCampaigns(String placementId, String unitId, List<CampaignEx> campaigns) {
        if (unitId == null || campaigns == null) {
            return;
        }
        for (CampaignEx campaign : campaigns) {
            cacheCampaign(campaign, placementId, unitId);
        }
    }

    public void storeCampaigns(String unitId, CopyOnWriteArrayList<CampaignEx> campaigns) {
        // Caches the campaigns with an empty placement id.
        cacheCampaigns("", unitId, campaigns);
    }

    public void cacheCampaign(CampaignEx campaign, String placementId) {
        if (campaign != null) {
            // Uses the unit id carried by the campaign itself; a null unit id caches nothing.
            cacheCampaign(campaign, placementId, campaign.getCampaignUnitId());
        }
    }

    private void cacheCampaign(CampaignEx campaign, String placementId, String unitId) {
        if (campaign == null || unitId == null) {
            return;
        }
        CopyOnWriteArrayList<Entry> list = entries(unitId);
        for (Entry entry : list) {
            // An older entry for the same campaign is removed before the new one is added, so the
            // campaign moves to the end with a fresh age and state 0.
            if (same(entry.campaign, campaign)) {
                list.remove(entry);
            }
        }
        list.add(new Entry(campaign, placementId));
    }

    /** The usable campaigns of the unit for a bid or a non-bid load, newest last. */
    public List<CampaignEx> getCampaigns(String unitId, int showType, boolean bidding, String userTag) {
        // Returns campaigns whose bid flag equals bidding and that have not expired, whatever
        // their state, in cache order.
        return select(unitId, bidding, false);
    }

    public CopyOnWriteArrayList<CampaignEx> getCampaigns(String unitId, int showType) {
        CopyOnWriteArrayList<CampaignEx> out = new CopyOnWriteArrayList<>();
        if (unitId == null) {
            return out;
        }
        // Unlike select, this mixes bid and non-bid campaigns and ignores state, so expiry is the
        // only filter.
        for (Entry entry : entries(unitId)) {
            if (!expired(unitId, entry)) {
                out.add(entry.campaign);
            }
        }
        return out;
    }

    /** Like {@link #getCampaigns}, without the campaigns whose resources timed out. */
    public List<CampaignEx> getPendingCampaigns(String unitId, int showType, boolean bidding, String userTag) {
        return select(unitId, bidding, true);
    }

    private List<CampaignEx> select(String unitId, boolean bidding, boolean onlyPending) {
        List<CampaignEx> out = new ArrayList<>();
        if (unitId == null) {
            return out;
        }
        for (Entry entry : entries(unitId)) {
            // For example, a bid campaign with state 1 is returned by getCampaigns(..., true, ...)
            // but not by getPendingCampaigns(..., true, ...).
            if (!expired(unitId, entry) && entry.campaign.isBidCampaign() == bidding && (!onlyPending || entry.state == 0)) {
                out.add(entry.campaign);
            }
        }
        return out;
    }

    /** How many campaigns a "big offer" of the unit shows together (its vcn), at least 1. */
    public int getCampaignLimit(String unitId, int showType, boolean bidding, String userTag) {
        Integer vcn = unitId == null ? null : vcns.get(unitId);
        // A vcn of 3 gives 3. A missing vcn, or one of 0 or less, gives 1.
        return vcn == null || vcn < 1 ? 1 : vcn;
    }

    public void updateVcn(String unitId, int vcn) {
        if (unitId != null) {
            vcns.put(unitId, vcn);
        }
    }

    public void updateCampaignState(String unitId, List<CampaignEx> campaigns, String reason, int state) {
        if (unitId == null || campaigns == null) {
            return;
        }
        for (Entry entry : entries(unitId)) {
            for (CampaignEx campaign : campaigns) {
                if (campaign != null && same(entry.campaign, campaign)) {
                    // Every entry that matches any listed campaign takes the state; state 1 then
                    // drops it from getPendingCampaigns.
                    entry.state = state;
                }
            }
        }
    }

    public void setExpiration(long expirationMs, String unitId) {
        if (unitId != null) {
            // The value is stored as given; 0 or less makes expired fall back to one hour.
            expirations.put(unitId, expirationMs);
        }
    }

    /** Drops the campaigns that came with the given local request id. */
    public void removeCampaigns(String unitId, String localRequestId) {
        // An empty local request id removes nothing.
        if (unitId == null || TextUtils.isEmpty(localRequestId)) {
            return;
        }
        CopyOnWriteArrayList<Entry> list = entries(unitId);
        for (Entry entry : list) {
            // An entry whose local request id is null never matches.
            if (localRequestId.equals(entry.campaign.getLocalRequestId())) {
                list.remove(entry);
            }
        }
    }

    public void removeCampaign(String unitId, int adType) {
        if (unitId == null) {
            return;
        }
        CopyOnWriteArrayList<Entry> list = entries(unitId);
        for (Entry entry : list) {
            // Removes every entry of that ad type, not just the first one.
            if (entry.campaign.getAdType() == adType) {
                list.remove(entry);
            }
        }
    }

    /** Drops the expired campaigns of the unit. */
    public void clearUnit(String unitId) {
        if (unitId == null) {
            return;
        }
        CopyOnWriteArrayList<Entry> list = entries(unitId);
        for (Entry entry : list) {
            // Only expired entries go, so fresh campaigns stay whatever their state.
            if (expired(unitId, entry)) {
                list.remove(entry);
            }
        }
    }

    /** Ids of the campaigns already cached for the unit, which a new bid must not bring again. */
    public List<String> getExcludeIds(String unitId) {
        List<String> ids = new ArrayList<>();
        // Goes through getCampaigns, so both bid and non-bid campaigns count and expired ones do
        // not. An id cached under two request ids appears twice.
        for (CampaignEx campaign : getCampaigns(unitId, 1)) {
            if (!TextUtils.isEmpty(campaign.getId())) {
                ids.add(campaign.getId());
            }
        }
        return ids;
    }
}
