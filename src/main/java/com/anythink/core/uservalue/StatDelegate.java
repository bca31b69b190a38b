/*
 * Records per-placement ad events under two status codes (10 and 4) into a shared record store. It
 * keeps an in-memory statistic per placement whose user value is recomputed and persisted after
 * each status-4 event, and it exports recent records plus that value as JSON. Most paths start in
 * loadStatistic, which creates a statistic on first use and reapplies the stored placement config
 * on every call. Recording runs from updateReadiness through building a StatEntry to saveRecord;
 * status-4 entries then go on to updateRateIfChanged, which can request a config refresh.
 * statisticCache and readyStatus are concurrent maps shared by these paths and by the asynchronous
 * removal task.
 */
package com.anythink.core.uservalue;

import android.text.TextUtils;

import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdBaseItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidContext;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.CacheStore;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.placement.stat.PlacementStatCache;
import com.anythink.core.placement.stat.PlacementStatistic;
import com.anythink.core.placement.stat.StatEntry;
import com.anythink.core.placement.stat.StatValue;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatDelegate implements StatService {
    private static final String TAG = codec.StringDecoder.decode("", "");
    private final OfferConfigStore statisticStorage;
    private final AdCacheStore recordStore;
    private final ValueCalculator rateCalculator;
    /**
     * Keyed by placement id; loadStatistic fills it on demand and removeStatistic clears entries
     * on a background task, so a later load rebuilds the statistic from the persisted value.
     */
    private final ConcurrentHashMap<String, PlacementStatistic> statisticCache;
    /**
     * Last readiness computed per placement, kept so updateReadiness can tell a ready-to-not-ready
     * transition from a placement that is still not ready.
     */
    private final ConcurrentHashMap<String, Boolean> readyStatus;
    /**
     * Read by recordImpression and getRecordInfo through its cache map and storage query.
     */
    public StatRecordStore recordCache;

    public StatDelegate() {
        this.statisticStorage = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext());
        this.statisticCache = new ConcurrentHashMap<>();
        this.readyStatus = new ConcurrentHashMap<>();
        // The store, the calculator and the record cache are all given this same instance, so each
        // of them reads the records that saveRecord writes.
        AdCacheStore store = AdCacheStore.getInstance();
        this.recordStore = store;
        this.rateCalculator = new ValueCalculator(store);
        this.recordCache = new StatRecordStore(store);
    }

    /**
     * The config is reapplied even when the statistic is already cached, so config changes take
     * effect on the next call; with no config, the earlier settings stay. Setting state becomes 1
     * when an extra setting exists, otherwise 2.
     */
    private PlacementStatistic loadStatistic(String placementId) {
        PlacementConfig2 config = this.statisticStorage.getPlacementConfig(placementId);
        PlacementStatistic statistic = this.statisticCache.get(placementId);
        if (statistic == null) {
            statistic = new PlacementStatistic();
            String cached = CacheStore.getString(SdkManager.getInstance().getAppContext(),
                    codec.StringDecoder.decode("", ""), placementId, "");
            // An empty or unparsable persisted value leaves the default user value, and the
            // statistic is still cached.
            if (!TextUtils.isEmpty(cached)) {
                try {
                    statistic.setUserValue(Double.parseDouble(cached));
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            this.statisticCache.put(placementId, statistic);
        }
        if (config != null) {
            statistic.setRecordConfig(config.getRecordConfig());
            statistic.setValueRanges(config.getValueRanges());
            statistic.setCalculateConfig(config.getCalculateConfig());
            statistic.setCalculateMode(config.getCalculateMode());
            statistic.setSettingState(config.getExtraSetting() != null ? 1 : 2);
        }
        return statistic;
    }

    /**
     * Requests a new config for the placement, passing the currently stored config and the SDK app
     * id and key; the fixed trailing arguments go through unchanged.
     */
    private void refreshPlacement(String placementId) {
        SdkManager sdk = SdkManager.getInstance();
        PlacementConfig2 config = this.statisticStorage.getPlacementConfig(placementId);
        this.statisticStorage.requestConfig(config, sdk.getAppId(), sdk.getAppKey(), placementId, null, null, 2, true);
    }

    @Override
    public final void recordImpression(String placementId, String adSourceId, int sceneResult, AdCandidate candidate) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        // A scene code of 10 means updateReadiness returns the combined readiness (impression or
        // request enabled), not just the impression flag.
        if (!this.updateReadiness(placementId, 10)) {
            return;
        }
        StatEntry entry = new StatEntry();
        if (candidate != null) {
            entry.setAdSourceId(candidate.getAdSourceId());
            BidResponse unit = candidate.getUnit();
            if (unit != null) {
                BidContext context = unit.bidContext;
                entry.setNetworkName(context != null ? context.getBidId() : "");
            }
            entry.setPrice(candidate.getEcpm());
            entry.setSlot(candidate.getNetworkFirmId());
        }
        // The entry's unit id takes the caller's adSourceId argument, while its ad source id comes
        // from the candidate.
        entry.setUnitId(adSourceId);
        entry.setScene(SdkManager.getInstance().getSdkId());
        entry.setTimestamp(System.currentTimeMillis());
        entry.setPlacementId(placementId);
        entry.setStatus(10);
        entry.setShowCount(sceneResult);
        // The entry goes into the in-memory PlacementStatCache only when a candidate was given and
        // a cache already exists for the placement; otherwise it reaches only the store through
        // saveRecord.
        if (candidate != null) {
            PlacementStatCache cache = this.recordCache.cache.get(placementId);
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            entry.getStatus();
            codec.StringDecoder.decode("", "");
            entry.toString();
            if (cache != null) {
                cache.addEntry(entry);
            }
        }
        // Status 10 never triggers the rate update in saveRecord; only status-4 entries do.
        this.saveRecord(entry);
    }

    @Override
    public final void checkPlacement(String placementId) {
        PlacementStatistic statistic = this.loadStatistic(placementId);
        // Forces a recomputation, which persists the value if it changed.
        this.calculateRates(placementId, statistic);
    }

    /**
     * Removal is scheduled when a placement becomes not ready after being ready, or is not ready
     * on its first check. For example, a previous true with a current false removes it, while a
     * previous false with a current false does nothing. The new readiness is stored either way.
     */
    private boolean updateReadiness(String placementId, int sceneResult) {
        PlacementStatistic statistic = this.loadStatistic(placementId);
        boolean ready = statistic.isImpressionEnabled() || statistic.isRequestEnabled();
        Boolean previous = this.readyStatus.get(placementId);
        if (previous != null) {
            boolean plannedBefore = Boolean.TRUE.equals(previous);
            if (!ready && plannedBefore) {
                this.removeStatistic(placementId);
            }
        } else if (!ready) {
            this.removeStatistic(placementId);
        }
        this.readyStatus.put(placementId, ready);
        // For scene code 4 only the impression flag decides, so a placement with only requests
        // enabled records no status-4 events.
        if (sceneResult == 4) {
            return statistic.isImpressionEnabled();
        }
        return ready;
    }

    private JSONArray buildRecordArray(int type, String placementId, int limit) {
        List<StatEntry> entries = this.queryRecords(type, placementId, limit);
        // Returns null instead of an empty array, so buildPlacementJson leaves the key out.
        if (entries != null && entries.size() != 0) {
            JSONArray array = new JSONArray();
            for (StatEntry entry : entries) {
                array.put(entry.toJson());
            }
            return array;
        }
        return null;
    }

    /**
     * Builds the same entry as recordImpression but does not cache or save it.
     */
    private static StatEntry createRecord(String requestId, String placementId, int sceneResult, AdCandidate candidate) {
        StatEntry entry = new StatEntry();
        if (candidate != null) {
            entry.setAdSourceId(candidate.getAdSourceId());
            BidResponse unit = candidate.getUnit();
            if (unit != null) {
                BidContext context = unit.bidContext;
                entry.setNetworkName(context != null ? context.getBidId() : "");
            }
            entry.setPrice(candidate.getEcpm());
            entry.setSlot(candidate.getNetworkFirmId());
        }
        entry.setUnitId(requestId);
        entry.setScene(SdkManager.getInstance().getSdkId());
        entry.setTimestamp(System.currentTimeMillis());
        entry.setPlacementId(placementId);
        entry.setStatus(10);
        entry.setShowCount(sceneResult);
        return entry;
    }

    @Override
    public final void recordAdEvent(AdBaseItem targetObject, AdCandidate candidate) {
        // Unlike recordImpression, a null candidate drops the event.
        if (targetObject == null || candidate == null) {
            return;
        }
        String placementId = targetObject.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        if (!this.updateReadiness(placementId, 4)) {
            return;
        }
        StatEntry entry = new StatEntry();
        entry.setUnitId(targetObject.getRequestId());
        entry.setPlacementId(targetObject.getPlacementId());
        if (targetObject instanceof OfferInfo) {
            entry.setShowCount(((OfferInfo) targetObject).getRank2());
        }
        entry.setAdSourceId(candidate.getAdSourceId());
        BidResponse unit = candidate.getUnit();
        if (unit != null) {
            BidContext context = unit.bidContext;
            entry.setNetworkName(context != null ? context.getBidId() : "");
        }
        // Prefers the real price when it is positive; for example, a real price of 0.0 with an
        // eCPM of 1.5 stores 1.5.
        entry.setPrice(candidate.getRealPrice() > 0.0 ? candidate.getRealPrice() : candidate.getEcpm());
        entry.setSlot(candidate.getNetworkFirmId());
        entry.setScene(SdkManager.getInstance().getSdkId());
        entry.setTimestamp(System.currentTimeMillis());
        entry.setStatus(4);
        this.saveRecord(entry);
    }

    /**
     * Tolerates a null target or candidate and fills only what is available; nothing is saved.
     */
    private static StatEntry createAdRecord(AdBaseItem targetObject, AdCandidate candidate) {
        StatEntry entry = new StatEntry();
        if (targetObject != null) {
            entry.setUnitId(targetObject.getRequestId());
            entry.setPlacementId(targetObject.getPlacementId());
            if (targetObject instanceof OfferInfo) {
                entry.setShowCount(((OfferInfo) targetObject).getRank2());
            }
        }
        if (candidate != null) {
            entry.setAdSourceId(candidate.getAdSourceId());
            BidResponse unit = candidate.getUnit();
            if (unit != null) {
                BidContext context = unit.bidContext;
                entry.setNetworkName(context != null ? context.getBidId() : "");
            }
            entry.setPrice(candidate.getRealPrice() > 0.0 ? candidate.getRealPrice() : candidate.getEcpm());
            entry.setSlot(candidate.getNetworkFirmId());
        }
        entry.setScene(SdkManager.getInstance().getSdkId());
        entry.setTimestamp(System.currentTimeMillis());
        entry.setStatus(4);
        return entry;
    }

    @Override
    public final List<StatEntry> queryRecords(int eventTypeFilter, String placementId, int limit) {
        AdCacheStore store = this.recordStore;
        // Null when no store is set.
        return store != null ? store.queryByType(eventTypeFilter, placementId, limit) : null;
    }

    @Override
    public final JSONObject getStatisticJson(String placementId) {
        // A window of 0 falls into the default branch of buildPlacementJson, so the result holds
        // both record arrays plus the value.
        return this.getPlacementJson(placementId, 0);
    }

    @Override
    public final JSONObject getPlacementJson(String placementId, int windowSize) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        // The report flag gates the export, and the row limit comes from the statistic, not from
        // the caller.
        PlacementStatistic statistic = this.loadStatistic(placementId);
        if (!statistic.isReportEnabled()) {
            return null;
        }
        return this.buildPlacementJson(placementId, windowSize, statistic.getRecordLimit());
    }

    // Returns {new value, previous value}; persists the new value when it changed.
    private double[] calculateRates(String placementId, PlacementStatistic statistic) {
        // The pair {-1, -1} compares equal, so any caller checking for a change sees none.
        if (statistic == null || statistic.isRealtimeMode()) {
            return new double[]{-1.0, -1.0};
        }
        double newResult = this.rateCalculator.calculate(statistic.getCalculateConfig(), placementId);
        double oldResult = statistic.getUserValue();
        // Persisting only on a change keeps writes down; the saved string is what loadStatistic
        // reads back into a new statistic.
        if (oldResult != newResult) {
            statistic.setUserValue(newResult);
            this.statisticCache.put(placementId, statistic);
            CacheStore.putString(SdkManager.getInstance().getAppContext(), codec.StringDecoder.decode("", ""), placementId, String.valueOf(newResult));
        }
        return new double[]{newResult, oldResult};
    }

    @Override
    public final JSONObject buildPlacementJson(String placementId, int duplicateFilter, int limit) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            JSONArray chartData;
            JSONArray impressionArray;
            // A filter of 4 or 10 exports that single record type; any other value exports both
            // types and adds the value.
            if (duplicateFilter == 4) {
                impressionArray = this.buildRecordArray(4, placementId, limit);
                if (impressionArray != null) {
                    json.put(codec.StringDecoder.decode("", ""), impressionArray);
                }
            } else if (duplicateFilter == 10) {
                impressionArray = this.buildRecordArray(10, placementId, limit);
                if (impressionArray != null) {
                    json.put(codec.StringDecoder.decode("", ""), impressionArray);
                }
            } else {
                impressionArray = this.buildRecordArray(10, placementId, limit);
                if (impressionArray != null) {
                    json.put(codec.StringDecoder.decode("", ""), impressionArray);
                }
                chartData = this.buildRecordArray(4, placementId, limit);
                if (chartData != null) {
                    json.put(codec.StringDecoder.decode("", ""), chartData);
                }
                // The status-4 array is passed in because realtime mode reads the value from its
                // first record.
                double revenue = this.calculateRevenue(placementId, chartData);
                json.put(codec.StringDecoder.decode("", ""), String.valueOf(revenue));
            }
            // An object with no keys becomes null; in the default branch the value key is always
            // added, so it is never empty there.
            if (json.length() > 0) {
                return json;
            }
            return null;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public final StatValue getRecordInfo(String placementId, int eventType, PlacementConfig config) {
        StatRecordStore recordCache = this.recordCache;
        PlacementStatCache placementRecordCache = recordCache.cache.get(placementId);
        int effectiveType = -1;
        // Filter mode 1 keys the query and cache by the event type; any other mode uses the shared
        // key -1.
        if (config.getFilterMode() == 1) {
            effectiveType = eventType;
        }
        // The records are reloaded when there is no cache, when the cached config no longer
        // matches, or when nothing is held under this key; a hit reuses the cached entries.
        if (placementRecordCache == null || !placementRecordCache.matches(config) || placementRecordCache.getEntries(effectiveType) == null) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            placementRecordCache = new PlacementStatCache();
            placementRecordCache.setConfig(config);
            int sampleCount = config.getLimit();
            // Days times 86,400,000 ms; for example, 7 days gives 604,800,000 ms.
            long windowMs = config.getDays() * 24 * 60 * 60 * 1000L;
            long fromTime = System.currentTimeMillis() - windowMs;
            // Query from the start of the first day in the window
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(fromTime);
            // Truncating to local midnight widens the window: with 1 day at 15:30, the query
            // starts at 00:00 the previous day, about 1.65 days back.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long beginningTime = calendar.getTimeInMillis();
            // The sample count caps how many rows the query returns.
            placementRecordCache.putEntries(effectiveType, recordCache.storage.queryList(placementId, effectiveType, beginningTime, sampleCount));
            recordCache.cache.put(placementId, placementRecordCache);
        } else {
            // A cache hit only records the latest event type and does not query the store.
            placementRecordCache.setLastEventType(eventType);
        }
        return placementRecordCache.getStatValue(effectiveType);
    }

    private void saveRecord(StatEntry entry) {
        entry.toString();
        String placementId = entry.getPlacementId();
        // The statistic is loaded before saving, so a status-4 entry also brings its config up to
        // date before the rate check.
        PlacementStatistic statistic = this.loadStatistic(placementId);
        AdCacheStore store = this.recordStore;
        if (store != null) {
            store.saveEntry(entry);
        }
        int eventCode = entry.getStatus();
        if (eventCode == 4) {
            this.updateRateIfChanged(placementId, statistic);
        }
    }

    /**
     * In realtime mode the value is read from the first status-4 record and falls back to -1 when
     * there are none or the field cannot be read; otherwise it is the stored user value.
     */
    private double calculateRevenue(String placementId, JSONArray impressionArray) {
        PlacementStatistic statistic = this.loadStatistic(placementId);
        double revenue = -1.0;
        if (statistic.isRealtimeMode()) {
            try {
                if (impressionArray != null && impressionArray.length() > 0) {
                    JSONObject entry = impressionArray.getJSONObject(0);
                    revenue = entry.getDouble(codec.StringDecoder.decode("", ""));
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return revenue;
        } else {
            statistic.getUserValue();
            revenue = statistic.getUserValue();
            return revenue;
        }
    }

    // Refreshes the placement config when the value moves into a different range.
    private void updateRateIfChanged(String placementId, PlacementStatistic statistic) {
        if (statistic == null) {
            return;
        }
        double[][] segments = statistic.getValueRanges();
        // No ranges configured means there is no bucket to compare, so no refresh is made.
        if (segments == null) {
            return;
        }
        // Realtime mode refreshes on every status-4 event without computing a value.
        if (statistic.isRealtimeMode()) {
            this.refreshPlacement(placementId);
            return;
        }
        double[] results = this.calculateRates(placementId, statistic);
        double newResult = results[0];
        double oldResult = results[1];
        if (newResult == oldResult) {
            return;
        }
        boolean bucketChanged = false;
        double[] newRange = null;
        double[] oldRange = null;
        // Non-positive values count as being in no bucket.
        if (newResult > 0.0) {
            newRange = findMatchingRange(segments, newResult);
        }
        if (oldResult > 0.0) {
            oldRange = findMatchingRange(segments, oldResult);
        }
        // A change of bucket is a move into or out of any bucket, or between two different ones.
        // For example, with ranges [[0,1],[1,5]], moving from 0.8 to 1.2 goes from [0,1] to [1,5]
        // and refreshes; 0.8 to 0.9 does not; 0.8 to 0 refreshes; two values that both fall
        // outside every range do not.
        if (newRange == null) {
            if (oldRange != null) {
                bucketChanged = true;
            }
        } else if (oldRange != null) {
            if (newRange[0] != oldRange[0] || newRange[1] != oldRange[1]) {
                bucketChanged = true;
            }
        } else {
            bucketChanged = true;
        }
        if (bucketChanged) {
            this.refreshPlacement(placementId);
        }
    }

    /**
     * Both ends are inclusive and the first match wins, so with [[0,1],[1,5]] the value 1.0 falls
     * in [0,1]. Entries without exactly two bounds are skipped.
     */
    private static double[] findMatchingRange(double[][] segments, double value) {
        for (double[] range : segments) {
            if (range.length != 2) {
                continue;
            }
            double low = range[0];
            double high = range[1];
            if (value >= low && value <= high) {
                return range;
            }
        }
        return null;
    }

    private void removeStatistic(String placementId) {
        // Clears both the cached statistic and the stored entries off the calling thread;
        // readyStatus is left unchanged.
        TaskScheduler.getInstance().runTaskAsync(new Runnable() {
            @Override
            public final void run() {
                StatDelegate.this.statisticCache.remove(placementId);
                StatDelegate.this.recordStore.deleteEntry(placementId);
            }
        });
    }
}
