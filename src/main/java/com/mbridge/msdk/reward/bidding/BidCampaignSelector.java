/*
 * Picks a cached bid campaign to serve for a reward ad request and keeps that cache trimmed, using
 * a per-unit CampaignCacheManager created once in the constructor. startBidding stores new
 * campaigns and prunes the cache. selectCampaign parses the request token and calls
 * selectFromCache, which in turn calls pickBestCandidate. That method runs three filters in a
 * fixed order (installed apps, CMPT load check, excluded request IDs), scores the survivors by age
 * and exposure, and records every rejected ID in a shared ValidationResult. reportResult turns
 * that ValidationResult and the scored list into a report record.
 */
package com.mbridge.msdk.reward.bidding;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.cache.CachedCampaign;
import com.mbridge.msdk.foundation.cache.CampaignCacheManager;
import com.mbridge.msdk.foundation.cache.CampaignCacheManager.ScoredCampaign;
import com.mbridge.msdk.foundation.cache.ValidationResult;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.controller.SettingRegistry;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ParamMap;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.CodecUtils;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.reward.adapter.RewardAdController;
import com.mbridge.msdk.videocommon.cache.VideoCacheManager;
import com.mbridge.msdk.videocommon.settings.CacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BidCampaignSelector {

    /**
     * Per-ad-unit cache and config store. It stays null if the constructor fails, and every public
     * method then returns early, fails or returns false.
     */
    private CampaignCacheManager campaignStore;

    private static String defaultKey = codec.StringDecoder.decode("", "");

    /**
     * Looks up the cache store for the ad unit, or creates it, from that unit's raw campaign
     * settings for the current app ID. Any exception is printed and swallowed, so the object is
     * still built but left without a store.
     */
    public BidCampaignSelector(String adUnitId, boolean isBidding) {

        try {
            this.campaignStore = SettingRegistry.getInstance().getOrCreate(adUnitId,
                    CacheManager.getInstance().getCampaignOrDefault(SdkController.getInstance().getAppId(), adUnitId, isBidding).getRawJsonArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    
public final void startBidding(List<CampaignEx> campaignExes, String info, RewardAdController rewardAe, String bidId) {
        try {
            if (campaignStore == null) {
                return;
            }
            // An empty bid info string leaves nothing to key the insert or the config lookup on,
            // so nothing is stored or reported.
            if (TextUtils.isEmpty(info)) {
                return;
            }

            // A positive return is treated as a successful insert in the report sent next.
            long campaignResult = this.campaignStore.insertCampaigns(campaignExes, info);

            // The report is sent before the config checks below, so it goes out even when those
            // checks end the method early.
            this.campaignStore.buildAndSendReport(CampaignCacheManager.reportType, 2, campaignExes, campaignResult > 0, "", "", -1, bidId);

            CampaignCacheManager cacheManager = this.campaignStore;
            // The bid config is keyed by the second field of the info string. Pruning only goes
            // ahead when that config exists and the score for the info string is above zero.
            JSONObject bidConfigObject = cacheManager.findCampaign(cacheManager.parseSecondField(info));
            if (bidConfigObject == null || !(this.campaignStore.getScore(info) > 0.0d)) {
                return;
            }
            // Defaults of 10 for the fetch parameter and 20 for the keep threshold apply when the
            // config lacks these keys.
            int baseScore = bidConfigObject.optInt(codec.StringDecoder.decode("", ""), 10);
            int maxThreShold = bidConfigObject.optInt(codec.StringDecoder.decode("", ""), 20);
            List<CachedCampaign> cachedCampaigns = this.campaignStore.fetchCampaigns(baseScore);
            // Used here only to prune the cache through keepTopBids. A requested CPM of -1.0 makes
            // the price floor negative (with the default tolerance of 0), so any positive score
            // can be marked best. The returned result is discarded and shouldReport is false, so
            // no report is built.
            pickBestCandidate(cachedCampaigns, bidConfigObject, maxThreShold, -1.0, rewardAe, new CampaignReport(), info, false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops entries whose request ID is in the exclude list and records each dropped ID on vr.
     * Entries that are null or hold no campaigns are dropped without being recorded. An empty or
     * null input is returned unchanged.
     */
    private List<CachedCampaign> filterPreloadedUnits(List<CachedCampaign> cachedCampaigns, RewardAdController preloadedJson, ValidationResult vr) {
        if (cachedCampaigns == null || cachedCampaigns.size() == 0) {
            return cachedCampaigns;
        }

        // The exclude list is fetched once, using the unit ID of the first entry, and applied to
        // the whole list.
        List<String> preloadedIds =
                VideoCacheManager.getInstance().getExcludeIds(cachedCampaigns.get(0).getUnitId());
        List<CachedCampaign> filteredCampaigns = new ArrayList<>();

        for (int i = 0; i < cachedCampaigns.size(); i++) {
            CachedCampaign currentCampaign = cachedCampaigns.get(i);

            if (currentCampaign == null) {
                continue;
            }

            CopyOnWriteArrayList<CampaignEx> campaignExList = currentCampaign.getCampaigns();
            if (campaignExList == null || campaignExList.size() == 0) {
                continue;
            }

            // Skip entries whose request ID is already listed for this unit
            if (preloadedIds != null && preloadedIds.size() > 0 &&
                    preloadedIds.contains(currentCampaign.getRequestId())) {
                vr.addExcludedId(currentCampaign.getRequestId());
            } else {
                filteredCampaigns.add(currentCampaign);
            }
        }

        return filteredCampaigns;
    }

    /**
     * Entry point for serving. It returns a ValidationResult that either holds the chosen
     * campaigns with STATE_SUCCESS or holds a fail reason with STATE_FAILED. The bid reply and
     * error only feed the tracking data added after a selection.
     */
    public final ValidationResult selectCampaign(String requestedAdUnitId, CampaignReport campaignReport, CampaignEx bidReplyCampaign, MBridgeError bidError, int minPrice, RewardAdController preloadedJson) {
        ValidationResult validationResult = new ValidationResult();
        try {
            String adData = "";
            int errorCode = 0;
            String errorMessage = null;

            // adData stays empty when there is no bid reply, and errorCode stays 0 with a null
            // message when there is no error.
            if (bidReplyCampaign != null) {
                adData = bidReplyCampaign.getRequestId();
            }

            if (bidError != null) {
                errorCode = bidError.computeType();
                errorMessage = bidError.getMessage();
            }

            CampaignCacheManager cacheManager = this.campaignStore;
            ValidationResult selected;
            if (cacheManager == null) {
                selected = new ValidationResult();
                selected.setFailReason(codec.StringDecoder.decode("", ""));
                selected.setState(ValidationResult.STATE_FAILED);
            } else {
                selected = cacheManager.validateFormat(requestedAdUnitId);
                // Selection runs only when the format check's state is at or below STATE_NONE. A
                // higher state is returned to the caller exactly as validateFormat produced it.
                boolean isAdSpecified = selected.getState() <= ValidationResult.STATE_NONE;

                if (isAdSpecified) {
                    // The fourth field of the token holds the encoded price and config key
                    String cleanedAdUnitId =
                            CodecUtils.decode(requestedAdUnitId.split(codec.StringDecoder.decode("", ""))[3]);
                    String unitInfo = cleanedAdUnitId;
                    String[] unitInfoParts =
                            unitInfo.split(codec.StringDecoder.decode("", ""));
                    // A token with fewer than four fields, or a non-numeric first part, throws
                    // here. The catch below then marks a fresh result as failed.
                    double requestedCpm = Double.parseDouble(unitInfoParts[0]);
                    // The bid ID is optional: with no second part it is empty, and the config
                    // lookup in selectFromCache then runs with an empty key.
                    String bidId = unitInfoParts.length > 1 ? unitInfoParts[1] : "";
                    selected = selectFromCache(requestedCpm, bidId, preloadedJson, campaignReport, requestedAdUnitId, minPrice);
                    // Tracking URLs are filled for whatever campaigns the selection returned,
                    // whether it succeeded or failed, using the parsed CPM and the bid reply and
                    // error data.
                    this.campaignStore.fillTrackingUrls(selected.getCampaigns(), campaignReport, adData, errorCode, errorMessage, minPrice, requestedCpm);
                }
            }
            validationResult = selected;
        } catch (Exception e) {
            // The exception path returns the original fresh result marked failed, not any partial
            // selection.
            try {
                validationResult.setFailReason(codec.StringDecoder.decode("", ""));
                validationResult.setState(ValidationResult.STATE_FAILED);
            } catch (Exception internalEx) {
                validationResult.setFailReason(codec.StringDecoder.decode("", ""));
                validationResult.setState(ValidationResult.STATE_FAILED);
            }
        }

        return validationResult;
    }

    /**
     * Checks that the store is ready, loads the bid config and cached entries, then hands off to
     * pickBestCandidate with reporting on. Early failures return the readiness result itself, with
     * its state changed to failed.
     */
    private ValidationResult selectFromCache(double requestedCpm, String bidId, RewardAdController preloadedJson, CampaignReport campaignReport, String rawBidInfo, int minPrice) {
        ValidationResult validationResult = this.campaignStore.checkReady();

        try {
            // Any positive readiness state means the cache can't be used, and it is returned
            // as-is.
            boolean isNotAvailable = validationResult.getState() > 0;
            if (isNotAvailable) {
                return validationResult;
            }

            JSONObject bidConfigObject = this.campaignStore.findCampaign(bidId);
            if (bidConfigObject == null) {
                validationResult.setFailReason(codec.StringDecoder.decode("", ""));
                validationResult.setState(ValidationResult.STATE_FAILED);
                return validationResult;
            }

            int baseScore = bidConfigObject.optInt(codec.StringDecoder.decode("", ""), 10);
            int maxThreShold = bidConfigObject.optInt(codec.StringDecoder.decode("", ""), 20);
            // A keep threshold of zero or less is rejected before any campaigns are fetched.
            if (maxThreShold <= 0) {
                validationResult.setFailReason(codec.StringDecoder.decode("", ""));
                validationResult.setState(ValidationResult.STATE_FAILED);
                return validationResult;
            }

            List<CachedCampaign> cachedCampaigns = this.campaignStore.fetchCampaigns(baseScore);
            if (cachedCampaigns == null || cachedCampaigns.size() <= 0) {
                validationResult.setFailReason(codec.StringDecoder.decode("", ""));
                validationResult.setState(ValidationResult.STATE_FAILED);
                // An empty cache is still reported. The value 2 chooses the condition label, and
                // no scored list is attached.
                reportResult(campaignReport, rawBidInfo, validationResult, null, bidConfigObject, 2);
                return validationResult;
            }

            // The requested CPM from the token becomes the price floor. minPrice is passed on as
            // the report's condition selector.
            return pickBestCandidate(cachedCampaigns, bidConfigObject, maxThreShold, requestedCpm, preloadedJson, campaignReport, rawBidInfo, true, minPrice);
        } catch (Exception e) {
            validationResult.setFailReason(codec.StringDecoder.decode("", ""));
            validationResult.setState(ValidationResult.STATE_FAILED);
        }

        return validationResult;
    }

    
/**
 * Filters, scores and selects one cached entry, then prunes the cache to maxThreShold entries. The
 * returned result records candidate, installed, CMPT-failed and excluded IDs for reporting. When
 * any filter empties the list, the later steps are skipped and the result stays failed.
 */
private ValidationResult pickBestCandidate(List<CachedCampaign> cachedCampaigns, JSONObject bidConfigObject, int maxThreShold, double requestedCpm, RewardAdController preloadedJson, CampaignReport campaignReport, String rawBidInfo, boolean shouldReport, int minPrice) {
        ValidationResult validationResult = new ValidationResult();
        boolean isConfigErrored = bidConfigObject == null;
        if (isConfigErrored) {
            validationResult.setFailReason(codec.StringDecoder.decode("", ""));
            validationResult.setState(ValidationResult.STATE_FAILED);
            return validationResult;
        }

        boolean isEmptyList = cachedCampaigns == null || cachedCampaigns.size() == 0;
        if (isEmptyList) {
            validationResult.setFailReason(codec.StringDecoder.decode("", ""));
            validationResult.setState(ValidationResult.STATE_FAILED);
            return validationResult;
        }

        // Every non-null entry is recorded as a candidate before filtering, so the report shows
        // the full pool alongside what each filter removed.
        for (int i = 0; i < cachedCampaigns.size(); i++) {
            CachedCampaign cachedCampaign = cachedCampaigns.get(i);
            boolean isCampaignNull = cachedCampaign == null;
            if (!isCampaignNull) {
                validationResult.addCandidateId(cachedCampaign.getRequestId());
            }
        }

        // Each filter stage is guarded by a size check, so once a stage leaves the list empty the
        // following stages don't run and their fail reasons don't overwrite this one.
        if (cachedCampaigns.size() > 0) {
            cachedCampaigns = filterInstalledApps(cachedCampaigns, validationResult);
            boolean isFilteredInvalid = cachedCampaigns == null || cachedCampaigns.size() == 0;
            if (isFilteredInvalid) {
                validationResult.setFailReason(codec.StringDecoder.decode("", ""));
                validationResult.setState(ValidationResult.STATE_FAILED);
            }
        }

        if (cachedCampaigns.size() > 0) {
            cachedCampaigns = filterByCmptUrl(cachedCampaigns, preloadedJson, validationResult);
            boolean isFilteredEmpty = cachedCampaigns == null || cachedCampaigns.size() == 0;
            if (isFilteredEmpty) {
                validationResult.setFailReason(codec.StringDecoder.decode("", ""));
                validationResult.setState(ValidationResult.STATE_FAILED);
            }
        }

        if (cachedCampaigns.size() > 0) {
            cachedCampaigns = filterPreloadedUnits(cachedCampaigns, preloadedJson, validationResult);
            boolean isFilteredEmptyAfterPreload = cachedCampaigns == null || cachedCampaigns.size() == 0;
            if (isFilteredEmptyAfterPreload) {
                validationResult.setFailReason(codec.StringDecoder.decode("", ""));
                validationResult.setState(ValidationResult.STATE_FAILED);
            }
        }

        List<ScoredCampaign> finalList = null;
        if (cachedCampaigns != null && cachedCampaigns.size() > 0) {
            finalList = new ArrayList<>();
            // Tuning values come from the bid config, with defaults of 0.80 for age decay, 0.95
            // for the per-show penalty, 0 for the CPM tolerance and 1800 seconds for the decay
            // period.
            double decayRate = bidConfigObject.optDouble(codec.StringDecoder.decode("", ""), 0.80d);
            double DEFAULT_EXPOSURE_PENALTY_RATE = bidConfigObject.optDouble(codec.StringDecoder.decode("", ""), 0.95d);
            double cpmErrorMin = bidConfigObject.optDouble(codec.StringDecoder.decode("", ""), 0.0);
            int ttlSeconds = bidConfigObject.optInt(codec.StringDecoder.decode("", ""), 30 * 60);

            CachedCampaign bestCampaign = null;
            // The best score starts at 0, so an entry whose score is zero or lower can never be
            // chosen even when it clears the price floor.
            double bestFinalScore = 0;

            for (int i = 0; i < cachedCampaigns.size(); i++) {
                CachedCampaign cachedCampaign = cachedCampaigns.get(i);
                boolean isCampaignNull = cachedCampaign == null;
                if (isCampaignNull) {
                    continue;
                }

                // The price decays with cache age and with the number of times shown
                double ecpm = cachedCampaign.getPrice();
                long elapsedMs = System.currentTimeMillis() - cachedCampaign.getCacheTime();
                double elapsedSeconds = elapsedMs / 1000.0;
                // The decay is exponential in the fraction of the period elapsed. For example, a
                // price of 10 cached 1800 s ago with a period of 1800 s gives 10 × 0.8 = 8.0.
                double decayFactor = Math.pow(decayRate, elapsedSeconds / ttlSeconds);
                double decayedScore = ecpm * decayFactor;
                int displayCount = cachedCampaign.getShowCount();
                // Each prior show multiplies the score by the penalty again. Continuing the
                // example, 2 shows give 8.0 × 0.95² = 8.0 × 0.9025 ≈ 7.22.
                double exposurePenalty = Math.pow(DEFAULT_EXPOSURE_PENALTY_RATE, displayCount);
                double finalScore = decayedScore * exposurePenalty;
                finalList.add(new ScoredCampaign(finalScore, cachedCampaign));

                // An entry must reach the requested CPM minus the tolerance and strictly beat the
                // best so far. For example, with a floor of 7.0 and a tolerance of 0, a score of
                // 7.22 qualifies. On equal scores the earlier entry is kept.
                boolean isWinner = finalScore >= (requestedCpm - cpmErrorMin) && finalScore > bestFinalScore;
                if (isWinner) {
                    bestCampaign = cachedCampaign;
                    bestFinalScore = finalScore;
                }
            }

            boolean isCampaignStoreValid = this.campaignStore != null;
            if (isCampaignStoreValid) {
                // The full scored list, not just the winner, is handed to the store so it can keep
                // only the top maxThreShold entries.
                this.campaignStore.keepTopBids(finalList, maxThreShold);
            }

            boolean hasBestCampaign = bestCampaign != null;
            // Only the winner's campaign list is placed on the result. The scored list is used
            // only for pruning and reporting.
            if (hasBestCampaign) {
                validationResult.setCampaigns(bestCampaign.getCampaigns());
                validationResult.setState(ValidationResult.STATE_SUCCESS);
            } else {
                validationResult.setFailReason(codec.StringDecoder.decode("", ""));
                validationResult.setState(ValidationResult.STATE_FAILED);
            }
        }

        // Reporting happens on the failure paths reached after the guard clauses, as well as on
        // success.
        if (shouldReport) {
            reportResult(campaignReport, rawBidInfo, validationResult, finalList, bidConfigObject, minPrice);
        }
        return validationResult;
    }

    
/**
 * Removes entries in which any campaign's package is already installed on the device. For each
 * removed entry it records the ID on vr and reports an event for the first installed campaign
 * found.
 */
private List<CachedCampaign> filterInstalledApps(List<CachedCampaign> cachedCampaigns, ValidationResult vr) {
        boolean isInvalidInput = cachedCampaigns == null || cachedCampaigns.size() == 0;
        if (isInvalidInput) {
            return cachedCampaigns;
        }

        List<CachedCampaign> filteredCampaigns = new ArrayList<>();

        for (int i = 0; i < cachedCampaigns.size(); i++) {
            CachedCampaign currentCampaign = cachedCampaigns.get(i);
            boolean isCurrentNull = currentCampaign == null;
            if (isCurrentNull) {
                continue;
            }

            CopyOnWriteArrayList<CampaignEx> campaignExList = currentCampaign.getCampaigns();

            boolean isCampaignExListInvalid = campaignExList == null || campaignExList.size() == 0;
            if (isCampaignExListInvalid) {
                continue;
            }

            boolean isAppInstalled = false;

            // The loop stops at the first installed package. When none is installed the flag ends
            // false and the entry is kept.
            for (int j = 0; j < campaignExList.size(); j++) {
                CampaignEx campaignEx = campaignExList.get(j);
                isAppInstalled = DensityUtils.isAppInstalled(
                        SdkController.getInstance().getContext(), campaignEx.getPackageName());
                if (!isAppInstalled) {
                    continue;
                }

                // The event uses that campaign's ecppv and postFrequency 2, the same arguments the
                // CMPT filter uses for its failures.
                vr.addInstalledId(currentCampaign.getRequestId());
                if (this.campaignStore != null) {
                    this.campaignStore.reportEvent(currentCampaign.getAdData(),
                            currentCampaign.getRequestId(), 2, campaignEx.getEcppv());
                }

                break;
            }

            if (!isAppInstalled) {
                filteredCampaigns.add(currentCampaign);
            }
        }

        return filteredCampaigns;
    }

    
/**
 * Keeps entries whose campaigns pass the controller's offer-loaded check. If one campaign fails,
 * the entry's ID is recorded and an event is reported. The decision for each entry rests on the
 * last check made before the loop ends or breaks.
 */
private List<CachedCampaign> filterByCmptUrl(List<CachedCampaign> cachedCampaigns, RewardAdController preloadedJson, ValidationResult vr) {
        boolean isInvalidInput = cachedCampaigns == null || cachedCampaigns.size() == 0;
        if (isInvalidInput) {
            return cachedCampaigns;
        }

        List<CachedCampaign> filteredCampaigns = new ArrayList<>();

        for (int i = 0; i < cachedCampaigns.size(); i++) {
            CachedCampaign currentCampaign = cachedCampaigns.get(i);
            boolean isCurrentNull = currentCampaign == null;
            if (isCurrentNull) {
                continue;
            }

            CopyOnWriteArrayList<CampaignEx> campaignExList = currentCampaign.getCampaigns();

            boolean isCampaignExListInvalid = campaignExList == null || campaignExList.size() == 0;
            if (isCampaignExListInvalid) {
                continue;
            }

            boolean isCmptValid = false;

            for (int j = 0; j < campaignExList.size(); j++) {
                CampaignEx campaignEx = campaignExList.get(j);
                // With no controller, no check runs and the flag stays false, so every entry is
                // dropped.
                if (preloadedJson == null) {
                    continue;
                }

                // The whole campaign list is checked on each pass, with only the flag changing:
                // whether this campaign has a CMPT entry URL.
                isCmptValid = preloadedJson.checkOfferLoaded(campaignExList, !TextUtils.isEmpty(campaignEx.getCMPTEntryUrl()));
                if (isCmptValid) {
                    continue;
                }

                vr.addCmptFailedId(currentCampaign.getRequestId());
                if (this.campaignStore != null) {
                    this.campaignStore.reportEvent(currentCampaign.getAdData(),
                            currentCampaign.getRequestId(), 2, campaignEx.getEcppv());
                }
                break;
            }

            // An entry is kept only if the last check made for it returned true.
            if (isCmptValid) {
                filteredCampaigns.add(currentCampaign);
            }
        }
        return filteredCampaigns;
    }

    
/**
 * Uses the same second-field config lookup as startBidding. It returns true only when the config's
 * option is exactly 1 (default 0), and false when there is no store, no config, or an exception.
 */
public final boolean isEnabledFor(String requestedAdUnitId) {
        try {
            boolean isStoreValid = this.campaignStore != null;
            if (!isStoreValid) {
                return false;
            }

            CampaignCacheManager cacheManager = this.campaignStore;
            JSONObject bidConfigObject = cacheManager.findCampaign(cacheManager.parseSecondField(requestedAdUnitId));

            boolean isConfigNull = bidConfigObject == null;
            if (isConfigNull) {
                return false;
            }

            int enableHs = bidConfigObject.optInt(codec.StringDecoder.decode("", ""), 0);
            return enableHs == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    
/**
 * Forwards a tracking event to the store and does nothing when the store is missing.
 */
public final void reportEvent(String adData, String requestId, int postFrequency, String bidId) {
        CampaignCacheManager campaignCacheManager = this.campaignStore;
        if (campaignCacheManager != null) {
            campaignCacheManager.reportEvent(adData, requestId, postFrequency, bidId);
        }
    }

    /**
     * Builds one report record from the selection outcome and sends it through ReportCache.
     * Exceptions are printed and swallowed, so reporting never affects the selection result.
     */
    public final void reportResult(CampaignReport base, String requestedAdUnitId, ValidationResult validationResult, List<ScoredCampaign> scoredList, JSONObject bidConfigObject, int reportEvent) {
        try {
            ParamMap paramMap = new ParamMap();

            String conditionCondition;

            // The reportEvent value only chooses a condition label: 1, 2 and 3 each have their own
            // label and any other value uses the default label.
            switch (reportEvent) {
                case 1:
                    conditionCondition = codec.StringDecoder.decode("", "");
                    break;
                case 2:
                    conditionCondition = codec.StringDecoder.decode("", "");
                    break;
                case 3:
                    conditionCondition = codec.StringDecoder.decode("", "");
                    break;
                default:
                    conditionCondition = codec.StringDecoder.decode("", "");
                    break;
            }

            String eventInfoKey = codec.StringDecoder.decode("", "");
            paramMap.put(eventInfoKey, conditionCondition);

            double auctionCpm;

            CampaignCacheManager campaignCacheManager = this.campaignStore;
            if (campaignCacheManager != null) {
                // The auction CPM is added, encoded, only when the score is zero or above.
                auctionCpm = campaignCacheManager.getScore(requestedAdUnitId);
                if (auctionCpm >= 0) {
                    String cpm = Double.toString(auctionCpm);
                    cpm = CodecUtils.encode(cpm);
                    paramMap.put(codec.StringDecoder.decode("", ""), cpm);
                }

                String hsKey = codec.StringDecoder.decode("", "");
                // The flag value is chosen from two fixed strings by isEnabledFor, which repeats
                // the config lookup done just below.
                String hsValue = codec.StringDecoder.decode(isEnabledFor(requestedAdUnitId) ? "" : "", "");
                paramMap.put(hsKey, hsValue);

                try {
                    CampaignCacheManager cacheManager = this.campaignStore;
                    JSONObject bidConfigurationJson = cacheManager.findCampaign(cacheManager.parseSecondField(requestedAdUnitId));
                    boolean isConfigNull = bidConfigurationJson == null;
                    if (!isConfigNull) {
                        paramMap.put(codec.StringDecoder.decode("", ""), bidConfigurationJson.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A successful state is written as 1 and anything else as 2 with its fail reason.
            // Without a result, 2 is written with a fixed reason and no ID lists.
            if (validationResult != null) {

                if (validationResult.getState() == ValidationResult.STATE_SUCCESS) {
                    paramMap.put(codec.StringDecoder.decode("", ""), 1);
                } else {
                    paramMap.put(codec.StringDecoder.decode("", ""), 2);
                    String errorMsg = validationResult.getFailReason();
                    paramMap.put(codec.StringDecoder.decode("", ""), errorMsg);
                }

                paramMap.put(codec.StringDecoder.decode("", ""), validationResult.getCandidateIds());

                paramMap.put(codec.StringDecoder.decode("", ""), validationResult.getInstalledIds());

                paramMap.put(codec.StringDecoder.decode("", ""), validationResult.getCmptFailedIds());

                paramMap.put(codec.StringDecoder.decode("", ""), validationResult.getExcludedIds());
            } else {
                paramMap.put(codec.StringDecoder.decode("", ""), 2);
                paramMap.put(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
            }

            // Each scored entry is written with its raw cached price, not its decayed score, along
            // with its show count and its age in milliseconds at report time.
            boolean isScoredListPresent = scoredList != null && scoredList.size() > 0;
            if (isScoredListPresent) {

                JSONArray campaignArray = new JSONArray();
                for (int i = 0; i < scoredList.size(); i++) {
                    ScoredCampaign scored = scoredList.get(i);

                    CachedCampaign campaign = scored.getCampaign();
                    if (campaign == null) {
                        continue;
                    }

                    JSONObject campaignJson = new JSONObject();

                    double baseCpm = campaign.getPrice();
                    auctionCpm = baseCpm;
                    String auctionCpmStr = Double.toString(auctionCpm);
                    auctionCpmStr = CodecUtils.encode(auctionCpmStr);

                    campaignJson.put(codec.StringDecoder.decode("", ""), auctionCpmStr);

                    int showNum = campaign.getShowCount();
                    campaignJson.put(codec.StringDecoder.decode("", ""), showNum);

                    long elapseTimeMs = System.currentTimeMillis() - campaign.getCacheTime();
                    campaignJson.put(codec.StringDecoder.decode("", ""), elapseTimeMs);

                    campaignArray.put(campaignJson);
                }

                paramMap.put(codec.StringDecoder.decode("", ""), campaignArray.toString());
            }

            // The parameters and campaigns go onto the base report only when one was passed in.
            boolean isBaseNull = base == null;
            if (!isBaseNull) {
                base.setCurrentKey(codec.StringDecoder.decode("", ""));
                base.setScene(codec.StringDecoder.decode("", ""));
                base.cacheParams(codec.StringDecoder.decode("", ""), paramMap);

                if (validationResult != null && validationResult.getCampaigns() != null) {
                    base.setCampaigns(validationResult.getCampaigns());
                }
            }

            // The record is submitted even when base is null.
            ReportCache.getInstance().reportRecord(codec.StringDecoder.decode("", ""), base, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
