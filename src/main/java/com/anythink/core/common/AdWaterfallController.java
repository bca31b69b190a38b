/*
 * Runs one ad load for a placement across its ad sources. startLoad posts the load timeout, the
 * optional fallback and layer-delay tasks, may start a header-bid request, and passes the first
 * units to addUnitToStore. addUnitToStore records each unit as a UnitRequest in pendingUnits and
 * starts it on the task thread with a WaterfallAdListener. Results come back through onAdsLoaded,
 * notify or onLoadError, which all end in finishUnit; it frees the unit's stage, refills it and
 * re-runs evaluateShowCondition and updateLoadState. The run ends through finishLoad or
 * finishWithError, and init, setAdRequest and trackingInfo must be set before startLoad.
 */
package com.anythink.core.common;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import codec.StringDecoder;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.bidding.BidRequestExecutor;
import com.anythink.core.notice.BidNoticeHelper;
import com.anythink.core.common.cache.AdAdapterCache;
import com.anythink.core.common.config.AdConfig;
import com.anythink.core.common.config.AdSource;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdLoadRequest;
import com.anythink.core.common.config2.AdRequest;
import com.anythink.core.common.config2.ExtrasRule;
import com.anythink.core.common.config2.LoadException;
import com.anythink.core.common.config2.BidRequest;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.AdInfoHelper;
import com.anythink.core.common.device.AdListUtils;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.common.device.NetworkLogger;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.loader.ErrorResult;
import com.anythink.core.common.loader.LoadStatus;
import com.anythink.core.common.loader.QueueItem;
import com.anythink.core.common.loader.SourceStore;
import com.anythink.core.common.loader.StoreParams;
import com.anythink.core.common.loader.UnitParams;
import com.anythink.core.common.loader.UnitRequest;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.report2.ReportManager;
import com.anythink.core.common.timer.ScheduledTask;
import com.anythink.core.common.timer.TimeOutHandler;
import com.anythink.core.pricing.NetworkConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdWaterfallController {
    /**
     * Posted after the fallback wait in startLoad. cancelExpireTask removes it, showNextUnit drops
     * the reference, and runExpireTask runs it early once nothing is pending or waiting.
     */
    public ScheduledTask fallbackTask;
    public SourceStore adStore;
    /**
     * Optional holder of a cached ad. getCachedAd falls back to it, finishLoad can turn the result
     * into 11 when its ad is ready, and finishUnit releases it once bestPrice reaches its eCPM.
     */
    public AdAdapterCache.CachedAdHolder switchStrategy;
    /**
     * The last header-bid candidate that handleCandidates loaded at once; while it is non-null,
     * buildRequest marks its bid requests as having pending bids.
     */
    public AdCandidate lastReadyUnit;
    /**
     * Raised only by updateHighestPrice; notifyOutcome compares it with each unit's eCPM to set
     * the offer's flowLevel.
     */
    public double highestPrice;
    /**
     * Candidate with the highest eCPM seen by updateBestUnit; its price goes out as the bestPrice
     * of every bid request.
     */
    public AdCandidate bestUnit;
    public int placementMode;
    public AdRequest placementConfig;
    public String requestId;
    public String placementId;
    public Map<String, Object> extraInfo;
    public OfferInfo trackingInfo;
    public AdLoadRequest adRequest;
    public AdSource loadListener;
    /**
     * Set once updateLoadState sees the fill limit met or the load cancelled or done. This class
     * never clears it, so from then on each pass requests the next unit and persistRequest saves
     * tracking.
     */
    public boolean filled;
    /**
     * Set when startWaterfallRequest sends its request and never cleared in this class, so the
     * waiting units are sent as a bid request at most once.
     */
    public boolean dispatching;
    public String fallbackId;
    public long requestStartTime;
    /**
     * Grows once for each unit that passes the rule filter in addUnitToStore, intercepted ones
     * included, and is copied into each unit's params.
     */
    public int requestIndex;
    /**
     * Loaded units outside STAGE_SECOND, counted by countFilledUnit and compared with the
     * placement's fill limit.
     */
    public int fillCount;
    /**
     * Set by updatePriceStats. finishWithResult passes 1 to onLoadSuccess while it is true and 2
     * while it is false.
     */
    public boolean shouldNotify;
    private final String tag = getClass().getSimpleName();
    public String statusMessage = "";
    public boolean isHeaderBidding = false;
    /**
     * isFinished marks that the run has ended. isTerminated is true only when the run ended
     * through finishLoad; finishWithError sets it false.
     */
    public boolean isTerminated = false;
    public boolean isFinished = false;
    /**
     * Set by onStart and trigger; it lets evaluateShowCondition finish on a price even without
     * header bidding.
     */
    public boolean isTriggered = false;
    /**
     * Set by tryShowCachedAd even when no cached ad is found, so evaluateShowCondition then
     * finishes as soon as any unit has a price.
     */
    public boolean isCacheChecked = false;
    /**
     * Monitor used by onStart and handleCandidates. It is separate from the instance monitor that
     * the synchronized methods use.
     */
    public Object lock = new Object();
    /**
     * -1.0 means no unit has reported a price yet; evaluateShowCondition branches on bestPrice >=
     * 0.
     */
    public double bestPrice = -1.0;
    /**
     * -1.0 until the first priced unit, then the lowest unit price seen; each new UnitRequest gets
     * it as its price floor.
     */
    public double lowestPrice = -1.0;
    /**
     * Created by scheduleDelayedTask and removed and cleared by finishLoad so the layer delay
     * cannot fire after the run ends.
     */
    public ScheduledTask delayedTask = null;
    // Releases the loader on the task thread once the load timeout fires.
    public ScheduledTask retryTask = new ScheduledTask() {
        @Override
        public final void run() {
            TaskScheduler.getInstance().runOnTaskThread(new Runnable() {
                @Override
                public final void run() {
                    AdWaterfallController.this.release();
                }
            });
        }
    };
    /**
     * Once true, finishWithError and requestThenFinish send no listener callback. markFinished and
     * markOutdated set it.
     */
    public boolean isCallbackSent = false;
    public boolean isRequesting = false;
    public WeakReference<Context> contextRef;
    public Context context;
    /**
     * Collects the network error messages of every failed or timed-out source over the run;
     * finishWithError reports it as the run's failure.
     */
    public AdError defaultError;
    /**
     * Unit requests in flight, keyed by UnitRequest.getKey(). Each result callback removes its key
     * first and drops the result if the key is gone, so each unit's result is handled at most
     * once.
     */
    public Map<String, UnitRequest> pendingUnits;
    /**
     * Candidates that handleCandidates receives as alt; startWaterfallRequest sends them as a
     * type-7 bid request.
     */
    public List<AdCandidate> waitingUnits;
    public LoadStatus loadState;
    /**
     * Adapters of load-mode-1 units, registered by the listener so destroyAdapters can destroy
     * them; the list's own monitor guards every change.
     */
    public List<ATBaseAdAdapter> activeAdapters;

    /**
     * Stage codes given to addUnitToStore. STAGE_THIRD and STAGE_FIFTH are the bidding stages,
     * which use the unit's slot id as request source. STAGE_SECOND units report an eCPM of 0 and
     * are not counted as fills.
     */
    public static final class LoadStage {
        public static final int STAGE_FIRST = 1;
        public static final int STAGE_SECOND = 2;
        public static final int STAGE_THIRD = 3;
        public static final int STAGE_FOURTH = 4;
        public static final int STAGE_FIFTH = 5;
    }

    public AdWaterfallController(Context context) {
        contextRef = new WeakReference<>(context);
        // Reports, caches and unit params use the app context from SdkManager; the caller's
        // context is only held weakly and passed on to the unit params.
        this.context = SdkManager.getInstance().getAppContext();
        defaultError = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", "");
        pendingUnits = new ConcurrentHashMap<>();
        // Synchronized because handleCandidates adds to it under lock while startWaterfallRequest
        // reads it under the instance monitor.
        waitingUnits = Collections.synchronizedList(new ArrayList<>(3));
        loadState = new LoadStatus();
        activeAdapters = new ArrayList<>();
    }

    // Accessors used by the listener and the inner callbacks.
    public static void triggerShowCachedAd(AdWaterfallController owner) {
        owner.tryShowCachedAd();
    }

    public static void triggerShowNextUnit(AdWaterfallController owner) {
        owner.showNextUnit();
    }

    public static String getTag(AdWaterfallController owner) {
        return owner.tag;
    }

    public static void triggerDestroyAdapters(AdWaterfallController owner) {
        owner.destroyAdapters();
    }

    public static void triggerEvaluateShowCondition(AdWaterfallController owner) {
        owner.evaluateShowCondition();
    }

    public static void triggerUpdateLoadState(AdWaterfallController owner) {
        owner.updateLoadState();
    }

    public static void triggerUpdateBestUnit(AdWaterfallController owner, AdCandidate unit) {
        owner.updateBestUnit(unit);
    }

    public static void triggerCommitUnit(AdWaterfallController owner, AdCandidate unit) {
        owner.commitUnit(unit);
    }

    public static void triggerReportNetworkError(AdWaterfallController owner, AdCandidate unit) {
        owner.reportNetworkError(unit);
    }

    public static void triggerAddUnitToStore(AdWaterfallController owner, AdCandidate unit, int level) {
        owner.addUnitToStore(unit, level);
    }

    public static void triggerOnAdReady(AdWaterfallController owner, String tag, ATBaseAdAdapter adapter, BaseAd ad, AdCandidate unit) {
        owner.notify(tag, adapter, ad, unit);
    }

    public static boolean triggerTryFillPending(AdWaterfallController owner, OfferInfo offer, AdCandidate candidate, int stage, String key) {
        return owner.tryFillPending(offer, candidate, stage, key);
    }

    public static void triggerRemoveAdapter(AdWaterfallController owner, ATBaseAdAdapter adapter) {
        if (adapter != null) {
            synchronized (owner.activeAdapters) {
                owner.activeAdapters.remove(adapter);
            }
            return;
        }
    }

    /**
     * Builds the unit's params from the controller state and wires a new WaterfallAdListener, so
     * this unit's results return to this controller. It then sets lowestPrice as the price floor
     * and starts the request.
     */
    public static void triggerConfigureCallback(AdWaterfallController owner, UnitRequest request, OfferInfo offer, AdCandidate unitGroup) {
        UnitParams config = new UnitParams();
        config.context = owner.context;
        config.contextRef = owner.contextRef;
        config.requestId = owner.requestId;
        config.placementId = owner.placementId;
        config.config = owner.placementConfig.getPlacementConfig();
        config.extraInfo = owner.extraInfo;
        config.index = owner.requestIndex;
        config.offer = offer;
        config.snapshot = owner.adStore.getSnapshot();
        request.setParams(config);
        request.setListener(new WaterfallAdListener(owner, unitGroup));
        request.setPriceFloor(owner.lowestPrice);
        request.start();
    }

    public static void triggerNotifyStart(AdWaterfallController owner, OfferInfo offer) {
        AdSource listener = owner.loadListener;
        if (listener != null) {
            listener.onOfferStart(offer);
        }
    }

    public static void triggerAddAdapter(AdWaterfallController owner, ATBaseAdAdapter adapter) {
        if (adapter != null) {
            synchronized (owner.activeAdapters) {
                owner.activeAdapters.add(adapter);
            }
            return;
        }
    }

    // Marks the request as header bidding and triggered, then re-evaluates it.
    public final void onStart() {
        // Runs under lock so it cannot interleave with handleCandidates; the two calls inside also
        // take the instance monitor.
        synchronized (lock) {
            isHeaderBidding = true;
            isTriggered = true;
            evaluateShowCondition();
            updateLoadState();
        }
    }

    /**
     * Unlike onStart, it leaves isHeaderBidding as it is and does not refresh the load state.
     */
    public final void trigger() {
        isTriggered = true;
        evaluateShowCondition();
    }

    /**
     * Sorts the store's units before asking whether the store is ready; the results of the count
     * calls are not used.
     */
    private synchronized boolean isStoreReady() {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        adStore.pendingCount();
        StringDecoder.decode("", "");
        adStore.waitingCount();
        StringDecoder.decode("", "");
        adStore.readyCount();
        StringDecoder.decode("", "");
        adStore.sortUnits();
        return adStore.isReady();
    }

    /**
     * Removes the load-timeout task from the timer so release is not called when the timeout
     * expires.
     */
    private void cancelRetryTask() {
        if (retryTask != null) {
            TimeOutHandler.getInstance().removeTask(retryTask);
        }
    }

    /**
     * Prefers an ad polled from AdCacheManager2 for this placement. Only when that gives none does
     * it ask switchStrategy to prepare one; with neither it returns null.
     */
    private AdCacheItem getCachedAd() {
        AdCacheItem item = AdCacheManager2.getInstance().pollAd(context, placementId);
        if (item != null) {
            return item;
        }
        return switchStrategy != null ? switchStrategy.prepareAd() : item;
    }

    /**
     * The size check without the monitor skips locking when the list is empty. The loop and clear
     * run under the list monitor, so the listener cannot add or remove adapters mid-walk.
     */
    private void destroyAdapters() {
        if (activeAdapters.size() == 0) {
            return;
        }
        synchronized (activeAdapters) {
            for (ATBaseAdAdapter adapter : activeAdapters) {
                adapter.destory();
            }
            activeAdapters.clear();
        }
    }

    /**
     * Called by FallbackTask when the fallback wait ends or is cut short by runExpireTask.
     */
    private synchronized void tryShowCachedAd() {
        StringDecoder.decode("", "");
        AdCacheItem adCacheItem = getCachedAd();

        isCacheChecked = true;

        if (isFinished || adCacheItem == null) {
            StringDecoder.decode("", "");
            return;
        }

        StringDecoder.decode("", "");

        AdCandidate unit = adCacheItem.getAdapter() != null ? adCacheItem.getAdapter().getUnitGroupInfo() : null;

        // A cached ad counts as a ready-only result with its unit's price. Result 9 is then
        // recorded by finishLoad as the load type of the ready report.
        updatePriceStats(unit, CommonUtils.getPrice(unit), true);
        finishLoad(9);
    }

    private synchronized void persistRequest() {
        if (!filled) return;

        adStore.saveTracking(trackingInfo);
    }

    /**
     * Decides whether the run has enough, then sends bid-win notices and possibly requests the
     * next unit.
     */
    private synchronized void updateLoadState() {
        double floor = adStore.getPriceFloor(false);
        double price = getBestPrice();
        StringDecoder.decode("", "");
        adStore.pendingSize();
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        placementConfig.getFillLimit();
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        loadState.isCancelled();
        StringDecoder.decode("", "");
        loadState.isDone();

        // Precedence reads as (header bidding and fillCount at the limit and store floor >= best
        // price) or cancelled or done. Example: limit 2, fillCount 2, floor 1.5, best price 1.2
        // gives filled.
        if (isHeaderBidding && fillCount >= placementConfig.getFillLimit() && floor >= price
                || loadState.isCancelled() || loadState.isDone()) {
            filled = true;

            persistRequest();

            // The placement's store state is reset and released only when no unit is pending.
            if (adStore.pendingSize() == 0) {
                SourceStore.resetPlacement(context, placementId);
                SourceStore.releasePlacement(placementId);
                requestNextUnit();
            }
        }

        // Bid-win notices go out on every pass, whether or not the run is filled.
        tryShowUnit();

        // Requests the next unit when the run is filled or the sorted store reports ready.
        if (filled || isStoreReady()) {
            requestNextUnit();
        }
    }

    /**
     * 上报策略等相关信息到offerInfo
     */
    private void reportStrategy() {
        if (switchStrategy != null) {
            // Hands the switch holder a copy of the tracking info filled with the holder's own
            // offer data, tagged with this requestId.
            OfferInfo offer = trackingInfo.copy();
            AdInfoHelper.fillOfferInfo(offer, switchStrategy.getOfferData(), 0, true);
            switchStrategy.setRequestInfo(requestId, offer);
        }
    }

    private void scheduleDelayedTask() {
        // A delay of 0 still posts the task; only a negative delay time turns the layer delay off.
        if (placementConfig.getDelayTime() >= 0L) {
            delayedTask = new DelayedLoadTask(this);
            StringDecoder.decode("", "");
            placementConfig.getDelayTime();
            TimeOutHandler.getInstance().postDelayed(delayedTask, placementConfig.getDelayTime(), false);
        } else {
            StringDecoder.decode("", "");
        }
    }

    /**
     * Called by DelayedLoadTask. It moves the store's best ready unit into a STAGE_SECOND request,
     * unless the run has ended.
     */
    private synchronized void showNextUnit() {
        if (isFinished) {
            return;
        }
        if (adStore.readyCount() > 0) {
            // Dropping the reference makes runExpireTask, cancelExpireTask and scheduleFallback
            // skip the fallback; a task already posted stays on the timer.
            fallbackTask = null;
            AdCandidate unit = adStore.pollBest();

            StringDecoder.decode("", "");
            unit.toString();

            adStore.removeUnit(unit);

            StringDecoder.decode("", "");
            adStore.readyCount();
            StringDecoder.decode("", "");
            adStore.countStage2();
            addUnitToStore(unit, LoadStage.STAGE_SECOND);
        }
    }

    private synchronized void tryShowUnit() {
        // Returns early while paused, when loading is not allowed, when done, or when the tracking
        // info is closed.
        if (loadState.isPaused() || !loadState.canLoad()) {
            StringDecoder.decode("", "");
            loadState.isPaused();
            StringDecoder.decode("", "");
            loadState.canLoad();
            return;
        }
        if (loadState.isDone()) {
            return;
        }
        if (trackingInfo.isClosed()) {
            StringDecoder.decode("", "");
            return;
        }

        // The store picks the unit according to header-bidding mode. A unit with a bid response
        // marks the load as running and gets its bid-win notice.
        AdCandidate unit = adStore.pickUnit(isHeaderBidding);
        if (unit != null) {
            BidResponse bidResponse = unit.getUnit();
            if (bidResponse != null) {
                loadState.markRunning();

                StringDecoder.decode("", "");
                unit.toString();
                BidNoticeHelper.notifyBidWin(bidResponse, unit);
            }
        }
    }

    private synchronized void requestNextUnit() {
        // Asks the store to request one more unit with a fresh copy of trackingInfo, unless
        // loading is not allowed or the load is done.
        if (!loadState.canLoad()) {
            StringDecoder.decode("", "");
            loadState.canLoad();
            return;
        }
        if (loadState.isDone()) {
            return;
        }
        OfferInfo offer = trackingInfo.copy();
        adStore.requestUnit(offer);
    }

    private synchronized void evaluateShowCondition() {
        // The highest price still in play; the run may finish once bestPrice reaches it.
        double maxPrice = getBestPrice();
        double bestPrice = this.bestPrice;
        if (bestPrice >= 0.0) {
            // Groups as (header bidding or triggered, and bestPrice >= maxPrice) or cache checked.
            // Example: triggered, bestPrice 2.0, maxPrice 1.8 finishes. finishLoad(-1) runs only
            // while the run is open, but startWaterfallRequest is tried on every such pass.
            if ((isHeaderBidding || isTriggered) && bestPrice >= maxPrice || isCacheChecked) {
                if (!isFinished) {
                    finishLoad(-1);
                }
                startWaterfallRequest();
            }
        } else {
            // With no priced unit yet, only a header-bidding run acts. It first lets the fallback
            // fire early, and once the store is ready it falls back to cache, bidding or failure.
            if (isHeaderBidding) {
                if (runExpireTask()) return;
                if (!isStoreReady() || isFinished) {
                    return;
                }
                fallbackOrFinish();
            }
        }
    }

    /**
     * Returns the highest price among the store's first unit, its last unit and, only in ad mode
     * 2, the best unit still pending. Example: prices 1.0, 0.5 and pending 1.4 give 1.4 in mode 2
     * and 1.0 otherwise.
     */
    private double getBestPrice() {
        AdCandidate bestUnit = null;
        if (placementConfig.getAdMode() == 2) {
            synchronized (pendingUnits) {
                bestUnit = SourceStore.findBest(pendingUnits);
            }
        }

        AdCandidate firstUnit = adStore.firstUnit();
        AdCandidate lastUnit = adStore.lastUnit();

        double shownPrice = CommonUtils.getPrice(firstUnit);
        double lastShownPrice = CommonUtils.getPrice(lastUnit);
        double pendingPrice = CommonUtils.getPrice(bestUnit);
        return Math.max(Math.max(shownPrice, lastShownPrice), pendingPrice);
    }

    /**
     * Called whenever a unit loads or the run ends. It clears the store's pending list and takes
     * the fallback task off the timer so it no longer fires.
     */
    private synchronized void cancelExpireTask() {
        adStore.clearPending();
        if (fallbackTask != null) {
            TimeOutHandler.getInstance().removeTask(fallbackTask);
            fallbackTask = null;
        }
    }

    /**
     * Sends the header-bid request unless the store reports it already requested or the load is
     * cancelled. The return value tells fallbackOrFinish whether to wait for bids instead of
     * failing.
     */
    private synchronized boolean startBidRequest() {
        if (adStore.isRequested()) {
            return false;
        }
        if (loadState.isCancelled()) {
            return false;
        }

        loadState.start();

        isRequesting = true;

        LoadRequestHandler.LoadCallback cb = new LoadRequestHandler.LoadCallback() {
            @Override
            public final void onLoaded(String placementId, List<AdCandidate> success, List<AdCandidate> timeout, boolean canceled) {
                // Each winning bid is committed, given win state 8 and moved out of the store into
                // a STAGE_THIRD request.
                for (AdCandidate candidate : success) {
                    commitUnit(candidate);
                    candidate.setWinState(8);

                    adStore.removeUnit(candidate);
                    addUnitToStore(candidate, LoadStage.STAGE_THIRD);
                }

                if (timeout != null) {
                    // Bids that timed out add their network messages to defaultError.
                    for (AdCandidate candidate : timeout) {
                        reportNetworkError(candidate);
                    }
                }

                // Clearing isRequesting and re-evaluating lets the run finish or fall back once
                // the bids are in.
                isRequesting = false;
                evaluateShowCondition();
            }

            @Override
            public final void onError(String msg) {

            }
        };

        // Type 8 marks the header-bid request; startWaterfallRequest sends type 7.
        buildRequest(8, adStore.getBiddingUnits(), cb);

        return true;
    }

    private synchronized void startWaterfallRequest() {
        // Only header-bidding runs that are not cancelled send the waiting units, and only while
        // waitingUnits is not empty.
        if (!isHeaderBidding) {
            return;
        }
        if (loadState.isCancelled()) {
            return;
        }

        List<AdCandidate> candidates = waitingUnits;
        if (candidates == null || candidates.size() == 0) {
            return;
        }
        if (dispatching) {
            return;
        }

        dispatching = true;

        LoadRequestHandler.LoadCallback cb = new LoadRequestHandler.LoadCallback() {
            @Override
            public final void onLoaded(String tag, List<AdCandidate> candidates, List<AdCandidate> timeout, boolean canceled) {
                // If the load was cancelled meanwhile, the returned candidates leave the queue and
                // are recorded as unused; none of them load.
                if (loadState.isCancelled()) {
                    getTag(AdWaterfallController.this);
                    for (AdCandidate candidate : candidates) {
                        adStore.removeFromQueue(candidate);
                        SourceStore.recordUnusedUnit(candidate, trackingInfo);
                    }
                    return;
                }

                // Below the fill limit, the candidates go through handleCandidates as primary
                // units, like a fresh bid result.
                if (fillCount < placementConfig.getFillLimit()) {
                    getTag(AdWaterfallController.this);
                    handleCandidates(candidates, null, null);
                    triggerUpdateLoadState(AdWaterfallController.this);

                    return;
                }

                // At or over the limit, only candidates priced above the store's floor load, at
                // STAGE_FIFTH with win state 7. Example: floor 1.0 and prices 1.2 and 0.8: the 1.2
                // one loads and the 0.8 one is recorded as unused. A price equal to the floor does
                // not load.
                getTag(AdWaterfallController.this);
                double floorPrice = adStore.getPriceFloor(false);
                int length = candidates.size();
                List<AdCandidate> prefers = new ArrayList<>(length);
                List<AdCandidate> others = new ArrayList<>(length);

                for (int i = 0; i < length; i++) {
                    AdCandidate item = candidates.get(i);

                    adStore.removeFromQueue(item);

                    double price = CommonUtils.getPrice(item);
                    if (price > floorPrice) {
                        prefers.add(item);
                    } else {
                        others.add(item);
                    }
                }

                for (AdCandidate candidate : prefers) {
                    commitUnit(candidate);
                    candidate.setWinState(7);
                    adStore.removeUnit(candidate);
                    addUnitToStore(candidate, LoadStage.STAGE_FIFTH);
                }

                for (AdCandidate candidate : others) {
                    SourceStore.recordUnusedUnit(candidate, trackingInfo);
                }
            }

            @Override
            public final void onError(String msg) {

            }
        };

        buildRequest(7, waitingUnits, cb);
    }

    /**
     * Runs the fallback at once on the calling thread when nothing is pending or waiting, after
     * taking it off the timer so it cannot also fire later. Returning true stops
     * evaluateShowCondition there.
     */
    private boolean runExpireTask() {
        if (fallbackTask != null && hasNoPendingUnits()) {
            TimeOutHandler.getInstance().removeTask(fallbackTask);
            ScheduledTask task = fallbackTask;
            fallbackTask = null;
            task.run();
            return true;
        }

        return false;
    }

    /**
     * Failure end of the run: finished but not terminated, load timeout cancelled, defaultError
     * reported.
     */
    private void finishWithError() {
        isFinished = true;
        isTerminated = false;
        if (retryTask != null) {
            TimeOutHandler.getInstance().removeTask(retryTask);
        }

        OfferInfo offer = trackingInfo.copy();
        AdError error = defaultError;
        EventTracker.reportAdError(offer, error);

        // The failure callback goes out only if no callback was sent. Clearing adUnit afterwards
        // keeps any later path from repeating it, and markFinished then sets isCallbackSent.
        if (!isCallbackSent) {
            String logTag = StringDecoder.decode("", "");
            StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
            android.support.v4.media.j.l(builder, placementId, "", "");
            NetworkLogger.logDebug(logTag, builder.append(adRequest.adType).append(StringDecoder.decode("", "")).toString());
            ReportManager.getInstance(context).recordResult(placementId, requestId, false);
            if (adRequest != null && adRequest.adUnit != null) {
                adRequest.adUnit.onLoadFailure(2, adRequest, placementConfig, error);
                adRequest.adUnit = null;
            }
        }

        markFinished();
    }

    /**
     * Order of fallbacks: a cached ad ends the run with result 9; otherwise a header-bid request
     * is tried; only when neither works does the run fail.
     */
    private void fallbackOrFinish() {
        AdCacheItem item = getCachedAd();
        if (item != null) {
            AdCandidate unit = item.getAdapter() != null ? item.getAdapter().getUnitGroupInfo() : null;
            updatePriceStats(unit, CommonUtils.getPrice(unit), true);
            finishLoad(9);
        } else {
            if (startBidRequest()) {
                return;
            }
            finishWithError();
        }
    }

    private synchronized void tryFill(int stage) {
        // A stage is refilled only when it has no active units; STAGE_SECOND is counted with
        // countStage2 and every other stage with countStage1.
        int count = stage == LoadStage.STAGE_SECOND ? adStore.countStage2() : adStore.countStage1();
        if (count == 0) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            List<AdCandidate> candidates = adStore.pickStage(stage);
            addUnitsToStore(candidates, stage);
        }
    }

    public final void processQueue() {

        // Drains the store's queue under the queue's own monitor, then refreshes the load state
        // outside it.
        List<QueueItem> queueItems = adStore.getQueue();
        synchronized (queueItems) {
            if (queueItems.size() > 0) {
                QueueItem queueItem = queueItems.remove(0);
                AdCandidate candidate = queueItem.getCandidate();
                // The first queued unit goes to a STAGE_FOURTH request unless the run is finished,
                // the fill limit is reached and its price does not beat bestPrice.
                if (!isFinished || (fillCount < placementConfig.getFillLimit()) || (CommonUtils.getPrice(candidate) > bestPrice)) {
                    adStore.removeUnit(candidate);
                    addUnitToStore(candidate, LoadStage.STAGE_FOURTH);
                }
            }

            if (queueItems.size() > 0) {
                for (QueueItem item : queueItems) {
                    AdCandidate unit = item.getCandidate();

                    // The same skip rule applies to the rest. Example: finished, limit 1 reached,
                    // bestPrice 2.0: a unit at 2.5 is still handled and one at 2.0 is skipped.
                    if (isFinished && fillCount >= placementConfig.getFillLimit() && !(CommonUtils.getPrice(unit) > bestPrice)) {
                        continue;
                    }

                    int type = item.getAction();

                    // Actions 1 and 2 store the unit at that level and refill the stage if it is
                    // empty; action 3 starts a STAGE_THIRD request; other actions are dropped.
                    switch (type) {
                        case 1:
                            storeUnit(unit, 1);
                            tryFill(type);
                            break;
                        case 2:
                            storeUnit(unit, 2);
                            tryFill(type);
                            break;
                        case 3:
                            adStore.removeUnit(unit);
                            addUnitToStore(unit, LoadStage.STAGE_THIRD);
                            break;
                    }
                }
            }

            // The whole queue is cleared, skipped items included.
            queueItems.clear();
        }

        updateLoadState();
    }

    public final void startLoad() {
        // A fallback delay of -1 or lower means no fallback task for this run.
        long fallbackDelay = adStore.getFallbackDelay(isHeaderBidding, placementConfig.getPlacementConfig().getFallbackWaitTime());
        if (fallbackDelay > -1L) {
            fallbackTask = new FallbackTask(this);
        }
        requestStartTime = SystemClock.elapsedRealtime();
        StringDecoder.decode("", "");
        long timeout = placementConfig.getLoadTimeout();
        // retryTask calls release when this timeout expires, unless finishLoad or finishWithError
        // removes it first.
        TimeOutHandler.getInstance().postDelayed(retryTask, timeout, false);
        // The header-bid request starts before the first STAGE_FIRST units are handed over.
        if (adStore.hasBiddingUnits() && isHeaderBidding) {
            startBidRequest();
        }
        addUnitsToStore(adStore.getInitialUnits(), 1);
        // The fallback is posted only after the first units are queued.
        if (fallbackTask != null) {
            TimeOutHandler.getInstance().postDelayed(fallbackTask, fallbackDelay, false);
        }
        reportStrategy();
        scheduleDelayedTask();
    }

    public final void finishLoad(int result) {
        // Success end of the run: the fallback and layer-delay tasks are removed first so neither
        // fires afterwards.
        cancelExpireTask();

        if (delayedTask != null) {
            StringDecoder.decode("", "");
            TimeOutHandler.getInstance().removeTask(delayedTask);
            delayedTask = null;
        }

        AdAdapterCache.CachedAdHolder localStrategy = switchStrategy;
        // A ready switch holder replaces the result with 11 when its offer data matches the
        // store's stage code or its eCPM beats bestPrice. Example: bestPrice 1.0, holder eCPM 1.5
        // and ready gives result 11.
        if (localStrategy != null
                && (localStrategy.getOfferData() == adStore.getStageInfo().getCode() || switchStrategy.getEcpm() > bestPrice)
                && switchStrategy.isAdReady()) {
            StringDecoder.decode("", "");
            updatePriceStats(switchStrategy.getOfferData(), switchStrategy.getEcpm(), true);
            result = 11;
        }
        // Only these results are recorded as the load type of the ready report.
        boolean isSuccess = result == 5 || result == 9 || result == 10 || result == 11;

        isFinished = true;
        isTerminated = true;
        if (retryTask != null) {
            TimeOutHandler.getInstance().removeTask(retryTask);
        }
        // Time from startLoad to now goes into the ready report, event 12.
        long time = SystemClock.elapsedRealtime() - requestStartTime;
        OfferInfo offerInfo = trackingInfo.copy();
        offerInfo.setHasVideo(true);
        offerInfo.setReadyTime(time);
        if (isSuccess) {
            offerInfo.setLoadType(result);
        }

        ReportManager.getInstance(context).report(12, offerInfo);

        // The placement's store state is reset and released before the final callback.
        SourceStore.resetPlacement(context, placementId);
        SourceStore.releasePlacement(placementId);
        // The result given here reaches onLoadSuccess as the load type, unless a callback already
        // went out.
        requestThenFinish(result);
    }

    /**
     * Sets isCallbackSent, then tells the placement's AdStatus that this request ended, or reports
     * a simple event when the placement has none.
     */
    public final void markFinished() {
        isCallbackSent = true;

        AdStatus manager = ExtrasStore.getInstance().getAdStatus(placementId, "" + placementConfig.getPlacementConfig().getAdType());

        if (manager != null) {
            manager.onRequestFinished(requestId);
            return;
        }

        String logTag = StringDecoder.decode("", "");
        StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
        android.support.v4.media.j.l(builder, placementId, "", "");
        EventTracker.reportSimpleEvent(logTag, builder.append(placementConfig.getPlacementConfig().getAdType()).toString(), SdkManager.getInstance().getSdkId());
    }

    /**
     * True once the run has ended, or for header bidding once the store has nothing pending by
     * either count.
     */
    public final boolean isComplete() {
        return isFinished || (isHeaderBidding && adStore.pendingCount() == 0 && adStore.pendingSize() == 0);
    }

    private void notifyStart(OfferInfo offer) {
        if (loadListener != null) {
            loadListener.onOfferStart(offer);
        }
    }

    private void notifyLoaded(OfferInfo offer) {
        if (loadListener != null) {
            loadListener.onOfferLoaded(offer);
        }

    }

    private void notifyError(AdError error) {
        String logTag = StringDecoder.decode("", "");
        StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
        android.support.v4.media.j.l(builder, placementId, "", "");
        NetworkLogger.logDebug(logTag, builder.append(adRequest.adType).append(StringDecoder.decode("", "")).toString());
        ReportManager.getInstance(context).recordResult(placementId, requestId, false);
        if (adRequest != null && adRequest.adUnit != null) {
            adRequest.adUnit.onLoadFailure(2, adRequest, placementConfig, error);
            adRequest.adUnit = null;
        }
    }

    private void notifyLoadFailed(OfferInfo offer, AdError error) {
        if (loadListener != null) {
            loadListener.onOfferFailed(offer, error);
        }
    }

    // Applies the request number or the fetch timeout, depending on the setting key.
    public final void applyAdapterConfig(ATBaseAdAdapter adapter, String key) {
        if (adapter != null) {
            int action = -1;
            // Chooses by the key's hash and then equals: action 0 copies the unit's request number
            // and action 1 applies adRequest's fetch timeout. Any other key leaves the adapter
            // unchanged, and the key must not be null.
            int hashCode = key.hashCode();
            if (hashCode != 48) {
                if (hashCode == 52 && key.equals(StringDecoder.decode("", ""))) {
                    action = 1;
                }
            } else if (key.equals(StringDecoder.decode("", ""))) {
                action = 0;
            }
            if (action != 0) {
                if (action == 1) {
                    adapter.setFetchAdTimeout(adRequest.fetchAdTimeout);
                }
            } else {
                adapter.setRequestNum(adapter.getUnitGroupInfo().getRequestNum());
            }
        }
    }

    private void scheduleRetry(long scheduledDuration) {
        TimeOutHandler.getInstance().postDelayed(retryTask, scheduledDuration, false);
    }

    private void scheduleFallback(long scheduledDuration) {
        if (fallbackTask == null) {
            return;
        }
        TimeOutHandler.getInstance().postDelayed(fallbackTask, scheduledDuration, false);
    }

    private ScheduledTask createFinishTask() {
        return new FallbackTask(this);
    }

    private void removeAdapter(ATBaseAdAdapter adapter) {
        if (adapter == null) {
            return;
        }
        synchronized (activeAdapters) {
            activeAdapters.remove(adapter);
        }
    }

    /**
     * Run by retryTask when the load timeout expires. It resets loadState and cancels every unit
     * still in flight.
     */
    public final synchronized void release() {
        loadState.reset();

        ConcurrentHashMap<String, UnitRequest> targets;
        // Cancels from a snapshot of pendingUnits, because cancel callbacks can remove entries
        // from the live map while it is walked.
        synchronized (pendingUnits) {
            targets = new ConcurrentHashMap<>(pendingUnits);
        }
        Set<Map.Entry<String, UnitRequest>> entries = targets.entrySet();
        for (Map.Entry<String, UnitRequest> entry : entries) {
            UnitRequest request = entry.getValue();
            if (request == null) {
                continue;
            }

            request.cancel();
        }

        // isFinished is set before fallbackOrFinish, so the paths it takes see the run as ended.
        if (!isFinished) {
            isFinished = true;
            fallbackOrFinish();
        }

        updateLoadState();
    }

    /**
     * Tries a bid request, then sends the success callback unless one already went out.
     */
    private void requestThenFinish(int type) {
        startBidRequest();
        if (!isCallbackSent) {
            finishWithResult(type);
        }
    }

    /**
     * Records the run as successful, then checks frequency cap and pacing, but only for placements
     * that have an AdStatus.
     */
    private void finishWithResult(int loadType) {
        String logTag = StringDecoder.decode("", "");
        StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
        android.support.v4.media.j.l(builder, placementId, "", "");
        NetworkLogger.logDebug(logTag, builder.append(adRequest.adType).append(StringDecoder.decode("", "")).toString());
        ReportManager.getInstance(context).recordResult(placementId, requestId, true);
        AdLoadRequest request = adRequest;
        if (request != null && request.adUnit != null) {
            boolean limited = false;
            try {
                AdRequest config = placementConfig;
                if (config != null) {
                    PlacementConfig2 placementSetting = config.getPlacementConfig();
                    if (placementSetting != null) {
                        try {
                            if (ExtrasStore.getInstance().getAdStatus(placementId, "" + placementConfig.getPlacementConfig().getAdType()) != null) {
                                AdStatus.checkFrequencyCap(placementSetting, trackingInfo);
                                AdStatus.checkPacing(placementSetting, trackingInfo);
                            }
                        } catch (LoadException e) {
                            AdLoadRequest current = adRequest;
                            current.adUnit.onLoadFailure(1, current, placementConfig, e.error);
                            limited = true;
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (!limited) {
                AdLoadRequest current = adRequest;
                // Load type is passed through, and shouldNotify picks 1 or 2 as the first
                // argument. Clearing adUnit afterwards keeps the callback from being sent twice.
                current.adUnit.onLoadSuccess(!shouldNotify ? 2 : 1, current, placementConfig, loadType);
            }
            adRequest.adUnit = null;
        }
        NetworkConfig.getInstance().reportNetworkStatus(placementId, requestId,
                placementConfig.getPlacementConfig().getNetworkType(), adStore.getStageInfo().getStage());
    }

    /**
     * Marks the candidate as pending in the store, records it for this request, and takes it off
     * the store's queue.
     */
    private void commitUnit(AdCandidate selected) {
        adStore.addPending(selected);
        SourceStore.recordUnit(context, placementId, requestId, null, selected);
        adStore.removeFromQueue(selected);
    }

    private synchronized boolean hasNoPendingUnits() {
        return adStore.pendingCount() == 0 && adStore.waitingCount() == 0;
    }

    public static boolean isBiddingStage(int stageCode) {
        return stageCode == LoadStage.STAGE_THIRD || stageCode == LoadStage.STAGE_FIFTH;
    }

    private static boolean isBiddingStageCode(int stageCode) {
        return stageCode == LoadStage.STAGE_THIRD || stageCode == LoadStage.STAGE_FIFTH;
    }

    /**
     * If the placement's extras rule matches the candidate, the unit is not loaded. Its failure is
     * logged and reported with type 7, and the rule key is stored against this requestId.
     */
    private synchronized boolean tryFillPending(final OfferInfo offer, final AdCandidate candidate, int stage, String active) {
        ExtrasRule ruleSet = ExtrasStore.getInstance().getRule(placementId);
        boolean hasRule = ruleSet != null && ruleSet.matches(candidate);
        if (!hasRule) {
            return false;
        }
        NetworkLogger.logRequest(placementId, offer, StringDecoder.decode("", ""), candidate, -1, -1);
        EventTracker.reportAdFailure(offer, 7, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", "")));
        ExtrasStore.getInstance().putExtra(placementId, ruleSet.getRuleKey(), requestId);
        // The unit and its stage are released and its pendingUnits entry removed. The stage is
        // then refilled, and true tells addUnitToStore to stop.
        adStore.markCompleted(candidate, stage);
        removeUnitFromStore(candidate);
        adStore.clearStage(stage);
        pendingUnits.remove(active);
        adStore.setStatus(-1, stage);
        List<AdCandidate> nextUnits = adStore.pickStage(stage);
        addUnitsToStore(nextUnits, stage);
        return true;
    }

    /**
     * Registers the unit in pendingUnits before posting any work, so release can cancel it and
     * callbacks find it. setStatus(1, level) marks its level active, which finishUnit and
     * tryFillPending undo with -1.
     */
    private void addUnitToStore(final AdCandidate unit, final int level) {
        final UnitRequest request = new UnitRequest(unit, level);
        final String key = request.getKey();
        pendingUnits.put(key, request);

        adStore.setStatus(1, level);

        TaskScheduler.getInstance().runOnTaskThread(new Runnable() {
            @Override
            public final void run() {
                synchronized (AdWaterfallController.this) {
                    // If the load is already done when the task runs, the unit leaves pendingUnits
                    // without starting.
                    boolean cancelled = loadState.isDone();
                    if (cancelled) {
                        pendingUnits.remove(key);
                        return;
                    }
                    // Fallback units store their token under their slot id, but only when nothing
                    // is stored there yet.
                    boolean needSave = AdListUtils.isFallbackUnit(unit);

                    if (needSave) {
                        boolean mapped = TextUtils.isEmpty(ExtrasStore.getInstance().getExtra(placementId, unit.getSlotId()));
                        if (mapped) {
                            ExtrasStore.getInstance().putExtra(placementId, unit.getSlotId(), unit.getToken());
                        }
                    }
                }

                boolean isBidding = isBiddingStage(level);
                OfferInfo offer = trackingInfo.copy();
                // Bidding stages use the unit's slot id as request source; other stages use the
                // fallbackId normalized in init.
                offer.setRequestSourceId(isBidding ? "" + unit.getSlotId() : fallbackId);
                AdInfoHelper.fillOfferInfo(offer, unit, requestIndex, true);

                offer.setReqTime(SystemClock.elapsedRealtime() - requestStartTime);

                boolean filtered = triggerTryFillPending(AdWaterfallController.this, offer, unit, level, key);
                if (filtered) {
                    return;
                }

                getTag(AdWaterfallController.this);
                StringDecoder.decode("", "");
                unit.toString();
                boolean exceeded = SourceStore.checkInterceptor(placementId, unit, offer);
                // requestIndex grows even for units the interceptor stops.
                requestIndex++;

                // An intercepted unit is cancelled and failed through onLoadError with type 6 and
                // zero load time. That call also frees its stage through finishUnit without
                // telling the listener.
                if (exceeded) {
                    ErrorResult errorResult = new ErrorResult();
                    errorResult.type = 6;
                    errorResult.error = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", StringDecoder.decode("", ""));
                    errorResult.loadTime = 0L;
                    errorResult.trackingInfo = offer;
                    errorResult.unit = unit;

                    request.cancel();
                    onLoadError(key, errorResult);
                    return;
                }

                // Instant units may become bestUnit before they load.
                if (unit.isInstant()) {
                    triggerUpdateBestUnit(AdWaterfallController.this, unit);
                }

                // clickPosition takes the unit's priority level when it is positive. Otherwise it
                // becomes 5 when the run already ended through finishLoad below the fill limit,
                // and else it stays as copied.
                int priorityLevel = unit.getPriorityLevel();
                if (priorityLevel > 0) {
                    offer.clickPosition = priorityLevel;
                } else {
                    if (isTerminated && fillCount < placementConfig.getFillLimit()) {
                        offer.clickPosition = 5;
                    }
                }
                triggerConfigureCallback(AdWaterfallController.this, request, offer, unit);
            }
        });
    }

    private synchronized void storeUnit(AdCandidate unit, int level) {
        adStore.storeUnit(unit, level);
    }

    private synchronized void removeUnitFromStore(AdCandidate unit) {
        adStore.trackUnit(unit);
    }

    private void countFilledUnit(UnitRequest request) {
        // isLoaded returns a Boolean that may be null; only a true value outside STAGE_SECOND adds
        // to fillCount.
        if (request.isLoaded() != null && request.isLoaded()) {
            if (request.getLevel() == LoadStage.STAGE_SECOND) {
                return;
            }

            if (request.isLoaded()) {
                fillCount++;
            }
        }
    }

    private void configureCallback(UnitRequest request, OfferInfo offer, AdCandidate unitGroup) {
        UnitParams config = new UnitParams();
        config.context = context;
        config.contextRef = contextRef;
        config.placementId = placementId;
        config.requestId = requestId;
        config.config = placementConfig.getPlacementConfig();
        config.extraInfo = extraInfo;
        config.index = requestIndex;
        config.offer = offer;
        config.snapshot = adStore.getSnapshot();

        request.setParams(config);
        request.setListener(new WaterfallAdListener(this, unitGroup));
        request.setPriceFloor(lowestPrice);
        request.start();
    }

    /**
     * primary holds bids that loaded; secondary holds failed bids, which go into defaultError; alt
     * is kept in waitingUnits for the later waterfall request.
     */
    public final void handleCandidates(List<AdCandidate> primary, List<AdCandidate> secondary, List<AdCandidate> alt) {
        synchronized (lock) {
            if (secondary != null) {
                for (AdCandidate bid : secondary) {
                    reportNetworkError(bid);
                }
            }
            if (alt != null) {
                waitingUnits.addAll(alt);
            }
            if (primary == null || primary.size() == 0) {
                return;
            }

            loadState.start();

            AdCandidate candidate = primary.get(0);

            // The first primary candidate loads at once in STAGE_THIRD when SourceStore matches it
            // to loadState or the store accepts it. Its settings are reported with the run's state
            // before that.
            boolean matched = SourceStore.isLoadMatched(candidate, loadState);
            boolean unsatisfied = adStore.isAcceptable(candidate);
            if (matched || unsatisfied) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                String node = !isFinished ? StringDecoder.decode("", "")
                        : StringDecoder.decode(isTerminated ? "" : "", "");
                String defaultStatus = StringDecoder.decode("", "");
                String status = matched ? StringDecoder.decode("", "")
                        : unsatisfied ? StringDecoder.decode("", "") : defaultStatus;

                EventTracker.reportAdSettings(trackingInfo, candidate.getSlotId(), candidate.getUnitId(), CommonUtils.getPrice(candidate), node, status);
                if (candidate.isHeaderBid()) {
                    lastReadyUnit = candidate;
                }
                commitUnit(candidate);

                primary.remove(0);
                adStore.removeUnit(candidate);
                addUnitToStore(candidate, LoadStage.STAGE_THIRD);
            }

            // Every other primary candidate is committed and stored at STAGE_FIRST without
            // starting a request.
            for (AdCandidate bid : primary) {
                commitUnit(bid);
                storeUnit(bid, LoadStage.STAGE_FIRST);
            }
        }
    }

    private void updateBestUnit(AdCandidate unit) {
        if (unit == null) {
            return;
        }
        // Compares the unit's eCPM with the price of the current bestUnit; a tie keeps the current
        // one.
        double ecpm = SourceStore.getEcpmValue(unit);
        double b_price = CommonUtils.getPrice(bestUnit);

        if (ecpm > b_price) {
            bestUnit = unit;
        }
    }

    private void updatePriceStats(AdCandidate unit, double price, boolean readyOnly) {
        if (unit == null) return;

        updateBestUnit(unit);

        if (price > bestPrice) {
            bestPrice = price;
            // Net effect: a new best from a full load sets shouldNotify true, and a ready-only new
            // best leaves it as it was.
            if (price != price || !readyOnly || !shouldNotify) {
                shouldNotify = !readyOnly;
            }
        }

        // Uses the unit's own price rather than the one passed in, so a STAGE_SECOND unit passed
        // as 0.0 still sets the floor. Example: -1.0 then 1.2 gives 1.2, and a later 0.9 gives
        // 0.9.
        double nextPrice = CommonUtils.getPrice(unit);

        if (lowestPrice == -1.0 || nextPrice < lowestPrice) {
            lowestPrice = nextPrice;
        }

        boolean isHigher = adStore.isHigherUnit(unit);
        // After finishLoad has run, a unit that the store ranks as higher sends a fresh network
        // status report.
        if (isFinished && isTerminated) {
            if (isHigher) {
                NetworkConfig.getInstance().reportNetworkStatus(placementId, requestId,
                        placementConfig.getPlacementConfig().getNetworkType(), adStore.getStageInfo().getStage());
            }
        }
    }

    private void notifyOutcome(UnitRequest request, ATBaseAdAdapter adapter, AdCandidate unit, OfferInfo offer, boolean readyOnly, BaseAd... brand) {
        offer.setUnitId(adapter.getInternalNetworkPlacementId());

        // STAGE_SECOND results count with eCPM 0, so they never raise bestPrice.
        double ecpm = request.getLevel() != LoadStage.STAGE_SECOND ? CommonUtils.getPrice(unit) : 0.0;

        updatePriceStats(unit, ecpm, readyOnly);

        BidNoticeHelper.bindBidInfo(adapter, unit, offer, brand);

        adStore.recordShow(unit);

        // flowLevel is 0 while no highestPrice is known, 2 when this eCPM beats it, and 1
        // otherwise. Example: highestPrice 1.0 and eCPM 1.3 give 2.
        if (highestPrice > 0.0) {
            offer.flowLevel = highestPrice < ecpm ? 2 : 1;
        } else {
            offer.flowLevel = 0;
        }

        SourceStore.recordUnit(context, placementId, requestId, unit, null);
    }

    /**
     * finish current load unit. report load event and check to show result.
     *
     * @param request
     */
    private void finishUnit(UnitRequest request) {
        // needsRelease decides whether the unit's stage is freed; without it the method only
        // re-evaluates and refreshes the load state.
        boolean canRelease = request.needsRelease();
        if (canRelease) {
            adStore.setStatus(-1, request.getLevel());
        }

        countFilledUnit(request);

        evaluateShowCondition();

        // Releases the switch holder once bestPrice reaches its eCPM, provided the store's stage
        // code differs from the holder's offer data.
        if (switchStrategy != null && adStore.getStageInfo().getCode() != switchStrategy.getOfferData() && bestPrice >= switchStrategy.getEcpm()) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            switchStrategy.getEcpm();
            switchStrategy.release();
        }

        if (!canRelease) {
            updateLoadState();
            return;
        }

        // With nothing pending in the store and the run triggered or bidding, a bid request is
        // tried before the stage is refilled.
        if (adStore.pendingSize() == 0 && adStore.pendingCount() == 0 && (isTriggered || isHeaderBidding)) {
            startBidRequest();
        }

        StringDecoder.decode("", "");
        request.getLevel();
        // Clears the stage and refills it from the store's next units for the same level.
        adStore.clearStage(request.getLevel());
        List<AdCandidate> candidates = adStore.pickStage(request.getLevel());

        addUnitsToStore(candidates, request.getLevel());

        updateLoadState();
    }

    private synchronized void addUnitsToStore(List<AdCandidate> candidates, int level) {
        // Does nothing once the load is done or cancelled, or for an empty list. Otherwise the
        // whole batch enters the store before any request starts.
        if (loadState.isDone() || loadState.isCancelled()) {
            return;
        }
        if (candidates == null || candidates.size() == 0) {
            return;
        }

        adStore.addUnits(candidates);

        StringDecoder.decode("", "");
        adStore.waitingCount();

        for (AdCandidate candidate : candidates) {
            addUnitToStore(candidate, level);
        }
    }

    private void addAdapter(ATBaseAdAdapter adapter) {
        if (adapter == null) {
            return;
        }
        synchronized (activeAdapters) {
            activeAdapters.add(adapter);
        }
    }

    public final synchronized void onAdsLoaded(String tag, ATBaseAdAdapter adapter, List<? extends BaseAd> result) {
        if (adapter != null) {
            adapter.getTrackingInfo().getAdSourceId();
        }

        // Removing the key both claims the result and drops a late or repeated one.
        UnitRequest request = pendingUnits.remove(tag);
        if (request == null) {
            return;
        }
        OfferInfo offer = adapter.getTrackingInfo();
        AdCandidate unit = adapter.getUnitGroupInfo();
        StringDecoder.decode("", "");
        unit.toString();
        removeUnitFromStore(unit);
        // A unit has loaded, so the fallback no longer fires.
        cancelExpireTask();

        // The ads become an array for the bid info; it stays null when there are none.
        BaseAd[] brand = null;
        if (result != null && result.size() > 0) {
            brand = new BaseAd[result.size()];
            result.toArray(brand);
        }

        notifyOutcome(request, adapter, unit, offer, false, brand);

        // Load is reported only for units whose expire time is not -1 and whose track time is
        // positive.
        if (unit.getExpireTime() != -1L && offer.getTrackTime() > 0L) {
            EventTracker.reportAdLoad(offer);
        }

        markUnitShown(unit);

        notifyLoaded(adapter.getTrackingInfo());

        ReportManager.getInstance(context).report(2, offer);

        long duration = unit.getCacheDuration();

        // Ads are cached for the unit's cache duration before the unit is finished.
        AdCacheManager2.getInstance().cacheAdsFromAdapter(placementId, adapter, result, duration);

        NetworkLogger.logOfferInfo(offer, AdConfig.LogFieldNames.ACTION_RESULT, AdConfig.LogFieldNames.STATUS_SUCCESS, "");
        finishUnit(request);
    }

    /**
     * Ready-only counterpart of onAdsLoaded: one ad, readyOnly true, and no caching or load
     * report.
     */
    private synchronized void notify(String tag, ATBaseAdAdapter adapter, BaseAd result, AdCandidate unit) {
        UnitRequest request = pendingUnits.remove(tag);
        if (request == null) return;

        notifyOutcome(request, adapter, unit, adapter.getTrackingInfo(), true, result);

        StringDecoder.decode("", "");
        unit.toString();
        removeUnitFromStore(unit);
        cancelExpireTask();

        notifyLoaded(adapter.getTrackingInfo());

        unit.getUnitId();
        finishUnit(request);
    }

    public static void triggerShowById(AdWaterfallController owner, String id) {
        owner.showById(id);
    }

    /**
     * Finishes the unit under this key on a placement error, unless the load is done.
     */
    private synchronized void showById(String id) {
        if (loadState.isDone()) {
            return;
        }
        finishUnit(pendingUnits.get(id));
    }

    private void reportNetworkError(AdCandidate unit) {
        AdError error = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", unit.getRequestKey());
        defaultError.putNetworkErrorMsg(unit.getUnitId(), unit.getSlotId(), unit.getStatus(), error);
    }

    /**
     * Failure path of one unit; unknown or repeated tags are dropped by the removal.
     */
    public final synchronized void onLoadError(String tag, ErrorResult result) {
        OfferInfo offer = result.trackingInfo;
        AdCandidate unit = result.unit;
        AdError error = result.error;
        long loadTime = result.loadTime;
        String adSourceId = offer.getAdSourceId();
        UnitRequest unitRequest = pendingUnits.remove(tag);
        if (unitRequest == null) {
            return;
        }
        StringDecoder.decode("", "");
        unit.toString();
        removeUnitFromStore(unit);
        // The error joins defaultError, then goes to the failure report with its duration and to
        // CapController.
        defaultError.putNetworkErrorMsg(adSourceId, offer.getNetworkFirmId(), offer.getNetworkName(), error);
        EventTracker.reportAdFailureWithDuration(offer, result.type, error, loadTime);
        CapController.getInstance().recordFailure(unit.getUnitGroupId(), System.currentTimeMillis(), error);
        // The listener hears about the failure only when a load time was measured.
        if (loadTime > 0L) {
            AdSource listener = loadListener;
            if (listener != null) {
                listener.onOfferFailed(offer, error);
            }
        }
        NetworkLogger.logOfferInfo(offer, AdConfig.LogFieldNames.ACTION_RESULT, AdConfig.LogFieldNames.STATUS_FAIL, error.printStackTrace());
        // Tracking is attached before finishUnit frees the stage and refills it.
        saveUnitTracking(unit, trackingInfo);
        finishUnit(unitRequest);
    }

    private synchronized void markUnitShown(AdCandidate unit) {
        StringDecoder.decode("", "");
        unit.getUnitId();
        if (loadState.isDone()) {
            return;
        }

        if (trackingInfo.isClosed()) {
            StringDecoder.decode("", "");
            return;
        }

        // Runs only while the load is not done and the tracking info is open.
        SourceStore.markShown(unit);
    }

    private synchronized void saveUnitTracking(AdCandidate unit, OfferInfo track) {
        StringDecoder.decode("", "");
        unit.getUnitId();
        SourceStore.attachTracking(unit, track);
    }

    /**
     * Destroys tracked adapters first. For ad types 0 and 2 only the running mark and highestPrice
     * change.
     */
    public final synchronized void updateHighestPrice(double price, AdCandidate unit) {
        destroyAdapters();
        if (!loadState.isPaused() && unit != null && unit.isInstant()) {
            loadState.markRunning();
        }
        if (price > highestPrice) {
            highestPrice = price;
        }
        int adType = placementConfig.getPlacementConfig().getAdType();
        // Other ad types count as satisfied. The AdStatus or an event is notified, the run
        // finishes with result 10 if open, and the load state is refreshed.
        if (adType != 0 && adType != 2) {
            loadState.markSatisfied();
            AdStatus manager = ExtrasStore.getInstance().getAdStatus(placementId, "" + placementConfig.getPlacementConfig().getAdType());
            if (manager != null) {
                manager.onRequestFinished(requestId);
            } else {
                EventTracker.reportSimpleEvent(StringDecoder.decode("", ""),
                        new StringBuilder(StringDecoder.decode("", "")).append(placementId)
                                .append(StringDecoder.decode("", "")).append(placementConfig.getPlacementConfig().getAdType())
                                .toString(), SdkManager.getInstance().getSdkId());
            }
            if (!isFinished) {
                finishLoad(10);
            }
            updateLoadState();
            return;
        }
    }

    private void buildRequest(int type, List<AdCandidate> units, final LoadRequestHandler.LoadCallback callback) {
        boolean hasPendingBids;
        // hasPendingBids is true when a header-bid unit loaded at once or waiting units exist.
        if (lastReadyUnit == null && !AdListUtils.isNotEmpty(waitingUnits)) {
            hasPendingBids = false;
        } else {
            hasPendingBids = true;
        }
        BidRequest request = new BidRequest();
        request.context = this.context;
        request.sourceConfig = adRequest;
        request.requestId = requestId;
        request.placementId = placementId;
        request.adType = placementConfig.getPlacementConfig().getAdType();
        request.requestParams = placementConfig.getRequestParams();
        request.extras = placementConfig.getRequestExtras();
        BidParamsHelper.getInstance();
        request.bidParams = BidParamsHelper.buildBidSetting(placementConfig.getPlacementConfig(), hasPendingBids);
        BidParamsHelper.getInstance();
        request.bidExtra = BidParamsHelper.buildBidExtra(placementConfig.getPlacementConfig());
        BidParamsHelper.getInstance();
        request.bidOptions = BidParamsHelper.buildBidOptions(placementConfig.getPlacementConfig());
        request.adList = units;
        request.strategy = placementConfig;
        request.adInfo = trackingInfo;
        request.extraInfo = this.extraInfo;
        request.requestedUnits = adStore.getRequestedUnits();
        request.filledUnits = adStore.getFilledUnits();
        request.snapshot = adStore.getSnapshot();
        request.hasPendingBids = hasPendingBids;
        request.requestType = type;
        request.bestPrice = CommonUtils.getPrice(bestUnit);
        request.waterfallInfo = adStore.getWaterfallInfo();
        LoadRequestHandler.RequestExecutor executor = new BidRequestExecutor(request);
        executor.setNetworkLogDebug(ATSDK.isNetworkLogDebug());
        // Passes the executor's result or error on to callback when it is not null.
        executor.start(new LoadRequestHandler.LoadCallback() {
            @Override
            public final void onLoaded(String key, List<AdCandidate> success, List<AdCandidate> timeout, boolean canceled) {
                LoadRequestHandler.LoadCallback target = callback;
                if (target != null) {
                    target.onLoaded(key, success, timeout, canceled);
                }
            }

            @Override
            public final void onError(String msg) {
                LoadRequestHandler.LoadCallback target = callback;
                if (target != null) {
                    target.onError(msg);
                }
            }
        });
    }

    /**
     * Must run before startLoad. It creates the SourceStore from the config and copies ids,
     * placement config and mode; fallbackId is normalized once here for non-bidding stages.
     */
    public final void init(StoreParams config) {
        adStore = new SourceStore(config);
        isHeaderBidding = config.headerBidding;

        requestId = config.requestId;
        placementId = config.placementId;
        placementConfig = config.request;

        placementMode = config.mode;

        fallbackId = SourceStore.normalize(config.sourceId);
    }

    private void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    private void setTrackingInfo(OfferInfo offer) {
        trackingInfo = offer;
    }

    public final void setLoadListener(AdSource listener) {
        this.loadListener = listener;
    }

    public final AdAdapterCache.CachedAdHolder getSwitchStrategy() {
        return switchStrategy;
    }

    public final PlacementConfig2 getPlacementConfigV2() {
        return placementConfig.getPlacementConfig();
    }

    // The warm-up of the placement's preload source started with this run.
    public Runnable preloadTask;

    /** A newer load of the placement started: this run no longer answers the listeners. */
    public final void markOutdated() {
        isCallbackSent = true;
    }

    /** The header bidding could not start: the run goes on without bids. */
    public final void onStartFailed() {
        onStart();
    }

    public final void setAdRequest(AdLoadRequest request) {
        adRequest = request;
    }

    // After the placement's layer delay: the best backup source loads.
    static final class DelayedLoadTask extends ScheduledTask {
        private final AdWaterfallController owner;

        DelayedLoadTask(AdWaterfallController owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            triggerShowNextUnit(owner);
        }
    }

    // After the fallback wait: an ad cached earlier may end the run.
    static final class FallbackTask extends ScheduledTask {
        private final AdWaterfallController owner;

        FallbackTask(AdWaterfallController owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Checks the cache before re-evaluating, so isCacheChecked is already set when
            // evaluateShowCondition runs.
            triggerShowCachedAd(owner);
            triggerEvaluateShowCondition(owner);
        }
    }
}
