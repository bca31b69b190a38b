/*
 * Keeps, for each request id, a price-ordered list of cached ad entries built from adapter
 * results, plus one AdCache3 group per request id and unit id pair. cacheAdsFromAdapter wraps an
 * adapter's ads into cache items, registers them in their group, and hands them to insertSorted,
 * which places the batch by price and then waterfall index. matchAds walks that list under the
 * per-request lock from ExtrasStore. It skips entries blocked by interval, frequency or ad-type
 * lists and evicts entries that are not ready or have expired. It returns the first usable entry,
 * an offer from AdAdapterCache, or an adapter loaded on the spot, and builds a JSON trace of each
 * decision for reporting. notifyWinner records the impression and then removes the shown ad
 * through onAdRemoved and removeAd.
 */
package com.anythink.core.common;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.MediationBidManager;
import com.anythink.core.basead.AdRequestDispatcher;
import com.anythink.core.bidding.BidCache;
import com.anythink.core.notice.BidNoticeHelper;
import com.anythink.core.common.cache.AdAdapterCache;
import com.anythink.core.common.cache.OfferCache;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdBatch;
import com.anythink.core.common.config2.AdBaseItem;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdCache3;
import com.anythink.core.common.config2.AdPlacement;
import com.anythink.core.common.config2.BaseBid;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.AdInfoHelper;
import com.anythink.core.common.device.AdapterFactory;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.frequency.FrequencyManager;
import com.anythink.core.frequency.IntervalGuard;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Process-wide singleton reached through getInstance; the constructor is private.
 */
public class AdCacheManager2 {

    private final String TAG = getClass().getSimpleName();

    /**
     * Request id mapped to a plain ArrayList of entries. The map is concurrent but the lists are
     * not, so every read or change of a list happens while holding the ExtrasStore lock for the
     * same key.
     */
    private ConcurrentHashMap<String, List<AdCacheItem>> adCache;
    /**
     * Keyed by buildKey(request id, unit id). An AdCache3 is created lazily in
     * cacheAdsFromAdapter, released from in onAdRemoved and returned by getGroup; these calls rely
     * only on the map's own concurrency, not on the request lock.
     */
    private ConcurrentHashMap<String, AdCache3> groupMap;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile AdCacheManager2 sInstance;

    /**
     * 构造缓存键
     */
    private static String buildKey(String requestId, String unitGroupId) {
        // The same composition is used by cacheAdsFromAdapter, onAdRemoved and getGroup, so all
        // three must pass the request id first and the unit id second to hit the same entry.
        return android.support.v4.media.g_2.f(requestId, unitGroupId);
    }

    /**
     * 重新排列 请求id 对应缓存队列的广告
     */
    public final void sortPlacement(String requestId) {
        // Uses AdCacheItem's natural ordering. Taking the same lock as insertSorted and matchAds
        // keeps the sort from interleaving with an insertion or an iteration of the same list.
        synchronized (ExtrasStore.getInstance().getLock(requestId)) {
            List<AdCacheItem> list = adCache.get(requestId);
            if (list != null) {
                Collections.sort(list);
            }
        }
    }

    /**
     * 从缓存队列中移除广告
     */
    public final void removeAd(AdCacheItem adCacheItem) {
        // A null item is ignored.
        if (adCacheItem == null) {
            return;
        }
        OfferInfo offerInfo = adCacheItem.getTrackingInfo();
        String requestId = offerInfo.getRequestId();
        // The lock and list key come from the item's own tracking info, so a caller only needs the
        // item, not its request id.
        synchronized (ExtrasStore.getInstance().getLock(requestId)) {
            List<AdCacheItem> list = adCache.get(requestId);
            if (list != null) {
                list.remove(adCacheItem);
            }
        }
    }

    public static AdCacheManager2 getInstance() {
        // The first check skips locking on the common path; the second, inside the class lock,
        // stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (AdCacheManager2.class) {
                if (sInstance == null) {
                    sInstance = new AdCacheManager2();
                }
            }
        }

        return sInstance;
    }

    /**
     * 根据广告源状态释放缓存或重新发起请求
     */
    private static void handleUnitGroupStatus(String requestId, AdCandidate adCandidate) {
        // Status 4 dispatches a fresh request for the same request id, unit id and ad type.
        // Statuses 3 and 7 release the adapter holder and, when the unit carries a non-empty
        // token, record that token with OfferCache. Every other status does nothing.
        if (adCandidate == null) {
            return;
        }
        StringDecoder.decode("", "");
        adCandidate.getUnitId();
        StringDecoder.decode("", "");
        adCandidate.getStatus();
        StringDecoder.decode("", "");
        adCandidate.getAdTypeCode();
        int adStatus = adCandidate.getStatus();
        switch (adStatus) {
            case 4:
                AdRequestDispatcher.init();
                Context context = SdkManager.getInstance().getAppContext();
                AdRequestDispatcher.init();
                AdRequestDispatcher.dispatch(context, AdRequestDispatcher.buildRequest(requestId, adCandidate.getUnitId(), adCandidate.getAdTypeCode()));
                return;
            case 3:
            case 7:
                BaseBid baseBid = adCandidate.getUnit();
                // The holder is released before the token check, so it is freed even when there is
                // no token.
                AdAdapterCache.getInstance().releaseAdHolder(requestId, adCandidate.getUnitId());
                if (baseBid != null && !TextUtils.isEmpty(baseBid.token)) {
                    OfferCache.getInstance().recordRequest(SdkManager.getInstance().getAppContext(), baseBid.token);
                }
                return;
            default:
        }

    }

    /**
     * 放入缓存
     */
    public final List<AdCacheItem> cacheAdsFromAdapter(String requestId, ATBaseAdAdapter adapter, List<? extends BaseAd> baseAdList, long timeout) {
        // Returns the items it created, which are the same objects placed into the request's
        // cached list, so callers that edit them also change the cached entries. When baseAdList
        // is null or empty, a single entry holding only the adapter is created instead of one per
        // ad. Either way the list has at least one item when it reaches insertSorted. Each entry
        // gets the current wall-clock time as its cache time, the given timeout as its valid time,
        // and the unit group's create time as its max age.
        AdCandidate unitGroup = adapter.getUnitGroupInfo();
        AdBaseItem trackingInfo = adapter.getTrackingInfo();

        String key = buildKey(requestId, adapter.getUnitGroupInfo().getUnitId());
        AdCache3 group = groupMap.get(key);
        // The group is created on the first result for this key and reused afterwards; its max
        // size is refreshed from the unit group on every call.
        if (group == null) {
            group = new AdCache3(requestId, unitGroup.getUnitId());
            groupMap.put(key, group);
        }
        group.setMaxSize(unitGroup.getMaxSize());

        ArrayList<AdCacheItem> list = new ArrayList<>();

        if (baseAdList != null && baseAdList.size() > 0) {

            for (BaseAd baseAd : baseAdList) {
                // Each ad gets its own copy of the adapter's tracking info, so later per-entry
                // edits such as window height or trace data made in matchAds do not leak between
                // ads of one batch.
                baseAd.setTrackingInfo(adapter.getTrackingInfo().copy());

                AdCacheItem adCacheItem = new AdCacheItem();

                adCacheItem.setAdapter(adapter);
                adCacheItem.setBaseAd(baseAd);
                adCacheItem.setCacheTime(System.currentTimeMillis());
                adCacheItem.setValidTime(timeout);
                adCacheItem.setMaxAge(unitGroup.getCreateTime());

                list.add(adCacheItem);
            }
            AdBatch adBatch = new AdBatch(trackingInfo.getPlacementId(), list);
            // The batch is registered in the group under the placement id from the adapter's
            // tracking info.
            group.putEntry(trackingInfo.getPlacementId(), adBatch);
        } else {

            // An entry with an adapter but no BaseAd; matchAds still tests it through isReady and
            // isWithinValidTime like any other entry.
            AdCacheItem adCacheItem = new AdCacheItem();

            adCacheItem.setAdapter(adapter);
            adCacheItem.setCacheTime(System.currentTimeMillis());
            adCacheItem.setValidTime(timeout);
            adCacheItem.setMaxAge(unitGroup.getCreateTime());

            list.add(adCacheItem);

            AdBatch adBatch = new AdBatch(trackingInfo.getPlacementId(), list);
            group.putEntry(trackingInfo.getPlacementId(), adBatch);
        }



        if (list.size() == 0) {
            return list;
        }
        // The request id is the key of the shared list, even though insertSorted names its
        // parameter placementId.
        insertSorted(requestId, list);

        return list;
    }

    /**
     * 添加缓存
     */
    private void insertSorted(String placementId, List<AdCacheItem> newAdList) {
        // Inserts the whole batch as one block in front of the first existing entry it outranks.
        // The price comes from CommonUtils.getPrice on the first new entry's unit group, since all
        // entries of a batch share one adapter. A higher price wins; on equal price, the lower
        // waterfall index wins. For example, with existing prices 5.0, 3.0 (index 4), 1.0 and a
        // new batch at 3.0 with index 2, the batch goes in at position 1. A new price of 0.5 beats
        // nothing and is appended. The batch must not be empty, because of get(0).
        synchronized (ExtrasStore.getInstance().getLock(placementId)) {
            List<AdCacheItem> adList = adCache.get(placementId);
            if (adList == null) {
                adList = new ArrayList<>();
                adCache.put(placementId, adList);
            }

            if (adList.size() != 0) {
                AdCandidate newUnitGroup = newAdList.get(0).getAdapter().getUnitGroupInfo();
                double newEcpm = CommonUtils.getPrice(newUnitGroup);
                boolean flag;
                for (int i = 0; i < adList.size(); i++) {
                    AdCandidate currentUnitGroup = adList.get(i).getAdapter().getUnitGroupInfo();
                    double currentEcpm = CommonUtils.getPrice(currentUnitGroup);
                    flag = false;

                    if (newEcpm > currentEcpm) {
                        flag = true;
                    } else if (newEcpm == currentEcpm && newUnitGroup.getWaterfallIndex() < currentUnitGroup.getWaterfallIndex()) {
                        flag = true;
                    }

                    if (flag) {
                        // addAll shifts the list, so the loop must stop at once rather than keep
                        // comparing shifted entries.
                        adList.addAll(i, newAdList);
                        break;
                    }

                    // Reached only when no existing entry was outranked, which includes ties that
                    // have an equal or higher waterfall index; the batch then goes after
                    // everything.
                    if (i == adList.size() - 1) {
                        adList.addAll(newAdList);
                        break;
                    }
                }
            } else {
                adList.addAll(newAdList);
            }
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it freely. It returns null, not
     * an empty list, when nothing is cached. The emptiness test runs before locking, so a list
     * cleared in between yields an empty copy.
     */
    public final List<AdCacheItem> getCachedAds(String requestId) {
        List<AdCacheItem> list = adCache.get(requestId);
        if (list != null && list.size() > 0) {
            Object lock = ExtrasStore.getInstance().getLock(requestId);
            List<AdCacheItem> adCacheItemList = new ArrayList<>();
            synchronized (lock) {
                adCacheItemList.addAll(list);
            }
            return adCacheItemList;
        } else {
            return null;
        }
    }

    /**
     * Returns the head of matchAds with every reporting flag off. Stale entries are still evicted
     * as a side effect. The outer lock is the same monitor matchAds takes again, which Java allows
     * because monitors are reentrant.
     */
    public final AdCacheItem pollAd(Context context, String requestId) {
        synchronized (ExtrasStore.getInstance().getLock(requestId)) {
            List<AdCacheItem> originList = matchAds(context, requestId, false, false, false, null, null);
            if (originList != null && originList.size() > 0) {
                return originList.get(0);
            }
            return null;
        }
    }

    /**
     * Same as pollAd but passes the reporting flags, extras and placement through, so matchAds
     * sends its request and info events.
     */
    public final AdCacheItem pollAdWithReport(Context context, String requestId, boolean isRequest, boolean fineRequest, Map<String, Object> localMap, AdPlacement adPlacement) {
        synchronized (ExtrasStore.getInstance().getLock(requestId)) {
            List<AdCacheItem> originList = matchAds(context, requestId, isRequest, fineRequest, false, localMap, adPlacement);
            if (originList != null && originList.size() > 0) {
                return originList.get(0);
            }
            return null;
        }
    }

    /**
     * In load mode (isLoad) it returns every usable cached entry in list order and never null.
     * Otherwise it returns a one-element list, or null when nothing can be served or the placement
     * has no config. Entries blocked by interval, frequency or type rules stay cached; entries
     * that are not ready or out of their valid time are removed. Every skipped, evicted or chosen
     * entry appends one trace object to jsonArray, which is stored on the chosen offer and sent
     * with the reports.
     */
    public final List<AdCacheItem> matchAds(Context context, String requestId, boolean isRequest, boolean fineRequest, boolean isLoad, Map<String, Object> extraMap, AdPlacement adPlacement) {

        Object lock = ExtrasStore.getInstance().getLock(requestId);
        // Start of the whole match. The elapsed time since this point is sent as the duration in
        // the request reports.
        long start = SystemClock.elapsedRealtime();

        synchronized (lock) {

            PlacementConfig2 placementConfig = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext()).getPlacementConfig(requestId);
            if (placementConfig == null) {
                return null;
            }

            // Ad-type allow list. When non-empty, an entry whose type code is missing from it is
            // skipped with trace status 5.
            List<String> adWhiteList = SdkManager.getInstance().getPlacementAdList(requestId);

            // Ad-type exclude list. When non-empty, an entry whose type code is in it is skipped
            // with trace status 6.
            List<String> subWhiteList = SdkManager.getInstance().getPlacementSubList(requestId);

            // A cached offer from AdAdapterCache that can replace a cheaper list entry or serve on
            // its own when the list yields nothing.
            AdCacheItem bestByAlgorithm = AdAdapterCache.getInstance().getCachedOffer(requestId);

            ArrayList<AdCacheItem> filteredList = new ArrayList<>();

            List<AdCacheItem> originList = adCache.get(requestId);

            JSONArray jsonArray = new JSONArray();
            if (originList != null) {

                Iterator<AdCacheItem> iterator = originList.iterator();

                while (iterator.hasNext()) {
                    AdCacheItem adCacheItem = iterator.next();

                    if (adCacheItem == null) {
                        // Null slots are dropped through the iterator, the only safe way to remove
                        // while iterating.
                        iterator.remove();
                        continue;
                    }

                    AdCandidate adCandidate = adCacheItem.getAdapter().getUnitGroupInfo();
                    // The header-bid index is recorded in the trace and on the chosen offer as its
                    // window height.
                    int windowHeight = adCandidate.getHeaderBidIndex();

                    // When the current placement config still lists this unit, its candidate is
                    // used for the interval and frequency checks, so those rules follow the latest
                    // config rather than the one cached with the entry.
                    AdCandidate targetCandidate = placementConfig.getCandidateById(adCandidate.getUnitId());
                    // Interval-limited entries are skipped with trace status 3 and stay in the
                    // cache for a later call.
                    if (IntervalGuard.getInstance().isIntervalLimited(requestId, targetCandidate == null ? adCandidate : targetCandidate)) {
                        appendTraceEntry(jsonArray, windowHeight, adCandidate.getUnitId(), adCandidate.getAdTypeCode(), "", false, 3);
                        continue;
                    }

                    FrequencyManager frequencyManager = FrequencyManager.getInstance(SdkManager.getInstance().getAppContext());
                    AdCandidate frequencyCandidate = (targetCandidate != null) ? targetCandidate : adCandidate;
                    // Frequency-capped entries are skipped with trace status 2 and also stay
                    // cached.
                    if (frequencyManager.isOfferCapped(requestId, frequencyCandidate, placementConfig.getFormatId())) {
                        appendTraceEntry(jsonArray, windowHeight, adCandidate.getUnitId(), adCandidate.getAdTypeCode(), "", false, 2);
                        continue;
                    }

                    // Records which type lists were applied: 0 for none, 1 for the allow list
                    // only, 2 whenever the exclude list was applied. It is stored through
                    // setRetryDelay on the chosen offer.
                    int step = 0;


                    if (adWhiteList != null && adWhiteList.size() > 0) {
                        int adType = adCandidate.getAdTypeCode();
                        if (!adWhiteList.contains(String.valueOf(adType))) {
                            appendTraceEntry(jsonArray, windowHeight, adCandidate.getUnitId(), adCandidate.getAdTypeCode(), "", false, 5);
                            continue;
                        }
                        step = 1;
                    }

                    if (subWhiteList != null && subWhiteList.size() > 0) {
                        int adType = adCandidate.getAdTypeCode();
                        if (subWhiteList.contains(String.valueOf(adType))) {
                            appendTraceEntry(jsonArray, windowHeight, adCandidate.getUnitId(), adCandidate.getAdTypeCode(), "", false, 6);
                            continue;
                        }
                        step = 2;
                    }

                    long start2 = SystemClock.elapsedRealtime();

                    // Both readiness and valid time must hold; failing either evicts the entry in
                    // the else branch below.
                    boolean isReady = adCacheItem.isReady();
                    boolean isValid = adCacheItem.isWithinValidTime();


                    OfferInfo offerInfo = adCacheItem.getTrackingInfo();
                    if (isReady && isValid) {

                        if (isRequest) {
                            EventTracker.reportPeriodicStatus(StringDecoder.decode("", ""), offerInfo.getRequestId3(), requestId, offerInfo.getPlacementId3(), offerInfo.getAdFormat(), placementConfig.getFormatId(), SystemClock.elapsedRealtime() - start2);
                        }
                        ATBaseAdAdapter adAdapter = adCacheItem.getAdapter();
                        // Status -1 leaves the status field out of this trace object. The trace is
                        // serialized after this entry is appended, so the stored trace ends with
                        // the chosen entry.
                        appendTraceEntry(jsonArray, windowHeight, adCandidate.getUnitId(), adCandidate.getAdTypeCode(), adAdapter.getInternalNetworkSDKVersion(), true, -1);
                        offerInfo.setTrackingUrls(jsonArray.toString());
                        offerInfo.setWindowHeight(windowHeight);
                        offerInfo.setRetryDelay(step);

                        // In load mode every usable entry is collected and the scan goes on
                        // instead of returning the first one.
                        if (isLoad) {
                            filteredList.add(adCacheItem);
                            continue;
                        }

                        // The AdAdapterCache offer takes the place of this entry only if it is
                        // strictly pricier and passes the type lists. passesFilters appends its
                        // own rejection trace when it fails.
                        if (bestByAlgorithm != null && CommonUtils.getPrice(bestByAlgorithm.getAdapter().getUnitGroupInfo()) > CommonUtils.getPrice(adCacheItem.getAdapter().getUnitGroupInfo()) && passesFilters(bestByAlgorithm, jsonArray, adWhiteList, subWhiteList)) {
                            filteredList.add(bestByAlgorithm);
                        } else {
                            filteredList.add(adCacheItem);
                        }
                        if (isRequest) {
                            // Here filteredList holds just the entry added above.
                            AdCacheItem adCacheItem2 = filteredList.size() > 0 ? filteredList.get(0) : null;
                            long rt3 = SystemClock.elapsedRealtime() - start;
                            EventTracker.reportAdRequestAsync(offerInfo.getRequestId3(), requestId, true, -1, placementConfig, adCacheItem2, jsonArray.toString(), "", extraMap, adPlacement, rt3);
                        }
                        // Because the list is kept price-ordered, the first usable entry is the
                        // highest-ranked one.
                        return filteredList;
                    } else {
                        if (isRequest) {
                            EventTracker.reportPeriodicStatus(StringDecoder.decode("", ""), offerInfo.getRequestId3(), requestId, offerInfo.getPlacementId3(), offerInfo.getAdFormat(), placementConfig.getFormatId(), SystemClock.elapsedRealtime() - start2);
                        }

                        // The reference count is read before removal. A count of zero or below
                        // sends the default display notice through BidNoticeHelper.
                        int remainingRequests = adCacheItem.getRefCount();
                        adCacheItem.isDestroyed();
                        if (remainingRequests <= 0) {
                            BidNoticeHelper.notifyDisplayDefault(adCacheItem);
                        }

                        // The entry leaves the list through the iterator, and onAdRemoved then
                        // releases its group slot and may start a new request for its unit.
                        iterator.remove();
                        onAdRemoved(adCacheItem);

                        // A trace is written only when the count is exactly zero, with status 0
                        // when the entry was not ready and 1 when it was ready but out of its
                        // valid time.
                        if (remainingRequests == 0) {
                            appendTraceEntry(jsonArray, windowHeight, adCandidate.getUnitId(), adCandidate.getAdTypeCode(), "", false, !isReady ? 0 : 1);
                        }

                    }
                }
            }

            // Load mode ends here with whatever was collected, possibly an empty list.
            if (isLoad) {
                return filteredList;
            }


            // Nothing cached could be served, so the AdAdapterCache offer is used alone if it
            // passes the type lists.
            if (bestByAlgorithm != null && passesFilters(bestByAlgorithm, jsonArray, adWhiteList, subWhiteList)) {
                filteredList.add(bestByAlgorithm);

                if (isRequest) {
                    ATBaseAdAdapter adAdapter2 = bestByAlgorithm.getAdapter();
                    long rt5 = SystemClock.elapsedRealtime() - start;
                    EventTracker.reportAdRequestAsync(adAdapter2.getTrackingInfo().getPlacementId(), requestId, true, -1, placementConfig, bestByAlgorithm, jsonArray.toString(), "", extraMap, adPlacement, rt5);
                }
                return filteredList;
            }

            // Because && binds tighter than ||, this is true for policy mode 1, or for mode 2 only
            // when fineRequest is set.
            boolean hasFreePolicy = placementConfig.getPolicyMode() == 1 || placementConfig.getPolicyMode() == 2 && fineRequest;
            List<AdCandidate> currentUnitGroups = placementConfig.getCandidates();

            // The status is looked up by request id and the format id as a string. The current
            // request id falls back to an empty string when no status or id exists.
            AdStatus currentAdStatus = ExtrasStore.getInstance().getAdStatus(requestId, placementConfig.getFormatId() + "");
            String currentRequestId = currentAdStatus != null && currentAdStatus.getCurrentRequestId() != null ? currentAdStatus.getCurrentRequestId() : "";

            // 缓存中没有可用广告时，尝试直接使用已预加载的广告源
            if (currentUnitGroups != null && currentUnitGroups.size() > 0 && hasFreePolicy) {
                // The first candidate whose bid tag contains the returned string, as a substring,
                // is picked for an immediate load. An empty or null string picks nothing.
                String downloadGroupId = ReflectionBridge.getInstance().invokeGetString(context, requestId);
                AdCandidate targetForDownload = null;
                if (!TextUtils.isEmpty(downloadGroupId)) {
                    for (AdCandidate candidate : currentUnitGroups) {
                        if (candidate.getBidTag() != null && candidate.getBidTag().contains(downloadGroupId)) {
                            targetForDownload = candidate;
                            break;
                        }
                    }
                }
                if (targetForDownload != null) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    // The picked candidate goes through the same allow and exclude checks as
                    // passesFilters, with window height -1 in the trace, and is dropped on
                    // failure.
                    if (!CommonUtils.isListEmptyOrContains(adWhiteList, StringDecoder.decode("", ""))) {
                        appendTraceEntry(jsonArray, -1, targetForDownload.getUnitId(), targetForDownload.getAdTypeCode(), "", false, 5);
                        targetForDownload = null;
                    } else if (CommonUtils.listContains(subWhiteList, StringDecoder.decode("", ""))) {
                        appendTraceEntry(jsonArray, -1, targetForDownload.getUnitId(), targetForDownload.getAdTypeCode(), "", false, 6);
                        targetForDownload = null;
                    }
                }
                if (targetForDownload != null) {

                    Map<String, Object> localExtras = placementConfig.buildExtras(requestId, currentRequestId, targetForDownload);
                    localExtras.put(StringDecoder.decode("", ""), Boolean.TRUE);

                    try {
                        ATBaseAdAdapter adapter = AdapterFactory.createAdapter(targetForDownload);
                        // The adapter is initialised with the built extras and the request's local
                        // extras. Only a true result goes on to the readiness check.
                        boolean hasResult = adapter.internalInitNetworkObjectByPlacementId(context, localExtras, ExtrasStore.getInstance().getLocalExtras(requestId));
                        if (hasResult) {
                            prepareAdapter(adapter, currentRequestId, requestId, placementConfig, targetForDownload, extraMap);
                            BaseAd baseAd = null;
                            // For one format id the adapter must produce a BaseAd object to count
                            // as ready. For every other format, internalIsAdReady decides, and the
                            // entry is then cached without a BaseAd.
                            boolean isReady2 = TextUtils.equals(String.valueOf(placementConfig.getFormatId()), StringDecoder.decode("", "")) ? hasResult && (baseAd = adapter.getBaseAdObject(context)) != null : hasResult && adapter.internalIsAdReady();
                            if (isReady2) {
                                ArrayList<BaseAd> newAdList = null;
                                if (baseAd != null) {
                                    newAdList = new ArrayList<>();
                                    baseAd.setTrackingInfo(adapter.getTrackingInfo().copy());
                                    newAdList.add(baseAd);
                                }
                                long timeoutMillis = targetForDownload.getTimeoutMillis();

                                // This caches the new adapter into the same request list.
                                // insertSorted takes the request lock again, which is allowed
                                // because the monitor is reentrant.
                                List<AdCacheItem> winnerList = cacheAdsFromAdapter(requestId, adapter, newAdList, timeoutMillis);
                                if (winnerList.size() <= 0) {
                                    return filteredList;
                                }
                                for (AdCacheItem itm : winnerList) {
                                    OfferInfo item = itm.getTrackingInfo();

                                    // Entries made by this on-the-spot load are marked loaded, get
                                    // window height 0, and carry the trace gathered so far.
                                    item.isLoaded = 1;
                                    item.setWindowHeight(0);
                                    item.setTrackingUrls(jsonArray.toString());

                                    if (isRequest) {
                                        EventTracker.reportAdRequest(item.getRequestId3(), requestId, true, -1, placementConfig, itm, jsonArray.toString(), targetForDownload.getBidTag(), extraMap, adPlacement);
                                    }
                                }

                                filteredList.add(winnerList.get(0));
                                return filteredList;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }

            }

            if (isRequest) {
                // The failure report carries code 5 when the current status says a load is in
                // progress, and 1 otherwise. A simple event is sent first when no status exists
                // for this request.
                boolean isRequesting = currentAdStatus != null ? currentAdStatus.isLoading() : false;
                if (currentAdStatus == null) {
                    EventTracker.reportSimpleEvent(StringDecoder.decode("", ""), new StringBuilder(StringDecoder.decode("", "")).append(requestId).append(StringDecoder.decode("", "")).append(placementConfig.getFormatId()).toString(), SdkManager.getInstance().getSdkId());

                }

                long rt6 = SystemClock.elapsedRealtime() - start;

                EventTracker.reportAdRequestAsync(currentRequestId, requestId, false, (isRequesting ? 5 : 1), placementConfig, null, jsonArray.toString(), "", extraMap, adPlacement, rt6);
            }
            if (fineRequest) {
                // The info event is sent whenever fineRequest is set, independent of isRequest.
                EventTracker.reportAdInfo(currentRequestId, requestId, placementConfig, 1, jsonArray.toString(), extraMap);
            }
        }
        return null;
    }


    /**
     * Used for the AdAdapterCache offer. The allow-list check comes first, and the first failing
     * list appends a trace with window height -1 using the offer's placementId3 and ad format,
     * then returns false.
     */
    private static boolean passesFilters(AdCacheItem adCacheItem, JSONArray jsonArray, List<String> list, List<String> list2){
        if (!CommonUtils.isListEmptyOrContains(list, StringDecoder.decode("", ""))) {

            OfferInfo offerInfo = adCacheItem.getTrackingInfo();
            appendTraceEntry(jsonArray, -1, offerInfo.getPlacementId3(), offerInfo.getAdFormat(), "",false,5);
            return false;
        }

        if (CommonUtils.listContains(list2, StringDecoder.decode("", ""))) {

            OfferInfo offerInfo = adCacheItem.getTrackingInfo();
            appendTraceEntry(jsonArray, -1, offerInfo.getPlacementId3(), offerInfo.getAdFormat(), "",false,6);
            return false;
        }
        return true;

    }

    private static void prepareAdapter(ATBaseAdAdapter adapter, String currentId, String requestId, PlacementConfig2 configManager, AdCandidate unitGroup, Map<String, Object> extraMap) {
        // The local extras map must be non-null here. The refresh count stays 0 when the key is
        // absent or its value is not an Integer.
        Map<String, Object> map = ExtrasStore.getInstance().getLocalExtras(requestId);
        int refreshCount = 0;
        if (map.containsKey(StringDecoder.decode("", ""))) {
            try {
                refreshCount = (Integer) map.get(StringDecoder.decode("", ""));
            } catch (Throwable ignored) {
            }
        }
        // Builds fresh tracking info at index 0 for an adapter loaded outside the normal waterfall
        // and applies it to that adapter, with refresh turned off.
        OfferInfo offerInfo = AdInfoHelper.createRequestInfo(currentId, requestId, configManager, 0, refreshCount, extraMap, null);

        int index = 0;
        AdInfoHelper.fillOfferInfo(offerInfo, unitGroup, index, true);
        AdInfoHelper.applyAdapterInfo(adapter, offerInfo, unitGroup);
        offerInfo.clickPosition = 3;
        offerInfo.setUnitId(adapter.getInternalNetworkPlacementId());
        adapter.setRefresh(false);
    }


    /**
     * Adds one decision record to the trace. adReady is written as 1 or 0, and the status field is
     * omitted when status is -1. A JSON error is printed, and the possibly incomplete object is
     * still appended.
     */
    private static void appendTraceEntry(JSONArray jsonArray, int windowHeight, String unitGroupId, int format, String version, boolean adReady, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode("", ""), windowHeight);
            jsonObject.put(StringDecoder.decode("", ""), unitGroupId);
            jsonObject.put(StringDecoder.decode("", ""), format);
            jsonObject.put(StringDecoder.decode("", ""), version);
            jsonObject.put(StringDecoder.decode("", ""), adReady ? 1 : 0);
            if (status != -1) {
                jsonObject.put(StringDecoder.decode("", ""), status);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
    }

    /**
     * 处理广告源状态并释放广告占用的缓存位置
     */
    public final void onAdRemoved(AdCacheItem adCacheItem) {
        // Handles the unit group's status, then releases the item from its AdCache3 group, found
        // by the request id and the tracking info's placementId3. It does not take the item out of
        // the request list; callers do that themselves, through the iterator in matchAds or
        // through removeAd elsewhere.
        if (adCacheItem == null) {
            return;
        }
        OfferInfo offerInfo = adCacheItem.getTrackingInfo();
        String requestId = offerInfo.getRequestId();
        AdCandidate adCandidate = adCacheItem.getAdapter().getUnitGroupInfo();
        handleUnitGroupStatus(requestId, adCandidate);
        String aKey = buildKey(offerInfo.getRequestId(), offerInfo.getPlacementId3());
        AdCache3 group = groupMap.get(aKey);
        if (group == null) {
            return;
        }
        group.release(adCacheItem);
    }

    /**
     * Removes, notifies and destroys the first entry whose placementId3 equals the unit group's id
     * and whose requestId3 equals unitGroupId.
     */
    public final void removeMatchingAd(String requestId, AdCandidate unitGroup, String unitGroupId) {

        synchronized (ExtrasStore.getInstance().getLock(requestId)) {

            List<AdCacheItem> currentCacheAdItems = adCache.get(requestId);
            if (currentCacheAdItems != null) {
                Iterator<AdCacheItem> iterator = currentCacheAdItems.iterator();

                while (iterator.hasNext()) {
                    AdCacheItem cacheItem = iterator.next();
                    OfferInfo offerInfo = cacheItem.getTrackingInfo();
                    if (!TextUtils.equals(offerInfo.getPlacementId3(), unitGroup.getUnitId()) || !TextUtils.equals(offerInfo.getRequestId3(), unitGroupId)) {
                        continue;
                    }
                    onAdRemoved(cacheItem);
                    // removeAd changes the list behind the iterator, which is only acceptable
                    // because the loop breaks right after without calling next again.
                    removeAd(cacheItem);
                    cacheItem.destroy2();
                    break;
                }
            }
        }

    }

    /**
     * Updates the status with the winner's price, or sends a simple event when no status exists.
     * It then schedules the impression work: frequency and interval records, removal from the
     * group and the list, and the winner notice to the bid manager. Removal happens only when the
     * scheduled task runs, so until then the entry is still in the list and matchAds can see it.
     * Nothing happens when the winner has no tracking info.
     */
    public final void notifyWinner(Context context, final AdCacheItem winnerAd) {

        final ATBaseAdAdapter adapter = winnerAd.getAdapter();
        final OfferInfo offerInfo = winnerAd.getTrackingInfo();

        // The price stays 0.0 when the adapter or its unit group is missing.
        double finalPrice2 = 0.0;
        final AdCandidate adCandidate = adapter != null ? adapter.getUnitGroupInfo() : null;

        if (offerInfo != null) {
            AdStatus currentAdStatus = ExtrasStore.getInstance().getAdStatus(offerInfo.getRequestId(), offerInfo.getSessionId());
            if(currentAdStatus != null){
                if (adCandidate != null) {
                    finalPrice2 = CommonUtils.getPrice(adCandidate);
                }
                currentAdStatus.updateBidPrice(offerInfo.getRequestId3(), finalPrice2, adCandidate);
            } else {
                EventTracker.reportSimpleEvent(StringDecoder.decode("", ""), new StringBuilder(StringDecoder.decode("", "")).append(offerInfo.getRequestId()).append(StringDecoder.decode("", "")).append(offerInfo.getSessionId()).append(StringDecoder.decode("", "")).append(offerInfo.getPlacementId3()).toString(), SdkManager.getInstance().getSdkId());
            }
            TaskScheduler.getInstance().postWithCondition(new Runnable() {
                @Override
                public final void run() {

                    FrequencyManager frequencyManager = FrequencyManager.getInstance(context);
                    frequencyManager.recordImpression(offerInfo.getSessionId(), offerInfo.getRequestId(), offerInfo.getPlacementId3());

                    IntervalGuard.getInstance();
                    // Both the request-wide last time and the per-unit timestamp are stored;
                    // matchAds checks them on later calls through isIntervalLimited.
                    IntervalGuard.saveLastTime(offerInfo.getRequestId());
                    IntervalGuard.getInstance().saveTimestamp(offerInfo.getRequestId(), offerInfo.getPlacementId3());

                    onAdRemoved(winnerAd);
                    removeAd(winnerAd);

                    MediationBidManager bidManager = BidCache.getInstance().getBidManager();
                    if (bidManager != null) {
                        bidManager.notifyWinnerDisplay(offerInfo.getRequestId(), adapter.getUnitGroupInfo());
                    }

                }
            }, 2, true);
        }
    }

    /** Number of cached ads per placement. */
    public final Map<String, Integer> getCachedCounts() {
        // Each list's size is read under its own lock, so the counts for different keys are not
        // taken at one single moment.
        Map<String, Integer> counts = new java.util.HashMap<>();
        for (Map.Entry<String, List<AdCacheItem>> entry : adCache.entrySet()) {
            synchronized (ExtrasStore.getInstance().getLock(entry.getKey())) {
                counts.put(entry.getKey(), entry.getValue().size());
            }
        }
        return counts;
    }

    /** A new load of the placement starts: drops the ads that can no longer be shown. */
    public final void onNewRequest(String placementId) {
        // Drops null, destroyed or expired entries and releases each non-null one through
        // onAdRemoved. Unlike matchAds, it sends no bid notice and writes no trace.
        synchronized (ExtrasStore.getInstance().getLock(placementId)) {
            List<AdCacheItem> list = adCache.get(placementId);
            if (list == null) {
                return;
            }
            Iterator<AdCacheItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                AdCacheItem item = iterator.next();
                if (item == null || item.isDestroyed() || !item.isWithinValidTime()) {
                    iterator.remove();
                    if (item != null) {
                        onAdRemoved(item);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no adapter result has been cached for this request and unit pair.
     */
    public final AdCache3 getGroup(String requestId, AdCandidate unitGroup) {
        String aKey = buildKey(requestId, unitGroup.getUnitId());
        return groupMap.get(aKey);

    }

    private AdCacheManager2() {
        // Both maps start with a small initial capacity of 2 and grow as keys are added.
        this.adCache = new ConcurrentHashMap<>(2);
        this.groupMap = new ConcurrentHashMap<>(2);
    }
}
