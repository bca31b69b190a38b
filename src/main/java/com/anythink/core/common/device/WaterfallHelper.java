/*
 * Builds the candidate lists for one ad request and removes the units that may not be requested.
 * buildWaterfallResult loads four lists (bidding, primary, waterfall, secondary) through
 * AdUnitParser. On an open request it trims the bidding list by a price strategy and refreshes
 * prices through PriceHistoryCache. It then runs filterOffers on each list, which drops units hit
 * by frequency caps, intervals, cooldowns, block lists or suppression. Later, applyLists moves
 * backup and fallback candidates that already hold a cached ad or an unexpired bid into the top
 * list, and assignRanks records sort and rank indexes after a weighted shuffle.
 */
package com.anythink.core.common.device;

import androidx.annotation.WorkerThread;

import com.anythink.core.ad.AdUnitParser;
import com.anythink.core.ad.PlacementConfig;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.bidding.BidCache;
import com.anythink.core.notice.BidNoticeHelper;
import com.anythink.core.common.AdCacheManager2;
import com.anythink.core.common.CapController;
import com.anythink.core.common.ExtrasStore;
import com.anythink.core.common.callback.OfferCallback;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCache2;
import com.anythink.core.common.config2.AdCache3;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidOffer;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.ExtrasRule;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.config2.WaterfallResult;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.frequency.FrequencyManager;
import com.anythink.core.frequency.IntervalGuard;
import com.anythink.core.pricing.NetworkConfig;
import com.anythink.core.pricing.PriceHistoryCache;
import com.anythink.core.placement.stat.StatValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import strings.StringDecoder;

/**
 * Builds the lists of ad units for a placement request and
 * filters out the units that may not be requested.
 */
public final class WaterfallHelper {

    private static final String TEXT = StringDecoder.decode("", "");

    public static Random random = new Random();

    /**
     * Builds the waterfall result for a placement and request,
     * with blocked units filtered out.
     * Returns null if the placement config is null.
     */
    @WorkerThread
    public static final WaterfallResult buildWaterfallResult(PlacementConfig2 placementConfig2, OfferInfo offerInfo) {
        // Each branch below assigns all four lists, so none is null when they are summed and
        // filtered.
        List<AdCandidate> biddingUnits;
        List<AdCandidate> primaryUnits;
        List<AdCandidate> waterfallUnits;
        List<AdCandidate> secondaryUnits;

        // A null config returns before offerInfo is touched, so a null offerInfo gets through only
        // in this case.
        if (placementConfig2 == null) {
            return null;
        }

        // A closed request gets no bidding, waterfall or secondary units and no price refresh;
        // only primary units parsed from the raw unit data are used.
        if (offerInfo.isClosed()) {
            StringDecoder.decode("", "");
            offerInfo.getRequestId();
            StringDecoder.decode("", "");
            offerInfo.getTraceId();
            StringDecoder.decode("", "");
            // The empty lists are new mutable lists, since filterOffers iterates over every list
            // and may remove from it.
            List<AdCandidate> arrayList = new ArrayList<>();
            primaryUnits = AdUnitParser.parseUnits(placementConfig2, placementConfig2.getUnitData());

            biddingUnits = arrayList;
            waterfallUnits = new ArrayList<>();
            secondaryUnits = new ArrayList<>();
        } else {
            StringDecoder.decode("", "");
            offerInfo.getRequestId();
            StringDecoder.decode("", "");
            offerInfo.getTraceId();
            StringDecoder.decode("", "");
            // The bidding list is trimmed right after loading, so the price refresh below and
            // filtering see only the units that survive the price strategy.
            biddingUnits = trimBiddingList(offerInfo, placementConfig2, AdUnitParser.loadSortedBiddingUnits(placementConfig2));
            StringDecoder.decode("", "");
            offerInfo.getRequestId();
            StringDecoder.decode("", "");
            offerInfo.getTraceId();
            StringDecoder.decode("", "");
            primaryUnits = AdUnitParser.loadPrimaryUnits(placementConfig2);
            secondaryUnits = AdUnitParser.loadSecondaryUnits(placementConfig2);
            // Only the bidding and secondary lists get refreshed prices; the primary and waterfall
            // lists are used as loaded.
            PriceHistoryCache.getInstance().updateListPrices(offerInfo, biddingUnits, placementConfig2);
            PriceHistoryCache.getInstance().updateListPrices(offerInfo, secondaryUnits, placementConfig2);
            waterfallUnits = AdUnitParser.loadWaterfallUnits(placementConfig2);
        }

        // The size is summed before filtering, so it counts units that filterOffers may later
        // remove.
        int size = biddingUnits.size() + primaryUnits.size() + waterfallUnits.size() + secondaryUnits.size();
        WaterfallResult waterfallResult = new WaterfallResult(placementConfig2, offerInfo, size);
        waterfallResult.setBiddingUnits(biddingUnits);
        waterfallResult.setPrimaryUnits(primaryUnits);
        waterfallResult.setWaterfallUnits(waterfallUnits);
        waterfallResult.setSecondaryUnits(secondaryUnits);

        // Filtering runs on the same local list objects handed to the setters above, with the
        // result's offer info used for logging and failure reports.
        filterOffers(placementConfig2, waterfallResult.getOffer(), biddingUnits);
        filterOffers(placementConfig2, waterfallResult.getOffer(), primaryUnits);
        filterOffers(placementConfig2, waterfallResult.getOffer(), waterfallUnits);
        filterOffers(placementConfig2, waterfallResult.getOffer(), secondaryUnits);

        return waterfallResult;
    }

    /**
     * Promotes candidates from the fallback list and then the backup list into the top list, and
     * collects fixed candidates from both into headerBiddingList, which must accept adds.
     */
    public static void applyLists(WaterfallResult waterfallResult, List<AdCandidate> headerBiddingList) {
        // Get existing offer lists from waterfall result
        List<AdCandidate> currentBiddingList = waterfallResult.getTopUnits();
        List<AdCandidate> fallbackList = waterfallResult.getFallbackUnits();
        List<AdCandidate> backupList = waterfallResult.getBackupUnits();

        processFallbacks(currentBiddingList, fallbackList, waterfallResult.getOffer(), headerBiddingList);
        processFallbacks(currentBiddingList, backupList, waterfallResult.getOffer(), headerBiddingList);
    }


    /**
     * Cuts the expensive head off a bidding list that is read as ordered from the highest price
     * down; the check on element 0 and the scan both rely on that order. It returns the list
     * unchanged on any early exit. Example: minSize 1, stat price 5, ratio 2 gives threshold 10;
     * for prices [12, 11, 10, 8, 5, 3] the cut lands at index 2, so [10, 8, 5, 3] is returned,
     * plus any dropped units whose status is in the filter ids.
     */
    private static List<AdCandidate> trimBiddingList(OfferInfo offerInfo, PlacementConfig2 placementConfig2, List<AdCandidate> biddingList) {
        // With a debugger config present, the list is never trimmed.
        if (SdkManager.getInstance().hasDebuggerConfig()) {
            offerInfo.getRequestId();
            StringDecoder.decode("", "");
            return biddingList;
        }
        // Priority 9 on a placement with caps enabled and strict mode also skips trimming.
        if (offerInfo.getPriority() == 9 && placementConfig2.isCapEnabled() && placementConfig2.isStrictMode()) {
            offerInfo.getRequestId();
            StringDecoder.decode("", "");
            return biddingList;
        }

        PlacementConfig placementConfig = placementConfig2.getPlacementConfig();
        if (placementConfig == null) {
            offerInfo.getRequestId();
            StringDecoder.decode("", "");
            return biddingList;
        }

        // A list with no more than minSize entries is left alone; for example, with minSize 3, a
        // list of three bids comes back unchanged.
        int minSize = placementConfig.getMinSize();
        if (biddingList.size() <= minSize) {
            offerInfo.getRequestId();
            StringDecoder.decode("", "");
            return biddingList;
        }

        // Without a positive stat price there is nothing to compare against, so a null result or a
        // value of 0 or less skips trimming.
        StatValue statValue = NetworkConfig.getInstance()
                .findStatValue(offerInfo.getRequestId(), placementConfig2, placementConfig);
        if (statValue == null || statValue.value <= 0.0) {
            offerInfo.getRequestId();
            StringDecoder.decode("", "");
            return biddingList;
        }

        offerInfo.getRequestId();
        StringDecoder.decode("", "");
        statValue.toString();

        double statPrice = statValue.value;
        double ratio = placementConfig.getRatio();
        // With ratio 2 and stat price 5 the threshold is 10; if the top price is at most 10, no
        // unit is expensive enough to cut.
        double threshold = ratio * statPrice;
        double price = CommonUtils.getPrice(biddingList.get(0));
        if (price <= threshold) {
            offerInfo.getRequestId();
            StringDecoder.decode("", "");
            return biddingList;
        }

        // index1 follows the stat price, index2 follows the threshold price
        int size = biddingList.size();
        // size - 1 doubles as the not-yet-found marker for both indexes, so each index is set at
        // most once; a match on the last position leaves the marker as it was.
        int index1 = size - 1;
        int index2 = size - 1;
        // first position of each price in the list
        HashMap hashMap = new HashMap();
        for (int position = 0; position < biddingList.size(); position++) {
            double offerPrice = CommonUtils.getPrice(biddingList.get(position));
            if (!hashMap.containsKey(String.valueOf(offerPrice))) {
                hashMap.put(String.valueOf(offerPrice), position);
            }
            if (index1 == biddingList.size() - 1) {
                if (offerPrice == statPrice) {
                    // When a price equals the stat price, the candidate cut sits minSize places
                    // before it; in the example, price 5 at position 4 with minSize 1 gives index1
                    // = 3.
                    index1 = position - placementConfig.getMinSize();

                    offerInfo.getRequestId();
                    StringDecoder.decode("", "");
                } else if (offerPrice < statPrice) {
                    if (position > 0) {
                        // On the first price below the stat price, the cut starts from the first
                        // position of the previous price; that price was already put in the map,
                        // so the lookup finds it.
                        index1 = ((Integer) hashMap.get(String.valueOf(CommonUtils.getPrice(biddingList.get(position - 1))))).intValue()
                                - placementConfig.getMinSize();

                        offerInfo.getRequestId();
                        StringDecoder.decode("", "");
                    } else {
                        // A first price that is already below the stat price gives 0 - minSize,
                        // which is not positive and ends the scan with no trim.
                        index1 = position - placementConfig.getMinSize();

                        offerInfo.getRequestId();
                        StringDecoder.decode("", "");
                    }
                }
            }
            if (index2 == biddingList.size() - 1) {
                // index2 is the last position still at or above the threshold: the position itself
                // on an equal price, otherwise the one before; in the example, price 10 at
                // position 2 gives index2 = 2.
                if (offerPrice == threshold) {
                    offerInfo.getRequestId();
                    StringDecoder.decode("", "");
                    index2 = position;
                } else if (offerPrice < threshold) {
                    offerInfo.getRequestId();
                    StringDecoder.decode("", "");
                    index2 = position - 1;
                }
            }
            // A non-positive index would cut nothing off, so the scan stops and the cutIndex check
            // below returns the list unchanged.
            if (index2 <= 0
                    || index1 <= 0) {
                offerInfo.getRequestId();
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                break;
            }
            // Once both indexes are found there is nothing left to learn, so the scan stops; in
            // the example this happens at position 4 with index2 = 2 and index1 = 3.
            if (index2 < biddingList.size() - 1
                    && index1 < biddingList.size() - 1) {
                offerInfo.getRequestId();
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                break;
            }
        }
        // The smaller index keeps more offers; if neither index was found, both stay at size - 1
        // and only the last offer remains after the cut.
        int cutIndex = Math.min(index2, index1);
        offerInfo.getRequestId();
        StringDecoder.decode("", "");
        if (cutIndex <= 0) {
            offerInfo.getRequestId();
            StringDecoder.decode("", "");
            return biddingList;
        }

        AdCandidate priceDiffOffer = biddingList.get(cutIndex);
        double price2 = CommonUtils.getPrice(priceDiffOffer);
        String unitId = priceDiffOffer.getUnitId();

        // move the cut to the first offer with the same price
        Integer firstIndex = (Integer) hashMap.get(String.valueOf(price2));
        if (firstIndex != null) {
            cutIndex = firstIndex;
            unitId = biddingList.get(cutIndex).getUnitId();
        }

        offerInfo.getRequestId();
        StringDecoder.decode("", "");

        offerInfo.getRequestId();
        StringDecoder.decode("", "");
        // The result is the part of biddingList from the cut to the end, as a subList view.
        List<AdCandidate> subList = biddingList.subList(cutIndex, biddingList.size());
        int[] filterIds = placementConfig.getFilterIds();

        // Keep the offers before the cut whose status is in the filter ids
        if (filterIds != null && filterIds.length > 0) {
            ArrayList<AdCandidate> filteredOffersInRange = new ArrayList<>();
            List<AdCandidate> rangeOffers = biddingList.subList(0, cutIndex);
            for (int j = 0; j < rangeOffers.size(); j++) {
                AdCandidate offer = rangeOffers.get(j);
                if (containsId(filterIds, offer.getStatus())) {
                    filteredOffersInRange.add(offer);
                }
            }
            if (filteredOffersInRange.size() > 0) {
                // The kept offers go in front of the cut offers, in their original relative order.
                subList.addAll(0, filteredOffersInRange);
            }
        }

        // The stat label and price, the unit at the cut and its price are reported together, which
        // records the outcome of each trim that goes ahead.
        EventTracker.reportPriceStrategy(offerInfo, placementConfig, statValue.label, statPrice, unitId, price2, placementConfig.getExtraInfo());
        return subList;
    }

    /**
     * Looks up a value in the filter array.
     */
    private static boolean containsId(int[] filterIds, int targetId) {
        // Linear scan of the array; an empty array returns false, though the only caller checks
        // the length first.
        for (int id : filterIds) {
            if (id == targetId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reorders offers and assigns their sort and rank indexes.
     */
    public static List<AdCandidate> assignRanks(final WaterfallResult waterfallResult, List<AdCandidate> offers) {
        // The callback is invoked by CommonUtils.weightedShuffle with each offer's new position
        // and its original position; the shuffled list is returned to the caller.
        return CommonUtils.weightedShuffle(offers, new OfferCallback() {
            @Override
            public final void onPositionAssigned(AdCandidate offer, int newPosition, int originalPosition) {
                // The sort index records the position in the shuffled order.
                offer.setSortIndex(newPosition);

                // A negative original position leaves the rank index and the cached group
                // untouched; otherwise the offer's index is pushed to every entry of its cached
                // group for this request.
                if (originalPosition >= 0) {
                    offer.setRankIndex(originalPosition);
                    AdCache3 adCache = AdCacheManager2.getInstance().getGroup(waterfallResult.getOffer().getRequestId(), offer);
                    if (adCache != null) {
                        adCache.applyToAll(offer.getIndex());
                    }
                }
            }
        });
    }

    /**
     * Moves each candidate in backupOffers that already holds a cached ad or an unexpired bid into
     * topOffers at its sorted place. Example: backup [A(timeout 7), B(timeout 7, cached), C]
     * becomes [C] once B is moved, because A shares timeout 7.
     */
    private static void processFallbacks(List<AdCandidate> topOffers, List<AdCandidate> backupOffers, OfferInfo offer, List<AdCandidate> fixedPlacements) {
        String requestId = offer.getRequestId();
        // A null top or backup list means there is nothing to move, and no fixed candidates are
        // collected either.
        if (topOffers == null || backupOffers == null) {
            return;
        }

        boolean hasCheckedOffer = false;

        // The loop walks backwards, so remove(i) shifts only entries that were already visited.
        for (int i = backupOffers.size() - 1; i >= 0; i = i - 1) {
            AdCandidate offer2 = backupOffers.get(i);
            // Fixed candidates are collected before the load type check, so they are gathered even
            // when skipped below, and a fixed one can also be moved to the top list.
            if (offer2.isFixed()) {
                fixedPlacements.add(offer2);
            }

            // Candidates with load type 2 are neither checked against the caches nor moved.
            if (offer2.getLoadType() == 2) {
                continue;
            }

            AdCache3 adCache = AdCacheManager2.getInstance().getGroup(requestId, offer2);
            AdCacheItem minOfferCacheItem = null;
            if (adCache != null) {
                // collectCandidates(null) picks one item out of the request's cached group; that
                // item's unit group info is then copied onto the candidate.
                minOfferCacheItem = adCache.collectCandidates(null).getItem();
            }

            boolean hasValidCache = false;
            if (minOfferCacheItem != null) {
                offer2.updateFrom(minOfferCacheItem.getAdapter().getUnitGroupInfo(), 0, 3, 1);

                StringDecoder.decode("", "");
                CommonUtils.getPrice(offer2);
                offer2.toString();
                hasValidCache = true;
            }

            // Check for a valid cached bid response
            if (!hasValidCache) {
                try {
                    // The bid cache is consulted only when no cached ad was found; failures are
                    // swallowed so one candidate cannot stop the others from being checked.
                    BidResponse bidResponse = BidCache.getInstance().getBid(requestId, offer2);
                    if (bidResponse != null && !bidResponse.isExpired()) {
                        offer2.bind(bidResponse, 0, 2, 1);
                        hasValidCache = true;
                    } else if (bidResponse != null) {
                        // An expired bid is not used; its result is reported through
                        // BidNoticeHelper instead.
                        BidNoticeHelper.notifyBidResult(bidResponse, new BidOffer(1,
                                offer2, offer), true);
                    }
                } catch (Throwable th) {
                }
            }

            // If a valid offer is found, move it to the top offers list
            if (hasValidCache) {
                try {
                    // The flag is set before the move, so it counts a timeout-7 candidate even if
                    // the move then throws.
                    if (offer2.getMaxTimeout() == 7) {
                        hasCheckedOffer = true;
                    }
                    backupOffers.remove(i);
                    // The candidate is taken out of the backup list before insertSorted places it
                    // in the top list.
                    CommonUtils.insertSorted(topOffers, offer2);
                } catch (Exception e2) {
                }
            }
        }

        // Remove the remaining offers with the value 7 from the backup list
        if (hasCheckedOffer) {
            // This walks backwards again so that each remove leaves the unvisited indexes stable.
            for (int j = backupOffers.size() - 1; j >= 0; j--) {
                if (backupOffers.get(j).getMaxTimeout() == 7) {
                    backupOffers.remove(j);
                }
            }
        }
    }

    /**
     * Runs an ordered set of checks on each unit; the first that matches sets a negative fill
     * count (except the last check), logs the request, reports a failure code, resets the load
     * state and removes the unit. Iterator.remove lets units be dropped while walking the list.
     */
    private static void filterOffers(PlacementConfig2 placementConfig2, OfferInfo offer, List<AdCandidate> offerList) {
        Iterator<AdCandidate> iterator = offerList.iterator();
        while (iterator.hasNext()) {
            AdCandidate unit = iterator.next();
            int priority = offer.getPriority();
            // Each unit gets its own copy of the offer info filled with that unit's data, so the
            // failure reports below describe that unit.
            OfferInfo offerInfoCopy = offer.copy();
            String requestId = offer.getRequestId();
            AdInfoHelper.fillOfferInfo(offerInfoCopy, unit, 0, false);

            AdCache2.CacheEntry unitFreqInfo =
                    FrequencyManager.getInstance(SdkManager.getInstance().getAppContext()).getUnitRecord(requestId, unit.getUnitId(), placementConfig2.getFormatType());
            // sortOrder and adType come from the unit's frequency record and fall back to 0 when
            // there is none; they are used only for logging.
            int sortOrder = unitFreqInfo != null ? unitFreqInfo.sortOrder : 0;
            int adType = unitFreqInfo != null ? unitFreqInfo.adType : 0;

            boolean filtered = false;

            // Filter out unit due to capping
            if (FrequencyManager.getInstance(SdkManager.getInstance().getAppContext()).isOfferCapped(requestId, unit, placementConfig2.getFormatType())) {
                unit.setFillCount(-5);
                unit.setTokenExtra(StringDecoder.decode("", ""));
                NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                EventTracker.reportAdFailure(offerInfoCopy, 2, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                filtered = true;
            } else if (IntervalGuard.getInstance().isIntervalLimited(requestId, unit)) {
                unit.setFillCount(-6);
                unit.setTokenExtra(StringDecoder.decode("", ""));
                NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                EventTracker.reportAdFailure(offerInfoCopy, 3, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                filtered = true;
            } else if (CapController.getInstance().isImpressionCooldown(unit)) {
                unit.setFillCount(-6);
                unit.setTokenExtra(StringDecoder.decode("", ""));
                NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                EventTracker.reportAdFailure(offerInfoCopy, 4, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                filtered = true;
            } else {
                List<String> filteredIds = SdkManager.getInstance().getPlacementList(requestId);
                // Unit id found in the request's placement list: fill count -8, report code 5; the
                // list itself is logged.
                if (filteredIds != null && filteredIds.contains(unit.getUnitId())) {
                    unit.setFillCount(-8);
                    unit.setTokenExtra(StringDecoder.decode("", ""));
                    NetworkLogger.logRequestWithList(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType, filteredIds);
                    EventTracker.reportAdFailure(offerInfoCopy, 5, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                    filtered = true;
                } else {
                    List<String> placementList = SdkManager.getInstance().getPlacementCacheList(requestId);
                    // The unit's status is matched as a string against the placement cache list:
                    // fill count -8, report code 9.
                    if (placementList != null && placementList.contains(String.valueOf(unit.getStatus()))) {
                        unit.setFillCount(-8);
                        unit.setTokenExtra(StringDecoder.decode("", ""));
                        NetworkLogger.logRequestWithList(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType, placementList);
                        EventTracker.reportAdFailure(offerInfoCopy, 9, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                        filtered = true;
                    } else {
                        if (unit.needsCapCheck()) {
                            // Click cooldown applies only to units that need a cap check: fill
                            // count -7, report code 4.
                            if (CapController.getInstance().isClickCooldown(unit)) {
                                unit.setFillCount(-7);
                                unit.setTokenExtra(StringDecoder.decode("", ""));
                                NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                                EventTracker.reportAdFailure(offerInfoCopy, 4, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                                filtered = true;
                            } else if (unit.getSourceType() != 1 && unit.getMaxTimeout() == 2) {
                                ExtrasRule rule = ExtrasStore.getInstance().getRule(requestId);
                                if (rule != null && rule.matches(unit)) {
                                    unit.setFillCount(-7);
                                    unit.setTokenExtra(StringDecoder.decode("", ""));
                                    NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                                    EventTracker.reportAdFailure(offer, 7, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                                    filtered = true;
                                }
                            }
                        }

                        // The suppression and show mode checks still run for units that need a cap
                        // check but passed it.
                        if (!filtered) {
                            // Suppression is checked with the request's priority: fill count -8,
                            // report code 10.
                            if (CapController.getInstance().isSuppressed(priority, placementConfig2, unit)) {
                                unit.setFillCount(-8);
                                unit.setTokenExtra(StringDecoder.decode("", ""));
                                NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                                EventTracker.reportAdFailure(offerInfoCopy, 10, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                                filtered = true;
                            } else if (priority != 0 && unit.getShowMode() == 1) {
                                unit.setTokenExtra(StringDecoder.decode("", ""));
                                NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                                EventTracker.reportAdFailure(offerInfoCopy, 11, ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                                filtered = true;
                            }
                        }
                    }
                }
            }

            // Every filtered unit gets resetLoadState before it is dropped, whichever check
            // matched.
            if (filtered) {
                unit.resetLoadState();
                iterator.remove();
            }
        }
    }

    /**
     * Runs the same ordered checks as filterOffers on a single unit, with the same fill counts,
     * logs and report codes, and returns true on the first one that matches. Unlike filterOffers,
     * it neither removes the unit from a list nor calls resetLoadState.
     */
    private static boolean isAdBlocked(int priority, PlacementConfig2 placementConfig2, OfferInfo offer, AdCandidate unit) {
        OfferInfo offerInfoCopy = offer.copy();
        String requestId = offer.getRequestId();
        AdInfoHelper.fillOfferInfo(offerInfoCopy, unit, 0, false);

        AdCache2.CacheEntry unitFreqInfo = FrequencyManager.getInstance(SdkManager.getInstance().getAppContext())
                .getUnitRecord(requestId, unit.getUnitId(), placementConfig2.getFormatType());
        int sortOrder = unitFreqInfo != null ? unitFreqInfo.sortOrder : 0;
        int adType = unitFreqInfo != null ? unitFreqInfo.adType : 0;

        // Filter out unit due to capping
        if (FrequencyManager.getInstance(SdkManager.getInstance().getAppContext())
                .isOfferCapped(requestId, unit, placementConfig2.getFormatType())) {
            unit.setFillCount(-5);
            unit.setTokenExtra(StringDecoder.decode("", ""));
            NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
            EventTracker.reportAdFailure(offerInfoCopy, 2, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
            return true;
        }

        // Unit is restricted by interval
        if (IntervalGuard.getInstance().isIntervalLimited(requestId, unit)) {
            unit.setFillCount(-6);
            unit.setTokenExtra(StringDecoder.decode("", ""));
            NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
            EventTracker.reportAdFailure(offerInfoCopy, 3, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
            return true;
        }

        if (CapController.getInstance().isImpressionCooldown(unit)) {
            unit.setFillCount(-6);
            unit.setTokenExtra(StringDecoder.decode("", ""));
            NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
            EventTracker.reportAdFailure(offerInfoCopy, 4, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
            return true;
        }

        List<String> blockedPlacements = SdkManager.getInstance().getPlacementList(requestId);
        if (blockedPlacements != null && blockedPlacements.contains(unit.getUnitId())) {
            unit.setFillCount(-8);
            unit.setTokenExtra(StringDecoder.decode("", ""));
            NetworkLogger.logRequestWithList(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType, blockedPlacements);
            EventTracker.reportAdFailure(offerInfoCopy, 5, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
            return true;
        }

        List<String> placementListEntries = SdkManager.getInstance().getPlacementCacheList(requestId);
        if (placementListEntries != null && placementListEntries.contains(String.valueOf(unit.getStatus()))) {
            unit.setFillCount(-8);
            unit.setTokenExtra(StringDecoder.decode("", ""));
            NetworkLogger.logRequestWithList(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType, placementListEntries);
            EventTracker.reportAdFailure(offerInfoCopy, 9, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
            return true;
        } else {

                if (unit.needsCapCheck()) {
                    if (CapController.getInstance().isClickCooldown(unit)) {
                        unit.setFillCount(-7);
                        unit.setTokenExtra(StringDecoder.decode("", ""));
                        NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                        EventTracker.reportAdFailure(offerInfoCopy, 4, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                        return true;
                    }

                    if (unit.getSourceType() != 1 && unit.getMaxTimeout() == 2) {
                        ExtrasRule rule = ExtrasStore.getInstance().getRule(requestId);
                        if (rule != null && rule.matches(unit)) {
                            unit.setFillCount(-7);
                            unit.setTokenExtra(StringDecoder.decode("", ""));
                            NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                            // As in filterOffers, this branch reports against the shared offer
                            // rather than the copy.
                            EventTracker.reportAdFailure(offer, 7, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                            return true;
                        }
                    }
                }

                if (CapController.getInstance().isSuppressed(priority, placementConfig2, unit)) {
                    unit.setFillCount(-8);
                    unit.setTokenExtra(StringDecoder.decode("", ""));
                    NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                    EventTracker.reportAdFailure(offerInfoCopy, 10, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
                    return true;
                }

                // Show mode 1 with a non-zero priority blocks the unit without setting a fill
                // count.
                if (priority != 0 && unit.getShowMode() == 1) {
                    unit.setTokenExtra(StringDecoder.decode("", ""));
                    NetworkLogger.logRequest(requestId, offer, StringDecoder.decode("", ""), unit, sortOrder, adType);
                    EventTracker.reportAdFailure(offerInfoCopy, 11, ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                    return true;
                }

            return false;
        }
    }

}
