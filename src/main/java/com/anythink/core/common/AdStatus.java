/*
 * Coordinates loading and serving ads for one placement and format. getInstance keeps one instance
 * per pair in ExtrasStore, and startLoad and loadAd queue a LoadTask on the task scheduler. That
 * task runs the cache, pacing, interval and cap checks before it asks OfferConfigStore for the
 * placement config. StrategyCallback then passes the config to startWaterfall, which builds the
 * candidate lists, registers an AdWaterfallController under the request id in adEntries and, when
 * waterfall sources exist, starts header bidding through BidStartTask and BidResultCallback. The
 * loading flag, currentRequestId, adEntries and cachedAds are shared across these steps, and
 * LoadTask and StrategyCallback lock the AdStatus instance while they work. When a placement
 * shares with another placement, the shared listeners and getAdWithPriority combine its ads with
 * those held by the other placement's AdStatus.
 */
package com.anythink.core.common;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.ad.AdSourceFilter;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.anythink.core.bidding.HeaderBiddingTask;
import com.anythink.core.frequency.FrequencyManager;
import com.anythink.core.capping.LoadCapManager;
import com.anythink.core.frequency.ShowCounter;
import com.anythink.core.common.autoload.AutoLoadStrategy;
import com.anythink.core.common.autoload.DefaultAutoLoadStrategy;
import com.anythink.core.common.autoload.LoadInterceptor;
import com.anythink.core.common.config.AdInfoFactory;
import com.anythink.core.common.config.AdLoadListener;
import com.anythink.core.common.config.Const;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdBaseItem;
import com.anythink.core.common.config2.AdLoadRequest;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdPlacement;
import com.anythink.core.common.config2.AdRequest;
import com.anythink.core.common.config2.AdRequestConfigInfo;
import com.anythink.core.common.config2.BidRequestParams;
import com.anythink.core.common.config2.CacheRecord;
import com.anythink.core.common.config2.LoadException;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.config2.PreBidResult;
import com.anythink.core.common.config2.RequestContext;
import com.anythink.core.common.config2.RequestRecord;
import com.anythink.core.common.config2.WaterfallResult;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.common.device.NetworkLogger;
import com.anythink.core.common.device.AdInfoHelper;
import com.anythink.core.common.device.WaterfallHelper;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.preload.SourcePreloader;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.report2.ReportManager;
import com.anythink.core.common.loader.StoreParams;
import com.anythink.core.common.waterfall.WaterfallTracker;

import decoder.StringDecoder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances come only from getInstance because the constructor is private, so every caller that
 * asks for the same placement and format gets the same load state.
 */
public final class AdStatus {
    /**
     * Set to true by LoadTask just before it requests the config, and set back to false once
     * startWaterfall has started a controller or a failure path has run. isLoading also treats an
     * unfinished current controller as loading.
     */
    public boolean loading;
    /**
     * Created lazily by the first LoadTask and then reused, so listeners from later loads pile up
     * on the same controller. notifyLoadFail forwards failures to it with the code 1.
     */
    public AdLoadController loadCallback;
    /**
     * Optional hook that LoadTask hands each request id and listener to, before the SDK
     * credentials are checked.
     */
    public LoadInterceptor interceptor;
    /**
     * Attached by getInstance for only two formats. When it is null, the start, finish and failure
     * notices and the automatic reload in getAdStatus all do nothing.
     */
    public AutoLoadStrategy cacheStrategy;
    /**
     * Together with loadStartTime, set by markLoadStarted and read by LoadTask to enforce the
     * config's minimum load interval. Both are cleared as soon as a load passes that check.
     */
    private boolean loadStarted;
    private long loadStartTime;
    private final String logTag;
    /**
     * Id of the latest request that reached startWaterfall, and empty before that. isLoading,
     * isCapped's tracking and onRequestFinished all compare against it.
     */
    public String currentRequestId;
    /**
     * Copied from the tracking info in startWaterfall, and reported with repeated-load events in
     * LoadTask.
     */
    private String settingId;
    /**
     * Becomes true after a load is rejected for arriving within the load interval. Later
     * rejections are then not reported again, until a load passes the interval check and clears
     * it.
     */
    private boolean pendingRetry;
    /**
     * Starts at 1. Each LoadTask resets it to 1 unless the request type is 4, in which case it
     * increases by one. For example, a normal load followed by three type 4 loads gives 1, 2, 3,
     * 4. The value is passed to the strategy when an automatic load fails.
     */
    public int retryCount;
    public Context appContext;
    public String placementId;
    /**
     * One waterfall controller per request id. Entries are added in startWaterfall and removed by
     * removeAdEntry, which onRequestFinished calls.
     */
    public ConcurrentHashMap<String, AdWaterfallController> adEntries;
    /**
     * A synchronized list, but iterating it or doing a check and then an action still needs a
     * block synchronized on the list, as the methods below do, because the wrapper guards only
     * single calls.
     */
    public final List<CacheRecord> cachedAds;

    /**
     * Keeps only the application context, so a short-lived Activity passed in is not held. It also
     * seeds the SDK manager's context when nothing has set one yet.
     */
    private AdStatus(Context context, String placementId) {
        logTag = "";
        currentRequestId = "";
        settingId = "";
        pendingRetry = false;
        retryCount = 1;
        appContext = context.getApplicationContext();
        this.placementId = placementId;
        adEntries = new ConcurrentHashMap<>(5);
        cachedAds = Collections.synchronizedList(new ArrayList<>(2));
        if (SdkManager.getInstance().getAppContext() == null) {
            SdkManager.getInstance().setAppContext(appContext);
        }
    }

    /**
     * Static entry point that lets SharedFallbackListener reach the private querySharedAd.
     */
    public static AdCacheItem getSharedAd(Context context, String sharedPlacementId, String format,
            AdLoadRequest request) {
        return querySharedAd(context, sharedPlacementId, format, request);
    }

    /**
     * Static accessors like this one let the nested task and callback classes read or change
     * private state of a given instance.
     */
    public static boolean isAutoLoadEnabled(AdStatus adStatus) {
        return adStatus.isAutoLoadEnabled();
    }

    public static String getLogTag(AdStatus adStatus) {
        return adStatus.logTag;
    }

    public static boolean isLoadStarted(AdStatus adStatus) {
        return adStatus.loadStarted;
    }

    public static long getLoadStartTime(AdStatus adStatus) {
        return adStatus.loadStartTime;
    }

    public static boolean isPendingRetry(AdStatus adStatus) {
        return adStatus.pendingRetry;
    }

    /**
     * Clears the flag and returns the value just assigned, so it always returns false.
     */
    public static boolean clearLoadStarted(AdStatus adStatus) {
        adStatus.loadStarted = false;
        return false;
    }

    /**
     * Resets the start time and always returns 0.
     */
    public static long clearLoadStartTime(AdStatus adStatus) {
        adStatus.loadStartTime = 0L;
        return 0L;
    }

    public static String getSettingId(AdStatus adStatus) {
        return adStatus.settingId;
    }

    private void notifyLoadStarted() {
        AutoLoadStrategy strategy = this.cacheStrategy;
        if (strategy != null) {
            strategy.onLoadStarted();
        }
    }

    /**
     * Called from onRequestFinished only when the finished request is the current one, so
     * finishing an older request does not end the strategy's load cycle.
     */
    private void notifyLoadFinished() {
        AutoLoadStrategy strategy = this.cacheStrategy;
        if (strategy != null) {
            strategy.onLoadFinished();
        }
    }

    /**
     * Counts the ready ads and prunes the list in the same pass. Null records and records whose
     * isValid is false are removed, so the list keeps only valid ads. For example, three records
     * of which one has expired return 2 and leave two records.
     */
    public final int countReadyAds() {
        List<CacheRecord> cachedAds = this.cachedAds;
        int count = 0;
        if (cachedAds != null) {
            synchronized (cachedAds) {
                Iterator<CacheRecord> iterator = this.cachedAds.iterator();
                while (iterator.hasNext()) {
                    CacheRecord record = iterator.next();
                    if (record != null && record.isValid()) {
                        count++;
                        continue;
                    }
                    // Drops records that are no longer valid
                    iterator.remove();
                }
            }
        }
        return count;
    }

    public static void notifyLoadFailed(AdStatus adStatus, OfferInfo trackingInfo, AdError adError,
            AdLoadRequest request) {
        adStatus.onLoadFailed(true, trackingInfo, adError, request);
    }

    /**
     * True within 2000 ms of loadStartTime. After the start time has been cleared to 0, the
     * difference is the whole current epoch time, so the result is false.
     */
    private boolean isWithinLoadWindow() {
        return System.currentTimeMillis() - loadStartTime <= 2000L;
    }

    /**
     * Drops every cached record. LoadTask calls this when the cache is skipped or polls empty, and
     * StrategyCallback calls it when an updated config does not keep the cache.
     */
    public final void clearCachedAds() {
        synchronized (cachedAds) {
            cachedAds.clear();
        }
    }

    /**
     * Removes the oldest record, if there is one. An empty list is left as it is.
     */
    public final void removeFirstCachedAd() {
        List<CacheRecord> cachedAds = this.cachedAds;
        if (cachedAds != null) {
            synchronized (cachedAds) {
                StringDecoder.decode("", "");
                this.cachedAds.size();
                if (this.cachedAds.size() > 0) {
                    this.cachedAds.remove(0);
                }
                StringDecoder.decode("", "");
                this.cachedAds.size();
            }
        }
    }

    /**
     * Clears the interval state, so the next LoadTask is not held back by an earlier start time.
     */
    public final void resetLoadState() {
        loadStarted = false;
        loadStartTime = 0L;
        pendingRetry = false;
    }

    /**
     * Records the start only once per cycle: while loadStarted stays true, later calls keep the
     * first timestamp. Nothing is recorded until the placement has a stored config.
     */
    public final void markLoadStarted() {
        PlacementConfig2 config = OfferConfigStore.getInstance(appContext).getPlacementConfig(placementId);
        if (!loadStarted && config != null) {
            loadStarted = true;
            loadStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Loading means either the flag is set or the controller for the current request id still
     * exists and has not finished.
     */
    public final boolean isLoading() {
        if (loading) {
            return true;
        }
        if (!TextUtils.isEmpty(currentRequestId)) {
            AdWaterfallController controller = adEntries.get(currentRequestId);
            if (controller != null && !controller.isFinished) {
                return true;
            }
        }
        return false;
    }

    public final String getCurrentRequestId() {
        return currentRequestId;
    }

    /**
     * Saves a formatted stack trace of the caller for this placement. Any failure while capturing
     * or storing it is swallowed, so diagnostics never break the caller.
     */
    public final void recordCallStack() {
        try {
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            ExtrasStore.getInstance().saveCallStack(placementId, CommonUtils.formatStackTrace(stackTrace));
        } catch (Throwable e) {
        }
    }

    public static void notifyLoadFailed(AdStatus adStatus, boolean report, OfferInfo trackingInfo, Throwable e,
            AdLoadRequest request) {
        adStatus.onLoadFailed(report, trackingInfo, e, request);
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setPendingRetry(AdStatus adStatus, boolean pendingRetry) {
        adStatus.pendingRetry = pendingRetry;
        return pendingRetry;
    }

    public final void setInterceptor(LoadInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Returns null for a null or empty id without touching the map.
     */
    public final AdWaterfallController getAdEntry(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        return adEntries.get(requestId);
    }

    private void setCacheStrategy(AutoLoadStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    /**
     * Throws when the placement is still inside its pacing period, after setting the fail reason 2
     * on the tracking info. LoadTask and startWaterfall catch the LoadException and turn it into a
     * load failure.
     */
    public static void checkPacing(PlacementConfig2 config, OfferInfo trackingInfo) {
        ShowCounter.getInstance();
        if (ShowCounter.isInPacing(trackingInfo.getPlacementId(), config)) {
            trackingInfo.setFailReason(2);
            throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                    StringDecoder.decode("", ""));
        }
    }

    public final AutoLoadStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    /**
     * Double-checked creation: the first lookup runs without a lock, and the second, under the
     * class lock, makes sure two threads asking for the same placement and format do not create
     * two instances.
     */
    public static AdStatus getInstance(Context context, String placementId, String format) {
        AdStatus adStatus = ExtrasStore.getInstance().getAdStatus(placementId, format);
        if (adStatus == null) {
            synchronized (AdStatus.class) {
                adStatus = ExtrasStore.getInstance().getAdStatus(placementId, format);
                if (adStatus == null) {
                    adStatus = new AdStatus(context, placementId);
                    int type = -1;
                    int hashCode = format.hashCode();
                    // The format's hash code narrows the choice, and an equality check confirms
                    // it. Type 0 or type 1 gets a DefaultAutoLoadStrategy, and any other format
                    // keeps a null strategy.
                    if (hashCode != 49) {
                        if (hashCode == 51 && format.equals(StringDecoder.decode("", ""))) {
                            type = 1;
                        }
                    } else if (format.equals(StringDecoder.decode("", ""))) {
                        type = 0;
                    }
                    if (type == 0 || type == 1) {
                        adStatus.cacheStrategy = new DefaultAutoLoadStrategy(placementId, format);
                    }
                    // Stored while the lock is still held, so any thread that checks again
                    // afterwards finds this instance.
                    ExtrasStore.getInstance().putAdStatus(placementId, format, adStatus);
                }
            }
        }
        return adStatus;
    }

    /**
     * Throws with the fail reason 5 when the placement config is not active.
     */
    private static void checkPlacementEnabled(PlacementConfig2 config, OfferInfo trackingInfo) {
        if (!config.isActive()) {
            trackingInfo.setFailReason(5);
            throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                    StringDecoder.decode("", ""));
        }
    }

    /**
     * Sharing is looked at only after AdLoadManager reports ready. Otherwise, or when sharing is
     * off, the request goes straight to loadAd with the caller's listener.
     */
    public final void startLoad(Context context, String format, String placementId, AdLoadRequest request,
            AdLoadListener listener) {
        if (AdLoadManager.getInstance().isReady()) {
            PlacementConfig2 config = OfferConfigStore.getInstance(context).getPlacementConfig(this.placementId);
            // A blocked placement that has a config fails right away through the listener, and no
            // load task is queued.
            if (config != null && AdLoadManager.getInstance().isBlocked(this.placementId)) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                if (listener != null) {
                    listener.onAdLoadFail(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""));
                }
                return;
            }
            if (AdLoadManager.getInstance().isSharedEnabled(config)) {
                String sharedPlacementId = config.getSharedPlacementId();
                AdPlacement shareInfo = new AdPlacement();
                fillShareInfo(shareInfo, placementId, config);
                request.adPlacement = shareInfo;
                // A one-slot array, so the shared listeners built below see it when this method
                // clears the slot after already serving the caller.
                AdLoadListener[] listeners = {listener};
                // Mode 1 serves a ready ad from the shared placement first. The own load still
                // runs afterwards to fill this placement's cache.
                if (config.getSharedLoadMode() == 1) {
                    AdCacheItem sharedAd = querySharedAd(context, sharedPlacementId, format, request);
                    if (sharedAd != null) {
                        String requestId = request.requestId = CommonUtils.generateRequestId(context);
                        NetworkLogger.logDebug(StringDecoder.decode("", ""),
                                new StringBuilder(StringDecoder.decode("", ""))
                                .append(placementId)
                                .append(StringDecoder.decode("", "")).toString());
                        AdBaseItem item = sharedAd.getTrackingInfo();
                        String adSourceId = item != null ? item.getAdSourceId() : "";
                        EventTracker.trackSharedLoad(placementId, sharedPlacementId, format, requestId, config, true,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), adSourceId);
                        AdLoadListener firstListener = listeners[0];
                        if (firstListener != null) {
                            firstListener.onAdLoaded();
                        }
                        // Clearing the slot stops SharedLoadListener from telling the caller a
                        // second time when the own load ends.
                        listeners[0] = null;
                    } else {
                        // Reports that the shared placement had nothing ready, and the caller then
                        // waits on the own load through SharedLoadListener.
                        AdLoadManager.getInstance().onSharedAdMissing(sharedPlacementId);
                    }
                    loadAd(context, format, placementId, request,
                            new SharedLoadListener(this, listeners, placementId, sharedPlacementId, format, request,
                                    config));
                    return;
                }
                // In other modes the own load runs first, and SharedFallbackListener turns to the
                // shared placement only if that load fails.
                loadAd(context, format, placementId, request,
                        new SharedFallbackListener(this, placementId, sharedPlacementId, format, request, config,
                                listeners, context));
                return;
            }
        }
        loadAd(context, format, placementId, request, listener);
    }

    /**
     * Releases the controller of the given request through the scheduler, posted with the same
     * arguments as LoadTask. A controller already removed from adEntries is skipped.
     */
    public final void cancelEntry(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                AdWaterfallController controller = adEntries.get(requestId);
                if (controller != null) {
                    controller.release();
                }
            }
        }, 2, true);
    }

    /**
     * Same as the private notifyLoadStarted, made static for LoadTask.
     */
    public static void notifyLoadStarted(AdStatus adStatus) {
        AutoLoadStrategy strategy = adStatus.cacheStrategy;
        if (strategy != null) {
            strategy.onLoadStarted();
        }
    }

    /**
     * Example: the current config has setting "s2", the record's config has "s1", and keepCache is
     * off, so the record is dropped. With no current config at all, every record is kept.
     */
    public final void addCachedAd(CacheRecord record, PlacementConfig2 config) {
        PlacementConfig2 currentConfig = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext())
                .getPlacementConfig(placementId);
        // Records from another setting are kept only if the current config allows it
        if (currentConfig != null && !(config != null
                && (TextUtils.equals(currentConfig.getSettingId(), config.getSettingId())
                || currentConfig.isKeepCache()))) {
            return;
        }
        synchronized (cachedAds) {
            cachedAds.add(record);
        }
    }

    public final void removeAdEntry(String requestId) {
        adEntries.remove(requestId);
    }

    /**
     * Passes a new bid price to the matching controller. Ids that have no controller are ignored.
     */
    public final void updateBidPrice(String requestId, double price, AdCandidate source) {
        AdWaterfallController controller = adEntries.get(requestId);
        if (controller != null) {
            controller.updateHighestPrice(price, source);
        }
    }

    public final void loadAd(Context context, String format, String placementId, AdLoadRequest request,
            AdLoadListener listener) {
        // whether an earlier load ran decides below whether the stored strategy may serve this one
        boolean loadCalledBefore = SdkManager.getInstance().isLoadCalled();
        // The flag is global to the SDK, so only the very first load in the process sees false and
        // may use a stored config in LoadTask.
        if (!loadCalledBefore) {
            SdkManager.getInstance().loadCalled = true;
        }
        Map<String, Object> localExtras = ExtrasStore.getInstance().getLocalExtras(placementId);
        // A one-element holder for an optional number from the local extras. It stays 0 when the
        // key is missing, or when the value is null or not an Integer, because the failed cast or
        // unboxing is swallowed.
        int[] extraNumber = {0};
        if (localExtras.containsKey(StringDecoder.decode("", ""))) {
            try {
                extraNumber[0] = (Integer) localExtras.get(StringDecoder.decode("", ""));
            } catch (Throwable e) {
            }
        }
        int requestType = request.adType;
        // For request types 0 and 3 the caller's stack is saved, and for every format but one it
        // is also stored as formatted text.
        if (requestType == 0 || requestType == 3) {
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            ExtrasStore.getInstance().saveStackTrace(placementId, stackTrace);
            if (!TextUtils.equals(format, StringDecoder.decode("", ""))) {
                ExtrasStore.getInstance().saveCallStack(placementId, CommonUtils.formatStackTrace(stackTrace));
            }
        }
        LoadTask task = new LoadTask(this, request, placementId, format, listener, context, extraNumber, localExtras);
        task.loadCalled = loadCalledBefore;
        // The real work runs later on the scheduler, so this method returns before any check or
        // config request happens.
        TaskScheduler.getInstance().postWithCondition(task, 2, true);
    }

    /**
     * Same gating as startLoad: a blocked placement returns null, and sharing is applied only when
     * AdLoadManager is ready and sharing is enabled.
     */
    public final List<ATAdInfo> getValidAdInfoList(Context context) {
        if (AdLoadManager.getInstance().isReady()) {
            PlacementConfig2 config = OfferConfigStore.getInstance(context).getPlacementConfig(placementId);
            ATAdInfo sharedAdInfo = null;
            if (config != null && AdLoadManager.getInstance().isBlocked(placementId)) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                return null;
            }
            if (AdLoadManager.getInstance().isSharedEnabled(config)) {
                String sharedPlacementId = config.getSharedPlacementId();
                AdLoadManager.getInstance();
                AdStatus sharedStatus = AdLoadManager.getAdStatus(sharedPlacementId,
                        String.valueOf(config.getFormat()));
                if (sharedStatus != null) {
                    // Peeks at the shared placement's best ad with both tracking flags off, only
                    // to read its ad info.
                    AdCacheItem sharedAd = sharedStatus.getAd(context, false, false, null, null);
                    if (sharedAd != null) {
                        sharedAdInfo = sharedAd.getAdInfo();
                    }
                }
                List<ATAdInfo> list = getAdInfoList(context);
                if (sharedAdInfo != null) {
                    if (list != null && list.size() != 0) {
                        ATAdInfo firstAdInfo = list.get(0);
                        // The shared ad goes to the front only if its ecpm strictly beats the
                        // first own ad's. Example: own first 1.5 and shared 2.0 give [shared,
                        // own...], while shared 1.0 leaves the list unchanged. An empty or null
                        // own list becomes a new list holding only the shared info.
                        if (firstAdInfo != null && sharedAdInfo.getEcpm() > firstAdInfo.getEcpm()) {
                            StringDecoder.decode("", "");
                            sharedAdInfo.getEcpm();
                            StringDecoder.decode("", "");
                            firstAdInfo.getEcpm();
                            list.add(0, sharedAdInfo);
                        }
                    } else {
                        list = new ArrayList<>(2);
                        list.add(sharedAdInfo);
                    }
                }
                return list;
            }
        }
        return getAdInfoList(context);
    }

    /**
     * Turns a loaded config into a running waterfall for one request. Every check that fails ends
     * in onLoadFailed with reporting on and returns before any controller exists.
     */
    private void startWaterfall(Context context, String placementId, String requestId, PlacementConfig2 config,
            OfferInfo trackingInfo, AdLoadRequest request) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        config.getLogInfo();
        EventTracker.trackLoadEvent(StringDecoder.decode("", ""), requestId, placementId, "", 0, config.getFormat(),
                0L);
        // The session supplies the session and group ids copied into the tracking info, and it
        // goes to the controller and the bid task as their request.
        AdRequest session = new AdRequest(config);
        if (trackingInfo != null) {
            trackingInfo.setSessionId(session.getSessionId());
            trackingInfo.setGroupId(session.getGroupId());
        }
        WaterfallResult strategy;
        // Checks run in this order: inactive config (reason 5), frequency cap (1), pacing (2),
        // empty waterfall (5), missing waterfall config (6). A LoadException keeps its own error,
        // and any other Throwable is wrapped by onLoadFailed.
        try {
            if (!config.isActive()) {
                trackingInfo.setFailReason(5);
                throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                        StringDecoder.decode("", ""));
            }
            checkFrequencyCap(config, trackingInfo);
            checkPacing(config, trackingInfo);
            strategy = WaterfallHelper.buildWaterfallResult(config, trackingInfo);
            OfferInfo strategyTrackingInfo = strategy.getOffer();
            if (strategy.getSize() == 0) {
                strategyTrackingInfo.setFailReason(5);
                if (strategy.getConfig().getEnabledState() == 1) {
                    throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                            StringDecoder.decode("", ""));
                }
                throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                        StringDecoder.decode("", ""));
            }
            if (strategy.getConfig() == null) {
                strategyTrackingInfo.setFailReason(6);
                AdError errorCode = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", "");
                throw new LoadException(errorCode, errorCode.printStackTrace());
            }
        } catch (LoadException e) {
            onLoadFailed(true, trackingInfo, e, request);
            return;
        } catch (Throwable e) {
            onLoadFailed(true, trackingInfo, e, request);
            return;
        }
        // applyLists fills collectedSources from the strategy, and assignRanks orders the top
        // units into the bid source list passed to the controller and the tracker.
        ArrayList<AdCandidate> collectedSources = new ArrayList<>(1);
        WaterfallHelper.applyLists(strategy, collectedSources);
        List<AdCandidate> bidSources = WaterfallHelper.assignRanks(strategy, strategy.getTopUnits());
        AdCacheManager2.getInstance().onNewRequest(placementId);
        boolean hasBidSources = collectedSources.size() > 0;
        // There is no waterfall when nothing was collected and there are no fallback units. In
        // that case the controller works only from the ranked, primary and backup lists.
        boolean noWaterfall = !hasBidSources
                && (strategy.getFallbackUnits() == null || strategy.getFallbackUnits().size() == 0);
        // If every list is empty as well, there is nothing to request at all, so the load fails
        // with the reason 6.
        if (noWaterfall && (bidSources == null || bidSources.size() == 0)
                && (strategy.getPrimaryUnits() == null || strategy.getPrimaryUnits().size() == 0)
                && (strategy.getBackupUnits() == null || strategy.getBackupUnits().size() == 0)) {
            AdError errorCode = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", "");
            trackingInfo.setFailReason(6);
            onLoadFailed(true, trackingInfo, errorCode, request);
            loading = false;
            return;
        }
        // The load is counted with LoadCapManager, whose isLoadCapped check LoadTask consults
        // before the next load.
        LoadCapManager.getInstance().recordLoad(appContext, placementId, config);
        ReportManager.getInstance(appContext).report(10, trackingInfo);
        Map<String, Object> localExtras = ExtrasStore.getInstance().getLocalExtras(this.placementId);
        Map<String, PreBidResult> preBidResults = PreBidStore.getInstance(appContext).preBidResults;
        PreBidResult preBidResult;
        // Removing the pre-bid result means each stored result is used by at most one request.
        if (preBidResults != null) {
            preBidResult = preBidResults.remove(placementId);
        } else {
            preBidResult = null;
        }
        RequestRecord requestRecord = RequestRecordStore.getInstance(appContext).createRecord(placementId, requestId);
        // The previous context is read before the new one is stored, so the controller and the bid
        // task get both the old and the new context.
        RequestContext previousContext = RequestContextManager.getInstance().getRequestContext(placementId);
        RequestContext currentContext = new RequestContext(requestId);
        RequestContextManager.getInstance().putRequestContext(this.placementId, currentContext);
        trackingInfo.setRequestStarted(true);
        trackingInfo.setRequestGroupId(session.getGroupId());
        AdWaterfallController controller = new AdWaterfallController(request.getContext());
        controller.extraInfo = localExtras;
        controller.trackingInfo = trackingInfo;
        controller.setAdRequest(request);
        // From here on, isLoading follows this controller through adEntries.
        this.currentRequestId = requestId;
        settingId = trackingInfo.getSettingId();
        // The first preload source allowed by AdSourceFilter is matched by id against the fallback
        // units. If several units share that id, the preload task of the last match is the one
        // kept.
        List<AdCandidate> preloadSources = AdSourceFilter.filter(config, config.getPreloadAdSources());
        AdCandidate firstPreloadSource;
        if (preloadSources.size() > 0) {
            firstPreloadSource = preloadSources.get(0);
        } else {
            firstPreloadSource = null;
        }
        if (firstPreloadSource != null) {
            for (AdCandidate source : strategy.getFallbackUnits()) {
                if (String.valueOf(source.getSourceId()).equals(String.valueOf(firstPreloadSource.getSourceId()))) {
                    controller.preloadTask = SourcePreloader.getInstance().preload(context, placementId, requestId,
                            source, config, localExtras);
                }
            }
        }
        WaterfallTracker tracker = new WaterfallTracker(bidSources);
        StoreParams params = new StoreParams();
        params.placementId = placementId;
        params.requestId = requestId;
        params.request = session;
        params.bidSources = bidSources;
        params.s2sSources = strategy.getBackupUnits();
        params.noWaterfall = noWaterfall;
        // Both flags take the same value, true only when there is no waterfall.
        params.headerBidding = noWaterfall;
        params.mode = trackingInfo.getRequestMode();
        params.preBidResult = preBidResult;
        params.requestRecord = requestRecord;
        params.tracker = tracker;
        params.previousContext = previousContext;
        params.currentContext = currentContext;
        params.inhouseSources = strategy.getPrimaryUnits();
        controller.init(params);
        // Registered before startLoad, so getAdEntry, updateBidPrice and cancelEntry can find the
        // controller as soon as it runs.
        adEntries.put(requestId, controller);
        controller.startLoad();
        // The flag is cleared here, and loading from now on depends on the controller's
        // isFinished.
        loading = false;
        // Header bidding starts asynchronously only when collected or fallback sources exist. Its
        // results reach the same controller through BidResultCallback.
        if (!noWaterfall) {
            List<AdCandidate> waterfallSources = strategy.getFallbackUnits();
            TaskScheduler.getInstance().runTaskAsync(new BidStartTask(this, context, request, requestId, placementId,
                    config, hasBidSources, waterfallSources, session, trackingInfo, preBidResult, requestRecord,
                    previousContext, tracker, controller));
        }
    }

    /**
     * Returns null when the shared placement has no AdStatus. Otherwise it takes the shared
     * placement's ad with show tracking on, passing this request's extras and share info.
     */
    private static AdCacheItem querySharedAd(Context context, String sharedPlacementId, String format,
            AdLoadRequest request) {
        AdLoadManager.getInstance();
        AdStatus sharedStatus = AdLoadManager.getAdStatus(sharedPlacementId, format);
        if (sharedStatus != null) {
            return sharedStatus.getAd(context, true, false, request.extras, request.adPlacement);
        }
        return null;
    }

    /**
     * Same size and config checks as in startWaterfall: the reason 5 for an empty waterfall and 6
     * for a missing config.
     */
    private static void checkStrategy(WaterfallResult strategy) {
        OfferInfo trackingInfo = strategy.getOffer();
        if (strategy.getSize() == 0) {
            trackingInfo.setFailReason(5);
            if (strategy.getConfig().getEnabledState() == 1) {
                throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                        StringDecoder.decode("", ""));
            }
            throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                    StringDecoder.decode("", ""));
        }
        if (strategy.getConfig() == null) {
            trackingInfo.setFailReason(6);
            AdError errorCode = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", "");
            throw new LoadException(errorCode, errorCode.printStackTrace());
        }
    }

    /**
     * Throws with the fail reason 1 when FrequencyManager reports the placement capped.
     */
    public static void checkFrequencyCap(PlacementConfig2 config, OfferInfo trackingInfo) {
        if (FrequencyManager.getInstance(SdkManager.getInstance().getAppContext())
                .isFrequencyCapped(config, trackingInfo.getPlacementId())) {
            trackingInfo.setFailReason(1);
            throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                    StringDecoder.decode("", ""));
        }
    }

    /**
     * A LoadException keeps its carried AdError, and any other Throwable becomes a new error that
     * carries its message.
     */
    private void onLoadFailed(boolean report, OfferInfo trackingInfo, Throwable e, AdLoadRequest request) {
        onLoadFailed(report, trackingInfo, e instanceof LoadException ? ((LoadException) e).error
                : ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", e.getMessage()),
                request);
    }

    /**
     * Clears loading and the request-started mark before notifying, so a new load may start from
     * the failure callback. With report set, the failure is sent as report 10 and as a load-failed
     * event.
     */
    private void onLoadFailed(boolean report, OfferInfo trackingInfo, AdError adError, AdLoadRequest request) {
        loading = false;
        trackingInfo.setRequestStarted(false);
        if (report) {
            ReportManager.getInstance(appContext).report(10, trackingInfo);
            EventTracker.trackLoadFailed(trackingInfo, adError);
        }
        notifyLoadFail(request, adError);
    }

    /**
     * Removes the oldest cached record for each consumed ad, whichever ad it was. A null ad or an
     * empty list changes nothing.
     */
    public final void onAdConsumed(AdCacheItem adPlacement) {
        if (adPlacement != null) {
            List<CacheRecord> cachedAds = this.cachedAds;
            if (cachedAds != null) {
                synchronized (cachedAds) {
                    if (this.cachedAds.size() > 0) {
                        this.cachedAds.remove(0);
                    }
                }
            }
        }
    }

    /**
     * The status snapshot uses getValidAd with show tracking on. An automatic reload with the type
     * 5 starts only when a strategy exists, more than 2000 ms have passed since loadStartTime,
     * shouldAutoLoad agrees, and the cache is empty or the snapshot is not ready.
     */
    public final ATAdStatusInfo getAdStatus(Context context, Map<String, Object> map) {
        boolean isLoading = isLoading();
        AdCacheItem validAd = getValidAd(context, true, false, map);
        ATAdInfo aTAdInfo = validAd != null ? validAd.getAdInfo() : null;
        ATAdStatusInfo aTAdStatusInfo = new ATAdStatusInfo(isLoading, validAd != null, aTAdInfo);
        if (cacheStrategy != null && System.currentTimeMillis() - loadStartTime > 2000L
                && shouldAutoLoad(aTAdStatusInfo)
                && (countReadyAds() <= 0 || !aTAdStatusInfo.isReady())) {
            cacheStrategy.startLoad(context, 5);
        }
        return aTAdStatusInfo;
    }

    /**
     * Returns null when the placement is capped or no ad matches. Each matched item prefers its
     * BaseAd, with its adapter, for the info, falls back to the adapter alone, and is skipped when
     * it has neither.
     */
    public final List<ATAdInfo> getAdInfoList(Context context) {
        if (isCapped(false, false, null, null)) {
            return null;
        }
        List<AdCacheItem> list = AdCacheManager2.getInstance().matchAds(context, placementId, false, false,
                true, null, null);
        if (list != null && list.size() > 0) {
            ArrayList<ATAdInfo> adInfoList = new ArrayList<>(3);
            for (AdCacheItem adPlacement : list) {
                BaseAd baseAd;
                if (adPlacement != null) {
                    baseAd = adPlacement.getBaseAd();
                } else {
                    baseAd = null;
                }
                ATBaseAdAdapter adapter;
                if (adPlacement != null) {
                    adapter = adPlacement.getAdapter();
                } else {
                    adapter = null;
                }
                if (baseAd != null) {
                    adInfoList.add(AdInfoFactory.create(baseAd, adapter));
                    continue;
                }
                if (adapter != null) {
                    adInfoList.add(AdInfoFactory.create(adapter));
                }
            }
            return adInfoList;
        }
        return null;
    }

    /**
     * The cap checks run first and may record a ready or show check. Only an uncapped placement
     * asks the cache manager for an ad.
     */
    public final AdCacheItem getAd(Context context, boolean trackShow, boolean trackReady, Map<String, Object> map,
            AdPlacement shareInfo) {
        if (isCapped(trackReady, trackShow, map, shareInfo)) {
            return null;
        }
        return AdCacheManager2.getInstance().pollAdWithReport(context, placementId, trackShow, trackReady, map, shareInfo);
    }

    /**
     * Any one reason caps the placement: no config (code 4), pacing (3) or frequency cap (2),
     * checked in that order. When both flags are set, only the ready check is recorded.
     */
    private boolean isCapped(boolean trackReady, boolean trackShow, Map<String, Object> map, AdPlacement shareInfo) {
        PlacementConfig2 sdkConfig = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext())
                .getPlacementConfig(placementId);
        String requestId = TextUtils.isEmpty(currentRequestId) ? "" : currentRequestId;
        // The config is looked up through the SDK context first, then through this instance's
        // application context.
        PlacementConfig2 config = sdkConfig == null
                ? OfferConfigStore.getInstance(appContext).getPlacementConfig(placementId) : sdkConfig;
        if (config == null) {
            if (trackReady) {
                EventTracker.trackReadyCheck(requestId, placementId, config, 4, "", map);
            } else if (trackShow) {
                EventTracker.trackShowCheck(requestId, placementId, false, 4, config, null, "", "", map, shareInfo);
            }
            return true;
        }
        ShowCounter.getInstance();
        if (ShowCounter.isInPacing(placementId, config)) {
            if (trackReady) {
                EventTracker.trackReadyCheck(requestId, placementId, config, 3, "", map);
            } else if (trackShow) {
                EventTracker.trackShowCheck(requestId, placementId, false, 3, config, null, "", "", map, shareInfo);
            }
            return true;
        }
        if (FrequencyManager.getInstance(appContext).isFrequencyCapped(config, placementId)) {
            if (trackReady) {
                EventTracker.trackReadyCheck(requestId, placementId, config, 2, "", map);
            } else if (trackShow) {
                EventTracker.trackShowCheck(requestId, placementId, false, 2, config, null, "", "", map, shareInfo);
            }
            return true;
        }
        return false;
    }

    private void intercept(String requestId, AdLoadListener listener) {
        LoadInterceptor interceptor = this.interceptor;
        if (interceptor != null) {
            interceptor.intercept(requestId, listener);
        }
    }

    public final void notifyLoadFail(AdLoadRequest request, AdError adError) {
        AdLoadController loadCallback = this.loadCallback;
        if (loadCallback != null) {
            loadCallback.onLoadFailure(1, request, null, adError);
        }
    }

    /**
     * Example: with a cache limit of 2, two ready ads and a ready status, the result is false. Adx
     * network mode also turns automatic loading off. Otherwise an enabled strategy, or the
     * config's auto-load mode 1, allows it.
     */
    public final boolean shouldAutoLoad(ATAdStatusInfo info) {
        PlacementConfig2 config = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext())
                .getPlacementConfig(placementId);
        if (config != null && countReadyAds() >= config.getCacheLimit() && info != null && info.isReady()) {
            return false;
        }
        if (ATAdxSetting.getInstance().isAdxNetworkMode(placementId)) {
            return false;
        }
        return isAutoLoadEnabled() || config != null && config.getAutoLoadMode() == 1;
    }

    /**
     * Passes the current retry count along, so the strategy can base its next attempt on it.
     */
    public final void onAutoLoadFailed(AdError adError) {
        AutoLoadStrategy strategy = this.cacheStrategy;
        if (strategy != null) {
            strategy.onLoadFailed(adError, retryCount);
        }
    }

    /**
     * The id is the app id, placement id and format joined with the current milliseconds. Two
     * calls in the same millisecond with the same info give the same id.
     */
    public static String buildRequestId(AdRequestConfigInfo info) {
        return info.appId + info.placementId + info.format + System.currentTimeMillis();
    }

    /**
     * Example: "a", "b" and "c" at millisecond 1000 give "abc1000".
     */
    public static String buildRequestId(String first, String second, String third) {
        return first + second + third + System.currentTimeMillis();
    }

    /**
     * A blocked placement gets null. With sharing enabled, the own ad and the shared placement's
     * ad compete in getAdWithPriority, and otherwise only the own cache is asked.
     */
    public final AdCacheItem getValidAd(Context context, boolean trackShow, boolean trackReady,
            Map<String, Object> map) {
        if (AdLoadManager.getInstance().isReady()) {
            PlacementConfig2 config = OfferConfigStore.getInstance(context).getPlacementConfig(placementId);
            if (config != null && AdLoadManager.getInstance().isBlocked(placementId)) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                return null;
            }
            if (AdLoadManager.getInstance().isSharedEnabled(config)) {
                return getAdWithPriority(context, trackShow, trackReady, map, this, config);
            }
        }
        return getAd(context, trackShow, trackReady, map, null);
    }

    /**
     * Follows startLoad's shared branch, but the own load runs on the AdStatus passed in rather
     * than on this one.
     */
    private void loadWithShared(Context context, String format, String placementId, AdLoadRequest request,
            AdLoadListener listener, AdStatus adStatus, PlacementConfig2 config) {
        String sharedPlacementId = config.getSharedPlacementId();
        AdPlacement shareInfo = new AdPlacement();
        fillShareInfo(shareInfo, placementId, config);
        request.adPlacement = shareInfo;
        AdLoadListener[] listeners = {listener};
        if (config.getSharedLoadMode() == 1) {
            AdCacheItem sharedAd = querySharedAd(context, sharedPlacementId, format, request);
            if (sharedAd != null) {
                String requestId = request.requestId = CommonUtils.generateRequestId(context);
                NetworkLogger.logDebug(StringDecoder.decode("", ""),
                        new StringBuilder(StringDecoder.decode("", "")).append(placementId)
                        .append(StringDecoder.decode("", ""))
                        .toString());
                AdBaseItem item = sharedAd.getTrackingInfo();
                String adSourceId = item != null ? item.getAdSourceId() : "";
                EventTracker.trackSharedLoad(placementId, sharedPlacementId, format, requestId, config, true,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), adSourceId);
                AdLoadListener firstListener = listeners[0];
                if (firstListener != null) {
                    firstListener.onAdLoaded();
                }
                listeners[0] = null;
            } else {
                AdLoadManager.getInstance().onSharedAdMissing(sharedPlacementId);
            }
            adStatus.loadAd(context, format, placementId, request,
                    new SharedLoadListener(this, listeners, placementId, sharedPlacementId, format, request, config));
            return;
        }
        adStatus.loadAd(context, format, placementId, request,
                new SharedFallbackListener(this, placementId, sharedPlacementId, format, request, config, listeners,
                        context));
    }

    /**
     * Both the shared and the own cache are asked with the same tracking flags, and the shared
     * ad's tracking info gets this placement's unit config attached. The outcome is recorded
     * whether or not either side had an ad.
     */
    private AdCacheItem getAdWithPriority(Context context, boolean trackShow, boolean trackReady,
            Map<String, Object> map, AdStatus adStatus, PlacementConfig2 config) {
        String sharedPlacementId = config.getSharedPlacementId();
        int format = config.getFormat();
        AdLoadManager.getInstance();
        AdStatus sharedStatus = AdLoadManager.getAdStatus(sharedPlacementId, String.valueOf(format));
        AdCacheItem sharedAd;
        if (sharedStatus != null) {
            AdPlacement shareInfo = new AdPlacement();
            fillShareInfo(shareInfo, placementId, config);
            sharedAd = sharedStatus.getAd(context, trackShow, trackReady, map, shareInfo);
            if (sharedAd != null) {
                AdInfoHelper.attachUnitConfigContext(placementId, config, sharedAd.getTrackingInfo());
            }
        } else {
            sharedAd = null;
        }
        // Priorities default to 0 and source ids stay empty for a missing side, so the selection
        // record has a value for each side.
        double ownEcpm = 0.0;
        String ownAdSourceId = "";
        double sharedEcpm;
        String sharedAdSourceId;
        boolean hasSharedAd;
        if (sharedAd != null) {
            AdBaseItem item = sharedAd.getTrackingInfo();
            sharedAdSourceId = item != null ? item.getAdSourceId() : "";
            sharedEcpm = sharedAd.getPriority();
            hasSharedAd = true;
        } else {
            AdLoadManager.getInstance().onSharedAdMissing(sharedPlacementId);
            sharedEcpm = 0.0;
            sharedAdSourceId = "";
            hasSharedAd = false;
        }
        AdCacheItem selectedAd = adStatus.getAd(context, trackShow, trackReady, map, null);
        String ownNetworkFirmId;
        boolean hasOwnAd;
        if (selectedAd != null) {
            OfferInfo trackingInfo = selectedAd.getTrackingInfo();
            if (trackingInfo != null) {
                ownAdSourceId = trackingInfo.getAdSourceId();
                ownNetworkFirmId = String.valueOf(trackingInfo.getNetworkFirmId());
            } else {
                ownNetworkFirmId = "";
            }
            ownEcpm = selectedAd.getPriority();
            hasOwnAd = true;
        } else {
            ownAdSourceId = "";
            ownNetworkFirmId = "";
            hasOwnAd = false;
        }
        // The shared ad wins only with a strictly higher ecpm
        if (sharedAd != null) {
            if (selectedAd != null) {
                // Example: own 2.0 and shared 2.0 keep the own ad, while shared 2.5 takes over.
                // When there is no own ad, the shared ad is returned whatever its priority.
                if (!(sharedEcpm > ownEcpm)) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                } else {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    selectedAd = sharedAd;
                }
            } else {
                selectedAd = sharedAd;
            }
        }
        EventTracker.trackSharedAdSelect(placementId, sharedPlacementId, config, hasOwnAd || hasSharedAd, hasOwnAd,
                hasSharedAd, ownAdSourceId, sharedAdSourceId, ownNetworkFirmId);
        return selectedAd;
    }

    /**
     * Static form of the sharing step in getValidAdInfoList, with the same strict ecpm comparison
     * and the same handling of an empty own list.
     */
    private static List<ATAdInfo> getAdInfoListWithShared(Context context, AdStatus adStatus,
            PlacementConfig2 config) {
        String sharedPlacementId = config.getSharedPlacementId();
        AdLoadManager.getInstance();
        AdStatus sharedStatus = AdLoadManager.getAdStatus(sharedPlacementId, String.valueOf(config.getFormat()));
        AdCacheItem sharedAd;
        ATAdInfo sharedAdInfo;
        if (sharedStatus != null && (sharedAd = sharedStatus.getAd(context, false, false, null, null)) != null) {
            sharedAdInfo = sharedAd.getAdInfo();
        } else {
            sharedAdInfo = null;
        }
        List<ATAdInfo> list = adStatus.getAdInfoList(context);
        if (sharedAdInfo == null) {
            return list;
        }
        if (list != null && list.size() != 0) {
            ATAdInfo firstAdInfo = list.get(0);
            if (firstAdInfo != null && sharedAdInfo.getEcpm() > firstAdInfo.getEcpm()) {
                StringDecoder.decode("", "");
                sharedAdInfo.getEcpm();
                StringDecoder.decode("", "");
                firstAdInfo.getEcpm();
                list.add(0, sharedAdInfo);
            }
            return list;
        }
        ArrayList<ATAdInfo> newList = new ArrayList<>(2);
        newList.add(sharedAdInfo);
        return newList;
    }

    /**
     * Share info carries this placement id together with the config's share strategy and share
     * timeout.
     */
    private static void fillShareInfo(AdPlacement shareInfo, String placementId, PlacementConfig2 config) {
        shareInfo.init(placementId, config.getShareStrategy(), config.getShareTimeout());
    }

    public static boolean hasCurrentRequest(AdStatus adStatus) {
        return !TextUtils.isEmpty(adStatus.currentRequestId);
    }

    /**
     * Same steps as the instance startWaterfall, applied to the given AdStatus. StrategyCallback
     * calls it while it holds that instance's lock.
     */
    public static void startWaterfall(AdStatus adStatus, Context context, String placementId, String requestId,
            PlacementConfig2 config, OfferInfo trackingInfo, AdLoadRequest request) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        config.getLogInfo();
        EventTracker.trackLoadEvent(StringDecoder.decode("", ""), requestId, placementId, "", 0, config.getFormat(),
                0L);
        AdRequest session = new AdRequest(config);
        if (trackingInfo != null) {
            trackingInfo.setSessionId(session.getSessionId());
            trackingInfo.setGroupId(session.getGroupId());
        }
        WaterfallResult strategy;
        try {
            if (!config.isActive()) {
                trackingInfo.setFailReason(5);
                throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                        StringDecoder.decode("", ""));
            }
            checkFrequencyCap(config, trackingInfo);
            checkPacing(config, trackingInfo);
            strategy = WaterfallHelper.buildWaterfallResult(config, trackingInfo);
            OfferInfo strategyTrackingInfo = strategy.getOffer();
            if (strategy.getSize() == 0) {
                strategyTrackingInfo.setFailReason(5);
                if (strategy.getConfig().getEnabledState() == 1) {
                    throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                            StringDecoder.decode("", ""));
                }
                throw new LoadException(ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""),
                        StringDecoder.decode("", ""));
            }
            if (strategy.getConfig() == null) {
                strategyTrackingInfo.setFailReason(6);
                AdError errorCode = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", "");
                throw new LoadException(errorCode, errorCode.printStackTrace());
            }
        } catch (LoadException e) {
            adStatus.onLoadFailed(true, trackingInfo, e, request);
            return;
        } catch (Throwable e) {
            adStatus.onLoadFailed(true, trackingInfo, e, request);
            return;
        }
        ArrayList<AdCandidate> collectedSources = new ArrayList<>(1);
        WaterfallHelper.applyLists(strategy, collectedSources);
        List<AdCandidate> bidSources = WaterfallHelper.assignRanks(strategy, strategy.getTopUnits());
        AdCacheManager2.getInstance().onNewRequest(placementId);
        boolean hasBidSources = collectedSources.size() > 0;
        boolean noWaterfall = !hasBidSources
                && (strategy.getFallbackUnits() == null || strategy.getFallbackUnits().size() == 0);
        if (noWaterfall && (bidSources == null || bidSources.size() == 0)
                && (strategy.getPrimaryUnits() == null || strategy.getPrimaryUnits().size() == 0)
                && (strategy.getBackupUnits() == null || strategy.getBackupUnits().size() == 0)) {
            AdError errorCode = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", "");
            trackingInfo.setFailReason(6);
            adStatus.onLoadFailed(true, trackingInfo, errorCode, request);
            adStatus.loading = false;
            return;
        }
        // From here on every write goes to the given instance, so its currentRequestId, settingId
        // and adEntries describe this request.
        LoadCapManager.getInstance().recordLoad(adStatus.appContext, placementId, config);
        ReportManager.getInstance(adStatus.appContext).report(10, trackingInfo);
        Map<String, Object> localExtras = ExtrasStore.getInstance().getLocalExtras(adStatus.placementId);
        Map<String, PreBidResult> preBidResults = PreBidStore.getInstance(adStatus.appContext).preBidResults;
        PreBidResult preBidResult;
        if (preBidResults != null) {
            preBidResult = preBidResults.remove(placementId);
        } else {
            preBidResult = null;
        }
        RequestRecord requestRecord = RequestRecordStore.getInstance(adStatus.appContext)
                .createRecord(placementId, requestId);
        RequestContext previousContext = RequestContextManager.getInstance().getRequestContext(placementId);
        RequestContext currentContext = new RequestContext(requestId);
        RequestContextManager.getInstance().putRequestContext(adStatus.placementId, currentContext);
        trackingInfo.setRequestStarted(true);
        trackingInfo.setRequestGroupId(session.getGroupId());
        AdWaterfallController controller = new AdWaterfallController(request.getContext());
        controller.extraInfo = localExtras;
        controller.trackingInfo = trackingInfo;
        controller.setAdRequest(request);
        // The current request id changes only once all checks have passed, so a failed config
        // leaves isLoading tied to the previous controller.
        adStatus.currentRequestId = requestId;
        adStatus.settingId = trackingInfo.getSettingId();
        List<AdCandidate> preloadSources = AdSourceFilter.filter(config, config.getPreloadAdSources());
        AdCandidate firstPreloadSource;
        if (preloadSources.size() > 0) {
            firstPreloadSource = preloadSources.get(0);
        } else {
            firstPreloadSource = null;
        }
        if (firstPreloadSource != null) {
            for (AdCandidate source : strategy.getFallbackUnits()) {
                if (String.valueOf(source.getSourceId()).equals(String.valueOf(firstPreloadSource.getSourceId()))) {
                    controller.preloadTask = SourcePreloader.getInstance().preload(context, placementId, requestId,
                            source, config, localExtras);
                }
            }
        }
        WaterfallTracker tracker = new WaterfallTracker(bidSources);
        StoreParams params = new StoreParams();
        params.placementId = placementId;
        params.requestId = requestId;
        params.request = session;
        params.bidSources = bidSources;
        params.s2sSources = strategy.getBackupUnits();
        params.noWaterfall = noWaterfall;
        params.headerBidding = noWaterfall;
        params.mode = trackingInfo.getRequestMode();
        params.preBidResult = preBidResult;
        params.requestRecord = requestRecord;
        params.tracker = tracker;
        params.previousContext = previousContext;
        params.currentContext = currentContext;
        params.inhouseSources = strategy.getPrimaryUnits();
        controller.init(params);
        adStatus.adEntries.put(requestId, controller);
        controller.startLoad();
        adStatus.loading = false;
        if (!noWaterfall) {
            List<AdCandidate> waterfallSources = strategy.getFallbackUnits();
            TaskScheduler.getInstance().runTaskAsync(new BidStartTask(adStatus, context, request, requestId,
                    placementId, config, hasBidSources, waterfallSources, session, trackingInfo, preBidResult,
                    requestRecord, previousContext, tracker, controller));
        }
    }

    private boolean hasCurrentRequest() {
        return !TextUtils.isEmpty(currentRequestId);
    }

    /**
     * Automatic loading counts as enabled only when a strategy exists and reports itself enabled.
     */
    private boolean isAutoLoadEnabled() {
        AutoLoadStrategy strategy = this.cacheStrategy;
        return strategy != null && strategy.isEnabled();
    }

    // Runs one load request on the worker thread.
    static final class LoadTask implements Runnable {
        public final AdStatus adStatus;
        public final AdLoadRequest request;
        public final String placementId;
        public final String format;
        public final AdLoadListener listener;
        public final Context context;
        public final int[] extraNumber;
        public final Map<String, Object> localExtras;
        /**
         * Set by loadAd to whether a load had run before this one. Its default of true applies
         * only to tasks built some other way.
         */
        public boolean loadCalled = true;

        LoadTask(AdStatus adStatus, AdLoadRequest request, String placementId, String format,
                AdLoadListener listener, Context context, int[] extraNumber, Map<String, Object> localExtras) {
            this.adStatus = adStatus;
            this.request = request;
            this.placementId = placementId;
            this.format = format;
            this.listener = listener;
            this.context = context;
            this.extraNumber = extraNumber;
            this.localExtras = localExtras;
        }

        @Override
        public final void run() {
            // Locking the instance keeps this task from running alongside other tasks and
            // StrategyCallback for the same placement.
            synchronized (adStatus) {
                SdkManager.getInstance().ensureContext(adStatus.appContext);
                // While a load is running, only the type 0 gets past this point, and the
                // repeat-load check below stops it.
                if (adStatus.isLoading() && request.adType != 0) {
                    return;
                }
                // A type 5 request runs only after some earlier request has reached
                // startWaterfall.
                if (!AdStatus.hasCurrentRequest(adStatus) && request.adType == 5) {
                    return;
                }
                // A type 0 request is dropped while the automatic loading strategy is enabled.
                if (AdStatus.isAutoLoadEnabled(adStatus) && request.adType == 0) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    return;
                }
                if (adStatus.loadCallback == null) {
                    adStatus.loadCallback = new AdLoadController();
                }
                AdLoadController controller = adStatus.loadCallback;
                controller.placementId = placementId;
                controller.format = format;
                // Listeners build up on the shared controller. The cache branches below remove a
                // listener once it has been told the ad is ready.
                controller.addListener(listener);
                request.adUnit = adStatus.loadCallback;
                if (request.adType != 4) {
                    adStatus.retryCount = 1;
                } else {
                    adStatus.retryCount++;
                }
                AdStatus.notifyLoadStarted(adStatus);
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                SdkManager.getInstance().init(context, SdkManager.getInstance().getAppId(),
                        SdkManager.getInstance().getAppKey());
                String requestId;
                // A request id from the caller is kept. Otherwise a new one is generated and
                // written back, so later callbacks see it.
                if (TextUtils.isEmpty(request.requestId)) {
                    requestId = CommonUtils.generateRequestId(context);
                    request.requestId = requestId;
                } else {
                    requestId = request.requestId;
                }
                adStatus.intercept(request.requestId, listener);
                Context sdkContext = SdkManager.getInstance().getAppContext();
                // The SDK context, app id and app key must all be present, and the placement must
                // not be blocked. Otherwise the request fails at the end of this method.
                if (sdkContext != null && !TextUtils.isEmpty(SdkManager.getInstance().getAppId())
                        && !TextUtils.isEmpty(SdkManager.getInstance().getAppKey())
                        && !AndroidUtils.isBlocked(placementId)) {
                    Context applicationContext = context.getApplicationContext();
                    String appId = SdkManager.getInstance().getAppId();
                    String appKey = SdkManager.getInstance().getAppKey();
                    boolean loadCalled = this.loadCalled;
                    int loadType = request.adType;
                    OfferConfigStore configStore = OfferConfigStore.getInstance(context);
                    PlacementConfig2 storedConfig = null;
                    // Only the first load in the process looks up a stored config: the type 13
                    // reads the alternate config, the type 14 the backup config, and every other
                    // type the normal stored one.
                    if (!loadCalled) {
                        if (loadType == 13) {
                            storedConfig = configStore.getAlternateConfig(placementId);
                        } else if (loadType == 14) {
                            storedConfig = configStore.getBackupConfig(placementId);
                        } else {
                            storedConfig = configStore.getStoredConfig(placementId);
                        }
                    }
                    AdStatus.getLogTag(adStatus);
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    Objects.toString(storedConfig == null
                            ? StringDecoder.decode("", "")
                            : Integer.valueOf(storedConfig.getVersion()));
                    StringDecoder.decode("", "");
                    OfferInfo trackingInfo = AdInfoHelper.createRequestInfo(requestId, placementId,
                            storedConfig, loadType, extraNumber[0], request.extras, request.adPlacement);
                    trackingInfo.setFormat(format);
                    if (localExtras != null) {
                        trackingInfo.setLocalExtras(localExtras);
                    }
                    // The default config is used only on a first load with no stored config.
                    // Otherwise the stored one applies, which stays null on every later load, so
                    // the config-based checks below are skipped and requestConfig receives null.
                    PlacementConfig2 config = configStore.getDefaultConfig(placementId);
                    if (storedConfig != null || loadCalled || config == null) {
                        config = storedConfig;
                    }
                    if (config != null) {
                        // A cap or pacing LoadException fails the load with reporting on. Any
                        // other error is only printed, and the load goes on.
                        try {
                            AdStatus.checkFrequencyCap(config, trackingInfo);
                            AdStatus.checkPacing(config, trackingInfo);
                        } catch (LoadException e) {
                            AdStatus.notifyLoadFailed(adStatus, true, trackingInfo, e, request);
                            return;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // The cache branches run only when the request does not skip the cache, at
                    // least one ready ad is counted, and a config is present.
                    if (!request.isSkipCache()) {
                        int readyCount = adStatus.countReadyAds();
                        if (readyCount > 0 && config != null) {
                            if (AdCacheManager2.getInstance().pollAd(context, placementId) != null) {
                                AdStatus.getLogTag(adStatus);
                                StringDecoder.decode("", "");
                                StringDecoder.decode("", "");
                                config.getCacheLimit();
                                // A full cache ends the request: it reports the reason 4 as events
                                // 10 and 12, clears loading, and tells the listener an ad is
                                // ready.
                                if (readyCount >= config.getCacheLimit()) {
                                    trackingInfo.setRequestStarted(false);
                                    trackingInfo.setFailReason(4);
                                    ReportManager.getInstance(applicationContext).report(10, trackingInfo);
                                    ReportManager.getInstance(applicationContext).report(12, trackingInfo);
                                    adStatus.loading = false;
                                    if (listener != null) {
                                        listener.onAdLoaded();
                                        adStatus.loadCallback.removeListener(listener);
                                    }
                                    return;
                                }
                                // Example: with a cache limit of 3 and one ready ad, the listener
                                // is told an ad is ready and the load goes on as the type 9 to top
                                // up the cache.
                                if (listener != null) {
                                    listener.onAdLoaded();
                                    adStatus.loadCallback.removeListener(listener);
                                }
                                AdStatus.getLogTag(adStatus);
                                StringDecoder.decode("", "");
                                StringDecoder.decode("", "");
                                config.getCacheLimit();
                                StringDecoder.decode("", "");
                                request.adType = 9;
                                trackingInfo.setRequestType(9);
                            } else {
                                // The count found records but polling returned nothing, so the
                                // cache is emptied before a fresh load.
                                adStatus.clearCachedAds();
                            }
                        }
                    } else {
                        adStatus.clearCachedAds();
                    }
                    // Example: with a load interval of 5000 ms and 1200 ms elapsed, the load fails
                    // with the reason 7. An elapsed time of 0 or less is not rejected.
                    if (config != null && AdStatus.isLoadStarted(adStatus)) {
                        long elapsed = System.currentTimeMillis() - AdStatus.getLoadStartTime(adStatus);
                        if (elapsed > 0L && elapsed < config.getLoadInterval()) {
                            AdError errorCode = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", "");
                            trackingInfo.setFailReason(7);
                            // Only the first rejection in a row is reported, and setting
                            // pendingRetry afterwards silences the ones that follow.
                            boolean report = !AdStatus.isPendingRetry(adStatus);
                            AdStatus.notifyLoadFailed(adStatus, report, trackingInfo,
                                    new LoadException(errorCode, errorCode.printStackTrace()), request);
                            AdStatus.setPendingRetry(adStatus, true);
                            return;
                        }
                    }
                    // Passing the interval check ends the start window, so the next
                    // markLoadStarted can record a new start.
                    AdStatus.clearLoadStarted(adStatus);
                    AdStatus.clearLoadStartTime(adStatus);
                    AdStatus.setPendingRetry(adStatus, false);
                    // A load cap reached for the placement fails with the reason 8.
                    if (config != null && LoadCapManager.getInstance().isLoadCapped(applicationContext, placementId,
                            config)) {
                        AdError errorCode = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", "");
                        trackingInfo.setFailReason(8);
                        AdStatus.notifyLoadFailed(adStatus, true, trackingInfo,
                                new LoadException(errorCode, errorCode.printStackTrace()), request);
                        return;
                    }
                    // Reached mainly by a type 0 request while another load runs. It is logged as
                    // a repeated load with the current setting and request ids, and nothing more
                    // happens.
                    if (adStatus.isLoading()) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        LoadEventReporter.reportRepeatLoad(request.extras, StringDecoder.decode("", ""),
                                placementId, AdStatus.getSettingId(adStatus), adStatus.currentRequestId);
                        return;
                    }
                    configStore.markRequested(placementId);
                    // Loading is set before the config request so later tasks see it. Older
                    // controllers are marked outdated because this request replaces them.
                    adStatus.loading = true;
                    for (AdWaterfallController entry : adStatus.adEntries.values()) {
                        entry.markOutdated();
                    }
                    // Mode 3 is used only on the first load in the process and only when there is
                    // no config or the config needs refreshing. Every other load uses mode 2.
                    int mode = !loadCalled && (config == null || config.needsRefresh()) ? 3 : 2;
                    OfferConfigStore.getInstance(context).requestConfig(config, appId, appKey, placementId,
                            request.extras, new StrategyCallback(this, trackingInfo, applicationContext, requestId),
                            mode, false);
                    return;
                }
                // Reached when the SDK is not set up or the placement is blocked. The failure goes
                // to the load controller, and loading is cleared so a later load can run.
                AdError errorCode = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", "");
                adStatus.notifyLoadFail(request, errorCode);
                if (SdkManager.getInstance().isDebugMode()) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    SdkManager.getInstance().getAppId();
                    StringDecoder.decode("", "");
                    SdkManager.getInstance().getAppKey();
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                }
                adStatus.loading = false;
            }
        }
    }

    /**
     * Receives the outcome of the config request made by LoadTask for one request id, and carries
     * that task's tracking info.
     */
    static final class StrategyCallback implements OfferConfigStore.ConfigCallback {
        public final LoadTask loadTask;
        public final OfferInfo trackingInfo;
        public final Context context;
        public final String requestId;

        StrategyCallback(LoadTask loadTask, OfferInfo trackingInfo, Context context, String requestId) {
            this.loadTask = loadTask;
            this.trackingInfo = trackingInfo;
            this.context = context;
            this.requestId = requestId;
        }

        @Override
        public final void onConfigLoaded(PlacementConfig2 config) {
            // Takes the same lock as LoadTask, so starting the waterfall cannot overlap a new task
            // for the placement.
            synchronized (loadTask.adStatus) {
                AdInfoHelper.fillFromUnitConfig(trackingInfo, config);
                // The loaded config's format must equal the requested one. On a mismatch the
                // request fails with both format names, without a load report, and loading is
                // cleared.
                if (!TextUtils.equals(String.valueOf(config.getFormat()), loadTask.format)) {
                    AdError errorCode = ErrorCode.getErrorCode(StringDecoder.decode("", ""), "",
                            new StringBuilder(StringDecoder.decode("", ""))
                            .append(CommonUtils.decodeType(loadTask.format))
                            .append(StringDecoder.decode("", ""))
                            .append(CommonUtils.decodeType(String.valueOf(config.getFormat()))).toString());
                    loadTask.adStatus.notifyLoadFail(loadTask.request, errorCode);
                    trackingInfo.setRequestStarted(false);
                    EventTracker.trackLoadFailed(trackingInfo, errorCode);
                    loadTask.adStatus.loading = false;
                    return;
                }
                AdStatus.startWaterfall(loadTask.adStatus, context, loadTask.placementId, requestId, config,
                        trackingInfo, loadTask.request);
            }
        }

        @Override
        public final void onConfigUpdated(PlacementConfig2 config) {
            // When an updated config does not keep the cache, ads cached under the old config are
            // discarded.
            if (!config.isKeepCache()) {
                loadTask.adStatus.clearCachedAds();
            }
        }

        @Override
        public final void onConfigFailed(AdError adError) {
            AdStatus.getLogTag(loadTask.adStatus);
            String loadType = Const.Log.LOAD_TYPE;
            String placementId = loadTask.placementId;
            String format = CommonUtils.decodeType(loadTask.format);
            String errorMessage = adError.printStackTrace();
            // The debug JSON is built and logged only in network-log debug mode, and any JSON
            // error is swallowed.
            if (ATSDK.isNetworkLogDebug()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder.decode("", ""), Const.Log.EVENT_TYPE);
                    object.put(StringDecoder.decode("", ""), loadType);
                    object.put(StringDecoder.decode("", ""), placementId);
                    object.put(StringDecoder.decode("", ""), format);
                    object.put(StringDecoder.decode("", ""), errorMessage);
                    NetworkLogger.logWithFlag(StringDecoder.decode("", ""), object.toString(),
                            TextUtils.equals(Const.Log.LOAD_TYPE, loadType));
                } catch (Throwable e) {
                }
            }
            // The new error keeps the platform code and message from the config failure. The
            // failure is then reported with the reason 5.
            AdError errorCode = ErrorCode.getErrorCode(StringDecoder.decode("", ""),
                    adError.getPlatformCode(), adError.getPlatformMSG());
            trackingInfo.setFailReason(5);
            AdStatus.notifyLoadFailed(loadTask.adStatus, trackingInfo, errorCode, loadTask.request);
        }
    }

    /**
     * Carries everything startWaterfall built for one request, so header bidding can run off the
     * calling thread.
     */
    static final class BidStartTask implements Runnable {
        public final AdStatus adStatus;
        public final Context context;
        public final AdLoadRequest request;
        public final String requestId;
        public final String placementId;
        public final PlacementConfig2 config;
        public final boolean hasBidSources;
        public final List<AdCandidate> adSources;
        public final AdRequest session;
        public final OfferInfo trackingInfo;
        public final PreBidResult preBidResult;
        public final RequestRecord requestRecord;
        public final RequestContext requestContext;
        public final WaterfallTracker tracker;
        public final AdWaterfallController controller;

        BidStartTask(AdStatus adStatus, Context context, AdLoadRequest request, String requestId, String placementId,
                PlacementConfig2 config, boolean hasBidSources, List<AdCandidate> adSources,
                AdRequest session, OfferInfo trackingInfo, PreBidResult preBidResult,
                RequestRecord requestRecord, RequestContext requestContext, WaterfallTracker tracker,
                AdWaterfallController controller) {
            this.adStatus = adStatus;
            this.context = context;
            this.request = request;
            this.requestId = requestId;
            this.placementId = placementId;
            this.config = config;
            this.hasBidSources = hasBidSources;
            this.adSources = adSources;
            this.session = session;
            this.trackingInfo = trackingInfo;
            this.preBidResult = preBidResult;
            this.requestRecord = requestRecord;
            this.requestContext = requestContext;
            this.tracker = tracker;
            this.controller = controller;
        }

        @Override
        public final void run() {
            try {
                BidRequestParams params = new BidRequestParams();
                params.context = context;
                params.loadRequest = request;
                params.requestId = requestId;
                params.placementId = placementId;
                params.format = config.getFormat();
                params.waterfallId = config.getWaterfallId();
                params.trafficGroupId = config.getTrafficGroupId();
                params.segmentId = config.getSegmentId();
                BidTimeoutHelper.getInstance();
                // Bid timeout, wait time and max wait time all come from the config, and the bid
                // timeout also depends on whether collected bid sources exist.
                params.bidTimeout = BidTimeoutHelper.getBidTimeout(config, hasBidSources);
                BidTimeoutHelper.getInstance();
                params.waitTime = BidTimeoutHelper.getWaitTime(config);
                BidTimeoutHelper.getInstance();
                params.maxWaitTime = BidTimeoutHelper.getMaxWaitTime(config);
                params.adSources = adSources;
                params.request = session;
                params.trackingInfo = trackingInfo;
                params.preBidResult = preBidResult;
                params.requestRecord = requestRecord;
                params.requestContext = requestContext;
                // Local extras are read again here, so they are current when bidding starts.
                params.localExtras = ExtrasStore.getInstance().getLocalExtras(adStatus.placementId);
                params.hasBidSources = hasBidSources;
                AdLoadRequest loadRequest = request;
                // Requests of the type 8 bid with the request type 7, and other types keep the
                // default.
                if (loadRequest.adType == 8) {
                    params.bidRequestType = 7;
                }
                params.tracker = tracker;
                params.extraBidInfo = loadRequest.extraBidInfo;
                params.latestContext = RequestContextManager.getInstance().getLatestContext(adStatus.placementId);
                BidManager.BidTask bidTask = new HeaderBiddingTask(params);
                bidTask.setDebug(ATSDK.isNetworkLogDebug());
                // Any error while building or starting the bid task ends the controller's start
                // through onStartFailed.
                bidTask.start(new BidResultCallback(this));
            } catch (Throwable e) {
                controller.onStartFailed();
            }
        }
    }

    /** A waterfall run of this placement ended. */
    public final void onRequestFinished(String requestId) {
        // The entry is always removed, but the strategy hears about it only when the finished
        // request is the current one.
        removeAdEntry(requestId);
        if (TextUtils.equals(requestId, currentRequestId)) {
            notifyLoadFinished();
        }
    }

    // Hands the header-bidding result to the waterfall run.
    static final class BidResultCallback implements LoadRequestHandler.LoadCallback {
        /**
         * The task whose controller receives the merged candidates.
         */
        public final BidStartTask task;

        BidResultCallback(BidStartTask task) {
            this.task = task;
        }

        @Override
        public final void onLoaded(String tag, List<AdCandidate> success, List<AdCandidate> failed, boolean canceled) {
            // the sources that bid join the waterfall's other sources, best price first
            List<AdCandidate> sources = new ArrayList<>(success);
            if (task.adSources != null) {
                for (AdCandidate source : task.adSources) {
                    // Non-bidding sources join the successful bidders, skipping any already
                    // present by equals. Bidding sources that did not succeed stay out.
                    if (!source.isBidding() && !sources.contains(source)) {
                        sources.add(source);
                    }
                }
            }
            Collections.sort(sources, new java.util.Comparator<AdCandidate>() {
                @Override
                public int compare(AdCandidate a, AdCandidate b) {
                    // Arguments are reversed, so the highest price comes first. Example: bidder A
                    // at 3.0 plus a non-bidding B at 5.0 gives [B, A].
                    return Double.compare(CommonUtils.getPrice(b), CommonUtils.getPrice(a));
                }
            });
            // Failed bidders pass through unchanged, and the controller starts only after it has
            // been given the candidates.
            task.controller.handleCandidates(sources, failed, null);
            task.controller.onStart();
        }

        @Override
        public final void onError(String msg) {
            // A bidding error stops the controller's start, just as a failure in BidStartTask
            // does.
            task.controller.onStartFailed();
        }
    }

    /**
     * Wraps the caller's listener in shared mode 1. It notifies only while the slot still holds
     * the listener, that is, when no shared ad was served up front.
     */
    static final class SharedLoadListener implements AdLoadListener {
        public final AdStatus adStatus;
        public final AdLoadListener[] listeners;
        public final String placementId;
        public final String sharedPlacementId;
        public final String format;
        public final AdLoadRequest request;
        public final PlacementConfig2 config;

        SharedLoadListener(AdStatus adStatus, AdLoadListener[] listeners, String placementId,
                String sharedPlacementId, String format, AdLoadRequest request, PlacementConfig2 config) {
            this.adStatus = adStatus;
            this.listeners = listeners;
            this.placementId = placementId;
            this.sharedPlacementId = sharedPlacementId;
            this.format = format;
            this.request = request;
            this.config = config;
        }

        @Override
        public final void onAdLoadFail(AdError adError) {
            // A cleared slot means the caller already got a shared ad, so the own result is
            // neither recorded nor forwarded.
            if (listeners[0] != null) {
                EventTracker.trackSharedLoad(placementId, sharedPlacementId, format, request.requestId, config,
                        false,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), "");
                listeners[0].onAdLoadFail(adError);
            }
        }

        @Override
        public final void onAdLoaded() {
            if (listeners[0] != null) {
                EventTracker.trackSharedLoad(placementId, sharedPlacementId, format, request.requestId, config, true,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), "");
                listeners[0].onAdLoaded();
            }
        }
    }

    /**
     * Wraps the caller's listener in shared modes other than 1. The shared placement is tried only
     * after this placement's own load has failed.
     */
    static final class SharedFallbackListener implements AdLoadListener {
        public final AdStatus adStatus;
        public final String placementId;
        public final String sharedPlacementId;
        public final String format;
        public final AdLoadRequest request;
        public final PlacementConfig2 config;
        public final AdLoadListener[] listeners;
        public final Context context;

        SharedFallbackListener(AdStatus adStatus, String placementId, String sharedPlacementId, String format,
                AdLoadRequest request, PlacementConfig2 config, AdLoadListener[] listeners, Context context) {
            this.adStatus = adStatus;
            this.placementId = placementId;
            this.sharedPlacementId = sharedPlacementId;
            this.format = format;
            this.request = request;
            this.config = config;
            this.listeners = listeners;
            this.context = context;
        }

        @Override
        public final void onAdLoadFail(AdError adError) {
            // A ready shared ad turns the own failure into a success for the caller, and the own
            // error is not passed on.
            AdCacheItem sharedAd = AdStatus.getSharedAd(context, sharedPlacementId, format, request);
            if (sharedAd != null) {
                NetworkLogger.logDebug(StringDecoder.decode("", ""),
                        new StringBuilder(StringDecoder.decode("", "")).append(placementId)
                        .append(StringDecoder.decode("", ""))
                        .toString());
                AdBaseItem item = sharedAd.getTrackingInfo();
                String adSourceId = item != null ? item.getAdSourceId() : "";
                EventTracker.trackSharedLoad(placementId, sharedPlacementId, format, request.requestId, config, true,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), adSourceId);
                AdLoadListener listener = listeners[0];
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return;
            }
            // With no shared ad either, the shortage is reported, the failure is recorded and the
            // original error goes to the caller.
            AdLoadManager.getInstance().onSharedAdMissing(sharedPlacementId);
            EventTracker.trackSharedLoad(placementId, sharedPlacementId, format, request.requestId, config, false,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), "");
            AdLoadListener listener = listeners[0];
            if (listener != null) {
                listener.onAdLoadFail(adError);
            }
        }

        @Override
        public final void onAdLoaded() {
            // An own success is always recorded and forwarded. The slot is never cleared in this
            // mode, so the check only guards against a null listener.
            EventTracker.trackSharedLoad(placementId, sharedPlacementId, format, request.requestId, config, true,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), "");
            AdLoadListener listener = listeners[0];
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    }
}
