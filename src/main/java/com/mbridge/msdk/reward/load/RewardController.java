/*
 * Drives one unit from load to show. The constructor wires a RewardAdController with this object
 * as its RewardAdapter and starts two background cache tasks. load resets the per-load flags and
 * either answers from VideoCacheManager's cache or asks the adapter to fetch. The adapter's
 * callbacks become messages 17, 8 and 16 on RewardMessageHandler, with any CampaignReport passed
 * by key through ReportCache. show builds a report from the adapter's campaigns and starts the
 * player.
 */
package com.mbridge.msdk.reward.load;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ParamMap;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.reward.adapter.AdapterCallbacks;
import com.mbridge.msdk.reward.adapter.RewardAdController;
import com.mbridge.msdk.reward.adapter.RewardAdapter;
import com.mbridge.msdk.video.bt.module.callback.ModuleEventSink;
import com.mbridge.msdk.video.bt.module.report.UnitListener;
import com.mbridge.msdk.videocommon.VideoUtils;
import com.mbridge.msdk.videocommon.cache.VideoCacheManager;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;
import com.mbridge.msdk.videocommon.model.UnitSetting;
import com.mbridge.msdk.videocommon.settings.CacheManager;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import codec.StringDecoder;

/**
 * The presenter of one rewarded (or interstitial-video) unit: owns the {@link RewardAdController} that loads the
 * campaigns, turns its results into the messages of {@link RewardMessageHandler} and from there into the app's
 * {@link InterVideoOutListener} calls, and starts the show.
 */
public final class RewardController implements RewardAdapter {
    /**
     * loadState moves from IDLE at construction to LOADING in load, then to READY in
     * setLatestCampaigns or FAILED in handleLoadFailure.
     */
    public static final int LOAD_IDLE = 0;
    public static final int LOAD_LOADING = 1;
    public static final int LOAD_READY = 2;
    public static final int LOAD_FAILED = 3;

    public static String sessionId = "";
    /**
     * Process-wide maps shared by every controller; the put helpers below skip null keys because
     * ConcurrentHashMap rejects nulls.
     */
    private static final Map<String, Integer> INT_CACHE = new ConcurrentHashMap<>();
    /**
     * Bid tokens keyed by campaign request id, filled by applyBidToken.
     */
    private static final Map<String, String> BID_TOKENS = new ConcurrentHashMap<>();
    /**
     * Bundle key under which a report's key prefix travels in handler messages, also used by show
     * to cache the app's data in the report.
     */
    private static final String REPORT_KEY = StringDecoder.decode("", "");

    /**
     * Per-load progress flags, reset together by load; the first three are also cleared by
     * handleLoadFailure. volatile so a write on a loader thread is seen by other threads without
     * locking.
     */
    public volatile boolean campaignsLoaded;
    public volatile boolean templateLoaded;
    public volatile boolean readyPosted;
    public volatile boolean failureNotified;
    public volatile boolean successNotified;

    private final Context context;
    private final String placementId;
    private final String unitId;
    private final boolean interstitial;
    private final RewardAdController adapter;
    private final RewardMessageHandler handler;
    private final ListenerWrapper listenerWrapper;
    private DbHelper dbHelper;
    private InterVideoOutListener outListener;
    /**
     * Set by load, cleared by release, and returned by isShowing.
     */
    private volatile boolean active;
    private volatile int loadState = LOAD_IDLE;
    private boolean bidding;
    private String bidToken = "";
    private String userId = "";
    private String extra = "";
    private String reward = "";
    /**
     * Mute starts at 2 until setShowParams replaces it.
     */
    private int mute = 2;
    /**
     * Replaced wholesale by setLatestCampaigns; getCopyCampaigns hands out snapshots, while the
     * static getCampaigns exposes this live list.
     */
    private final CopyOnWriteArrayList<CampaignEx> latestCampaigns = new CopyOnWriteArrayList<>();

    public RewardController(Context context, String placementId, String unitId, boolean interstitial) {
        // Keeps only the application context, so the long-lived controller and its adapter never
        // pin an Activity.
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.unitId = unitId;
        this.interstitial = interstitial;
        // Handler and wrapper exist before the adapter is told to report here, so no adapter
        // callback can find them missing.
        this.handler = new RewardMessageHandler(this);
        this.listenerWrapper = new ListenerWrapper(this);
        this.adapter = new RewardAdController(this.context, placementId, unitId);
        this.adapter.setIvFlag(interstitial);
        this.adapter.setRewardAdapter(this);
        // Both cache tasks run on the cached pool and the constructor does not wait for them.
        ExecutorPools.getCachedPool().execute(new CacheInitRunnable(this));
        ExecutorPools.getCachedPool().execute(new CacheLoadTask(this.context, unitId));
    }

    public void setOutListener(InterVideoOutListener listener) {
        this.outListener = listener;
    }

    /** What the next show grants and to whom: the reward's name, the user id, the app's extra data and the mute state. */
    public void setShowParams(String reward, String userId, String extra, int mute) {
        this.reward = reward;
        this.userId = userId;
        this.extra = extra;
        this.mute = mute;
    }

    /** Loads the unit; an empty token is a plain (non-bid) load. Ready campaigns in the cache answer at once. */
    public void load(String token) {
        // A null token is treated as empty, and bidding is true only for a non-empty token.
        this.bidToken = token == null ? "" : token;
        this.bidding = !TextUtils.isEmpty(this.bidToken);
        // Clearing every flag here keeps state from a previous load out of this one.
        this.active = true;
        this.loadState = LOAD_LOADING;
        this.campaignsLoaded = false;
        this.templateLoaded = false;
        this.readyPosted = false;
        this.failureNotified = false;
        this.successNotified = false;
        VideoUnitSettings settings = CacheManager.getInstance().getCampaignOrDefault(SdkController.getInstance().getAppId(), unitId, !interstitial);
        adapter.setUnitSetting(settings);
        adapter.setBidding(bidding);
        // Asks the video cache for at most one campaign of this unit, split by bid or plain load.
        List<CampaignEx> cached = VideoCacheManager.getInstance().getCampaigns(unitId, 1, bidding, "");
        if (cached != null && !cached.isEmpty()) {
            // With a cached offer the handler gets message 1001002 at once; otherwise the cached
            // campaigns are reloaded. Either way no network request is made.
            if (adapter.hasCachedOffer(false)) {
                handler.sendEmptyMessage(1001002);
            } else {
                reloadCached(new CopyOnWriteArrayList<>(cached));
            }
            return;
        }
        // Refresh interval is at least 1 second and 30 without settings, e.g. settings with 0 give
        // 1 and null settings give 30.
        adapter.loadAdWithParams(0, settings == null ? 30 : Math.max(settings.getRefreshSeconds(), 1), false, this.bidToken, false,
                new CampaignReport());
    }

    // Cached campaigns whose resources are gone: load them again, then check their template.
    private void reloadCached(CopyOnWriteArrayList<CampaignEx> cached) {
        // Needs a non-empty list, which load guarantees; the first campaign supplies the entry
        // url, request id and nscpt for both listeners.
        CampaignEx first = cached.get(0);
        adapter.setAds(cached);
        // The second argument is true when the first campaign has a non-empty CMPT entry url; both
        // a per-campaign and a list listener are handed over, and loadCampaigns decides which is
        // used.
        AdapterCallbacks.AdapterLoader.getInstance().loadCampaigns(context, !TextUtils.isEmpty(first.getCMPTEntryUrl()),
                interstitial ? 287 : 94, placementId, unitId, first.getRequestId(), cached,
                new CampaignLoadListener(this, first, bidding, adapter, first.getNscpt()),
                new CampaignListLoadListener(this, first, cached, adapter, bidding, first.getNscpt()));
    }

    public void show(boolean fromCache, ParamMap data) {
        CampaignReport report = buildCampaignReport(adapter.getCampaigns(), null);
        // The app's data is cached in the report only when both exist.
        if (data != null && report != null) {
            report.cacheParams(REPORT_KEY, data);
        }
        VideoUtils.markShowing(unitId);
        // Show events come back through a UnitListener around listenerWrapper, with the reward,
        // user id, mute state and extra data set by setShowParams.
        adapter.startRewardActivity(new UnitListener(listenerWrapper, unitId), reward, userId, mute, extra, report);
    }

    public void release() {
        active = false;
        // A null token removes every pending message, so queued load results never reach the app
        // after release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCampaignLoaded(String requestId, CampaignReport report) {
        // Marks the campaigns as arrived, then posts message 17 through the wrapper.
        campaignsLoaded = true;
        listenerWrapper.onLoadSuccess(placementId, unitId, report);
    }

    @Override
    public void onLoadResult(List<CampaignEx> campaigns, MBridgeError error, CampaignReport report) {
        // The current state is passed for the log line before handleLoadFailure overwrites it with
        // FAILED; message 16 follows.
        handleLoadFailure(this, unitId, loadState);
        LoadNotifier.notifyFailed(listenerWrapper, error, report);
    }

    @Override
    public void onResourceReady(CopyOnWriteArrayList<CampaignEx> campaigns, CampaignReport report) {
        // Storing the campaigns also sets READY before message 8 is queued, so the handler sees
        // both when it runs.
        setLatestCampaigns(campaigns);
        Message message = handler.obtainMessage(8);
        attachReport(message, report);
        handler.sendMessage(message);
    }

    private static void attachReport(Message message, CampaignReport report) {
        // Without a key prefix the message carries no data. Otherwise the report is stored in
        // ReportCache once per key, first one kept, and only the key travels in the bundle, e.g.
        // prefix "abc" puts REPORT_KEY = "abc", which getReportFromMessage turns back into the
        // report.
        if (report != null && !TextUtils.isEmpty(report.getKeyPrefix())) {
            if (!ReportCache.getInstance().getReports().containsKey(report.getKeyPrefix())) {
                ReportCache.getInstance().getReports().put(report.getKeyPrefix(), report);
            }
            Bundle bundle = new Bundle();
            bundle.putString(REPORT_KEY, report.getKeyPrefix());
            message.setData(bundle);
        }
    }

    public CampaignReport getReportFromMessage(Message message) {
        // peekData does not create a bundle, so a null message, a missing bundle or an empty key
        // all yield null.
        Bundle data = message == null ? null : message.peekData();
        String key = data == null ? null : data.getString(REPORT_KEY);
        return TextUtils.isEmpty(key) ? null : ReportCache.getInstance().getReport(key);
    }

    public CampaignReport buildCampaignReport(List<CampaignEx> campaigns, CampaignReport report) {
        // Reuses the given report or makes a new one; the key prefix comes from the first
        // campaign's local request id only when that campaign exists, while unit id and request
        // type are always set.
        CampaignReport out = report == null ? new CampaignReport() : report;
        if (campaigns != null && !campaigns.isEmpty() && campaigns.get(0) != null) {
            out.setKeyPrefix(campaigns.get(0).getLocalRequestId());
        }
        out.setUnitId(unitId);
        out.setRequestType(interstitial ? 287 : 94);
        return out;
    }

    public void setLatestCampaigns(List<CampaignEx> campaigns) {
        latestCampaigns.clear();
        // Null campaigns leave the list empty but still mark the load READY.
        if (campaigns != null) {
            latestCampaigns.addAll(campaigns);
        }
        loadState = LOAD_READY;
    }

    public CopyOnWriteArrayList<CampaignEx> getCopyCampaigns() {
        // A copy, so a later setLatestCampaigns does not change what the caller holds.
        return new CopyOnWriteArrayList<>(latestCampaigns);
    }

    public List<CampaignEx> getCachedCampaigns() {
        List<CampaignEx> cached = adapter.getCachedAds();
        // Never returns null; an empty list stands for no cached ads.
        return cached == null ? new ArrayList<CampaignEx>() : cached;
    }

    public RewardAdController getAdapter() {
        return adapter;
    }

    /** Whether the app still waits for this unit's callbacks. */
    public boolean isShowing() {
        return active;
    }

    public String getAppKey() {
        return SdkController.getInstance().getAppKey();
    }

    public String getUnitId2() {
        return unitId;
    }

    public ListenerWrapper getListenerWrapper() {
        return listenerWrapper;
    }

    public InterVideoOutListener getOutListener() {
        return outListener;
    }

    public boolean isBidding() {
        return bidding;
    }

    public boolean isInterstitial() {
        return interstitial;
    }

    public MBridgeIds getIds() {
        // The token is included only for bid loads.
        return new MBridgeIds(placementId, unitId, bidding ? bidToken : "");
    }

    /** Remembers the token of a bid load with the campaigns it brought. */
    public void applyBidToken() {
        // Keyed by the first latest campaign's request id; nothing is stored while no campaigns
        // are held.
        if (!latestCampaigns.isEmpty() && latestCampaigns.get(0) != null) {
            putBidToken(latestCampaigns.get(0).getRequestId(), bidToken);
        }
    }

    public static void putIntCache(String key, int value) {
        if (key != null) {
            INT_CACHE.put(key, value);
        }
    }

    public static void putBidToken(String requestId, String token) {
        if (requestId != null && token != null) {
            BID_TOKENS.put(requestId, token);
        }
    }

    public static DbHelper getDbHelper(RewardController controller) {
        return controller.dbHelper;
    }

    public static void setDbHelper(RewardController controller, DbHelper helper) {
        controller.dbHelper = helper;
    }

    public static String getUnitId(RewardController controller) {
        return controller.unitId;
    }

    public static int getLoadState(RewardController controller) {
        return controller.loadState;
    }

    /**
     * Returns the live list, not a copy, so callers see and cause every later change.
     */
    public static CopyOnWriteArrayList<CampaignEx> getCampaigns(RewardController controller) {
        return controller.latestCampaigns;
    }

    public static RewardMessageHandler getHandler(RewardController controller) {
        return controller.handler;
    }

    public static ListenerWrapper getListener(RewardController controller) {
        return controller.listenerWrapper;
    }

    /** A load of the unit failed: it starts again from nothing. */
    public static void handleLoadFailure(RewardController controller, String unitId, int loadState) {
        // Logs the unit id with the state appended, e.g. "u1" and 1 give "u11".
        Logger2.d(StringDecoder.decode("", ""), unitId + loadState);
        // active and the two notified flags are left as they are; only progress is cleared and the
        // state set to FAILED.
        controller.campaignsLoaded = false;
        controller.templateLoaded = false;
        controller.readyPosted = false;
        controller.loadState = LOAD_FAILED;
    }

    /** Turns the load and show events of the unit into handler messages, so the app hears them on the main thread. */
    public static final class ListenerWrapper implements ModuleEventSink {
        private final RewardController controller;

        ListenerWrapper(RewardController controller) {
            this.controller = controller;
        }

        /**
         * Obtains a message from the controller's handler, attaches the report key when there is
         * one, and queues it for the handler's thread.
         */
        private void send(int what, Object obj, CampaignReport report) {
            Message message = controller.handler.obtainMessage(what, obj);
            attachReport(message, report);
            controller.handler.sendMessage(message);
        }

        /** The campaigns of the unit arrived (message 17). */
        public void onLoadSuccess(String placementId, String unitId, CampaignReport report) {
            send(17, null, report);
        }

        /** The campaigns checked out as ready to show (message 9). */
        public void notifyAdShow(String appKey, String unitId, CampaignReport report) {
            // Shares message 9 with notifyAdClose, so the handler cannot tell the two apart.
            send(9, null, report);
        }

        /** Ready campaigns were found in the cache (message 9). */
        public void notifyAdClose(String appKey, String unitId, CampaignReport report) {
            send(9, null, report);
        }

        /** The load failed (message 16). */
        public void notifyAdError(MBridgeError error, CampaignReport report) {
            // The error is recorded on the report only when both exist; the message object is the
            // error text, or empty for a null error.
            if (report != null && error != null) {
                report.setError(error);
            }
            send(16, error == null ? "" : error.getMessage(), report);
        }

        @Override
        public void onReportStart(String unitId) {
            VideoUtils.markShowing(unitId);
        }

        @Override
        public void onLogEvent(String unitId, String event, String domain) {
            Logger2.d(domain, event);
        }

        @Override
        public void onReportResult(String unitId, boolean completed, UnitSetting reward) {
            // Same teardown as MBRewardVideoActivity.onDestroy: the unit's showing mark is
            // cleared, then the shared video state reset.
            VideoUtils.clearUnit(unitId);
            VideoUtils.reset();
        }

        @Override
        public void onReportError(String unitId, String message) {
            VideoUtils.clearUnit(unitId);
            VideoUtils.reset();
            Logger2.e(StringDecoder.decode("", ""), message);
        }

        @Override
        public void onStateChanged(String unitId, String event, String domain) {
            Logger2.d(domain, event);
        }

        @Override
        public void onMessage(String unitId, String message, String domain) {
            Logger2.d(domain, message);
        }

        @Override
        public void onStatus(String unitId, int status, String message, String domain) {
            Logger2.d(domain, message);
        }
    }

    /** Tells a listener that the load failed. */
    public static final class LoadNotifier {
        private LoadNotifier() {
        }

        public static void notifyFailed(ListenerWrapper listener, MBridgeError error, CampaignReport report) {
            // A null listener is ignored.
            if (listener != null) {
                listener.notifyAdError(error, report);
            }
        }
    }
}
