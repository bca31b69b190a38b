/*
 * Relays one unit request's events back to its AdWaterfallController. It reports the start,
 * applies adapter settings, passes ready and loaded ads on, and turns errors into onLoadError
 * calls. For load-mode-1 units it registers the adapter on acceptance and removes it once a result
 * or error arrives, so destroyAdapters covers only adapters still loading. Loaded ads first pass
 * the placement's IATAdFilter, and a filtered ad becomes a load error of type 8.
 */
package com.anythink.core.common;

import codec.StringDecoder;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.IATAdFilter;
import com.anythink.core.common.config.AdConfig;
import com.anythink.core.common.config.AdInfoFactory;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.NetworkLogger;
import com.anythink.core.common.loader.ErrorResult;
import com.anythink.core.common.loader.StoreListener;
import com.anythink.core.common.report2.ReportManager;

import java.util.Arrays;

final class WaterfallAdListener implements StoreListener {
    public final AdWaterfallController owner;
    public final AdCandidate candidate;

    public WaterfallAdListener(AdWaterfallController owner, AdCandidate candidate) {
        this.owner = owner;
        this.candidate = candidate;
    }

    @Override
    public final void onRequestStart(OfferInfo offerInfo) {
        // Event 1 marks the unit's request start in the report.
        ReportManager.getInstance(owner.context).report(1, offerInfo);
        NetworkLogger.logOfferInfo(offerInfo, AdConfig.LogFieldNames.ACTION_REQUEST,
                AdConfig.LogFieldNames.STATUS_START, "");
    }

    @Override
    public final void onAdAccepted(OfferInfo offerInfo, ATBaseAdAdapter adapter) {
        AdWaterfallController.triggerNotifyStart(owner, offerInfo);
        if (candidate.getLoadMode() == 1) {
            AdWaterfallController.triggerAddAdapter(owner, adapter);
        }
    }

    @Override
    public final void onAdapterEvent(ATBaseAdAdapter adapter, String placementId) {
        owner.applyAdapterConfig(adapter, placementId);
    }

    @Override
    public final void onPlacementError(String placementId, String errorMsg) {
        // Finishes the unit under this id; for load mode 1 it also destroys every adapter the
        // controller still tracks.
        AdWaterfallController.triggerShowById(owner, placementId);
        if (candidate.getLoadMode() == 1) {
            AdWaterfallController.triggerDestroyAdapters(owner);
        }
    }

    @Override
    public final void onCandidateReady(String tag, ATBaseAdAdapter adapter, AdCandidate candidate, AdCacheItem lineItem) {
        AdWaterfallController.triggerOnAdReady(owner, tag, adapter, lineItem.getBaseAd(), candidate);
    }

    @Override
    public final void onAdsReady(String tag, ATBaseAdAdapter adapter, BaseAd... result) {
        IATAdFilter filter = SdkManager.getInstance().getAdFilter(owner.placementId);
        // Only the first ad is checked by the filter, or null when there are none.
        BaseAd any = (result == null || result.length <= 0) ? null : result[0];
        boolean isFiltered = (filter != null && filter.isAdFilter(AdInfoFactory.create(
                adapter), any));

        if (isFiltered) {
            ErrorResult error = new ErrorResult();
            error.type = 8;
            // The filtered result keeps the adapter's measured load time, so the listener is told
            // about the failure when that time is positive.
            error.loadTime = adapter.getTrackingInfo().getLoadTime();
            error.error = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", "");
            error.trackingInfo = adapter.getTrackingInfo();
            error.unit = adapter.getUnitGroupInfo();
            owner.onLoadError(tag, error);
        } else {
            owner.onAdsLoaded(tag, adapter, result != null ? Arrays.asList(result) : null);
        }

        // Whatever the outcome, a load-mode-1 adapter leaves the tracked list once its ads are
        // back.
        if (candidate.getLoadMode() == 1) {
            AdWaterfallController.triggerRemoveAdapter(owner, adapter);
        }

    }

    @Override
    public final void onAdError(String placementId, ATBaseAdAdapter adapter, ErrorResult errorResult) {
        owner.onLoadError(placementId, errorResult);
        if (adapter != null && adapter.getUnitGroupInfo() != null) {
            AdCandidate group = adapter.getUnitGroupInfo();
            if (candidate.getLoadMode() == 1) {
                AdWaterfallController.triggerRemoveAdapter(owner, adapter);
            }
        }
    }
}
