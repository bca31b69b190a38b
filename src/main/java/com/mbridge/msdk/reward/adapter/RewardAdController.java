/*
 * Runs one ad unit through a load and keeps the outcome state for later shows. loadAdWithParams
 * resets per-load state and checks preconditions, then races a background ReadyNotifyTask against
 * a 90-second LoadTimeoutTask; the winner posts message 1 or 2 to the main-looper handler, which
 * goes through requestAds to loadUnitAds and the network request. A successful response flows
 * through processUnit, parseCampaignUnit and onAdsLoaded, which caches the campaigns, posts
 * message 3 and starts resource loading whose listener posts message 6 once checkAndLoadAds finds
 * the resources ready. Message 3 arms a delayed message 5 that reports a timeout if resources are
 * still missing, and failures from every stage arrive as message 4 and end in
 * RewardAdapter.onLoadResult. The volatile flags isFinished and isReported guard the adapter
 * callbacks, and startRewardActivity later launches the player for the unit's downloaded
 * campaigns.
 */
package com.mbridge.msdk.reward.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.e_2;
import android.support.v4.media.f_2;
import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.compat.CompatFlags;
import com.mbridge.msdk.compat.VersionFlags;
import com.mbridge.msdk.foundation.cache.ValidationResult;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.CampaignDao;
import com.mbridge.msdk.foundation.db.CampaignDao2;
import com.mbridge.msdk.foundation.db.CampaignDao;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.RecordDbManager;
import com.mbridge.msdk.foundation.download.download.ResDownloadCheckManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignRecord;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.entity.RecordEntry;
import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.CampaignUtils;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.same.cache.ImpressionCache;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.net.NetRequestConfig;
import com.mbridge.msdk.foundation.same.net.host.ResponseCache;
import com.mbridge.msdk.foundation.same.report.ReportSender;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ParamMap;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.mbsignalcommon.webEnvCheck.WebEnvChecker;
import com.mbridge.msdk.reward.bidding.BidCampaignSelector;
import com.mbridge.msdk.reward.load.RewardController;
import com.mbridge.msdk.reward.player.MBRewardVideoActivity;
import com.mbridge.msdk.reward.report.RewardReportHelper;
import com.mbridge.msdk.reward.report.dispatch.ReportDispatcher;
import com.mbridge.msdk.reward.request.DeviceInfoRequest;
import com.mbridge.msdk.reward.request.RequestCallback;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.ConfigDefaults;
import com.mbridge.msdk.settings.SdkConfig;
import com.mbridge.msdk.video.bt.module.report.ReportListener;
import com.mbridge.msdk.videocommon.VideoCacheHelper;
import com.mbridge.msdk.videocommon.cache.VideoCacheManager;
import com.mbridge.msdk.videocommon.download.DownloadConfigManager;
import com.mbridge.msdk.videocommon.download.UnitCache;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Instances are touched from several threads: the handler runs on the main looper, ReadyNotifyTask
 * on the timer pool, campaign recording on the cached pool and the request callbacks on whatever
 * thread DeviceInfoRequest calls them from. That is why the shared flags are volatile and the
 * campaign lists are copy-on-write.
 */
public final class RewardAdController {

    /**
     * Passed to every cache, download and database lookup for this unit; it also decides whether
     * saveCampaignsToDb writes impression records and whether setLoadTimeoutFor saves a bid
     * record.
     */
    private boolean bidding;
    private String extraData;
    private int ivRewardModeType;
    private int ivRewardValueType;
    private int ivRewardValue;
    private CampaignUnit campaignUnit;
    /**
     * Campaigns kept after filtering in the latest load, assigned at the end of onAdsLoaded. Load
     * resets clear it only when its first entry has an empty getNLRid(), so a list whose first
     * entry has one survives into the next load.
     */
    private CopyOnWriteArrayList<CampaignEx> campaigns;
    private String bidToken;
    private LoadTimeoutTask timeoutTask;
    /**
     * Raw ad list of the last response, or the backup list, set before filtering; this is the list
     * handed to onLoadResult and to the database writes.
     */
    private List<CampaignEx> adsList;
    /**
     * Copy of a backup list made in onAdsLoaded; message 5 falls back to its first entry when
     * adsList is empty.
     */
    private CopyOnWriteArrayList<CampaignEx> cachedAds;
    /**
     * Supplied through setAds; requestAds uses its first timestamp to skip a reload while it is
     * fresh, and saveCampaignsToDb receives it as the second list.
     */
    private List<CampaignEx> readyAds;
    /**
     * Running total of campaigns received, sent with each request and stored per unit by
     * updateAdCount; it goes back to 0 once it passes the unit's fetch limit.
     */
    private int adCount;
    private int loadType;
    /**
     * Whole-request timeout in seconds; multiplied by 1000 for NetRequestConfig and written into
     * the reports as given.
     */
    private int timeoutSeconds;
    private boolean isRefresh;
    private String userId;
    private ReportListener listener;
    private volatile RewardAdapter rewardAdapter;
    private VideoUnitSettings unitSetting;
    private boolean isIvReward;
    /**
     * Synchronized on only around the isPending reset in this class; it is public, so code outside
     * the class can take the same monitor.
     */
    public Object lock = new Object();
    private CopyOnWriteArrayList<CampaignEx> pendingAds = new CopyOnWriteArrayList<>();
    /**
     * Defaults to 2; in this class it is only read back through getLoadStrategy.
     */
    private int loadStrategy = 2;
    private String userTag = "";
    private boolean isPreload = false;
    /**
     * Set only when a request fails with error code -1; loadUnitAds then rejects untokened loads
     * that come within intervalSeconds of it.
     */
    private long lastRequestTime = 0L;
    /**
     * Race flags between ReadyNotifyTask and LoadTimeoutTask: whichever runs first sets its own
     * flag, and the other then sees it and does nothing.
     */
    private boolean isCompleted = false;
    private boolean isCanceled = false;
    public String unitRequestId = "";
    public String requestId = "";
    public String placementSuffix = "";
    /**
     * Every load outcome is funneled through this main-looper handler, so adapter callbacks run on
     * the main thread in posting order. Codes: 1 and 2 start the request, 3 campaigns accepted, 4
     * failure, 5 resource timeout, 6 resources ready, 8 preload success.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            // Each message carries the report key in its bundle; the report is looked up once here
            // and can be null, which every branch that uses it checks.
            CampaignReport metrics = getMessageMetrics(message);
            try {
                switch (message.what) {
                    // 1 comes from ReadyNotifyTask and 2 from LoadTimeoutTask; both start the
                    // request with the token carried in obj.
                    case 1:
                    case 2: {
                        String str = (String) message.obj;
                        RewardAdController.this.requestAds(str, metrics);
                        break;
                    }
                    // Campaigns were accepted: the adapter is told, then the resource timeout is
                    // armed. If the resources finish first, message 6 or the ready branch of
                    // message 5 removes this pending 5.
                    case 3: {
                        if (rewardAdapter != null) {
                            rewardAdapter.onCampaignLoaded(StringDecoder.decode("", ""), metrics);
                        }
                        Message timeoutMessage = new Message();
                        timeoutMessage.what = 5;
                        if (metrics != null) {
                            Bundle data = new Bundle();
                            data.putString(StringDecoder.decode("", ""), metrics.getKeyPrefix());
                            timeoutMessage.setData(data);
                        }
                        // The delay is the static CommonConstants.loadTimeoutMs, which
                        // setUnitSetting overwrites with refreshSeconds * 1000; for example 30
                        // refresh seconds give 30000 ms, and the value is shared by every
                        // controller.
                        sendMessageDelayed(timeoutMessage, CommonConstants.loadTimeoutMs);
                        break;
                    }
                    // Failure path. Message 4 is built by sendResultMessage with arg1 0 and by
                    // sendErrorMessage with arg1 set to the caller's code.
                    case 4:
                        if (rewardAdapter != null) {
                            // Runs before any error handling, so the raw ads are recorded even if
                            // the code below throws; the catch records them again.
                            saveCampaignRecord(RewardAdController.this, unitId, adsList, bidding, "");
                            try {
                                MBridgeError createError = ErrorCodes.createError(880002, StringDecoder.decode("", ""));
                                Object messageObject = message.obj;
                                // Null and empty text both end as a plain 880002 error. In every
                                // branch the pending timeout (5) and ready (6) messages are
                                // removed, so no later timeout or ready report follows this
                                // failure.
                                if (messageObject == null) {
                                    if (mainHandler != null) {
                                        mainHandler.removeMessages(5);
                                    }
                                    removeMessages(6);
                                    Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                    if (!isFinished) {
                                        isFinished = true;
                                        createError = ErrorCodes.createError(880002, StringDecoder.decode("", ""));
                                    }
                                } else {
                                    String errorString = (String) messageObject;
                                    int errorMessageType = message.arg1;
                                    if (TextUtils.isEmpty(errorString)) {
                                        if (mainHandler != null) {
                                            mainHandler.removeMessages(5);
                                        }
                                        removeMessages(6);
                                        Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                        if (!isFinished) {
                                            isFinished = true;
                                            createError = ErrorCodes.createError(880002, StringDecoder.decode("", ""));
                                        }
                                    } else {
                                        if (mainHandler != null) {
                                            mainHandler.removeMessages(5);
                                        }
                                        removeMessages(6);
                                        // arg1 picks the code: 880021 stays 880021; 880003, 6 and
                                        // 7 become 880003 with the text appended; anything else,
                                        // including arg1 0 from sendResultMessage, becomes 880002
                                        // with the text. For example onFailure with errorCode 6
                                        // yields 880003.
                                        if (errorMessageType == 880021) {
                                            createError = ErrorCodes.createError(880021, StringDecoder.decode("", ""));
                                        } else if (errorMessageType != 880003 && errorMessageType != 6 && errorMessageType != 7) {
                                            createError = ErrorCodes.createError(880002, StringDecoder.decode("", "") + errorString);
                                        } else {
                                            createError = ErrorCodes.createError(880003, StringDecoder.decode("", "") + errorString);
                                        }
                                        // The original arg1 is kept as the error's type even when
                                        // the code was mapped to another one.
                                        createError.setType(errorMessageType);
                                    }
                                }
                                // Marks the load finished, which makes a later message 5 skip its
                                // timeout error unless the backup exception there applies.
                                isFinished = true;
                                if (metrics != null) {
                                    metrics.setCampaignList(adsList);
                                    // An error already attached to the report wins over the one
                                    // built here, so the adapter receives the first cause that was
                                    // recorded.
                                    if (metrics.getError() == null) {
                                        metrics.setError(createError);
                                    } else {
                                        createError = metrics.getError();
                                    }
                                }
                                rewardAdapter.onLoadResult(adsList, createError, metrics);
                            } catch (Exception e) {
                                if (mainHandler != null) {
                                    mainHandler.removeMessages(5);
                                }
                                removeMessages(6);
                                saveCampaignRecord(RewardAdController.this, unitId, adsList, bidding, "");
                                MBridgeError createError2 = ErrorCodes.createError(880002, StringDecoder.decode("", "") + e.getMessage());
                                if (metrics != null) {
                                    metrics.setCampaignList(adsList);
                                    metrics.setError(createError2);
                                }
                                rewardAdapter.onLoadResult(adsList, createError2, metrics);
                            }
                        }
                        break;
                    // Resource timeout, fired CommonConstants.loadTimeoutMs after message 3.
                    // Readiness is checked once more, and a ready result is handled like message
                    // 6.
                    case 5:
                        if (rewardAdapter != null) {
                            if (adsList != null && adsList.size() > 0) {
                                CampaignEx campaignEx = adsList.get(0);
                                // The first raw ad decides the mode: a non-empty getCMPTEntryUrl()
                                // selects the big-offer checks in checkAndLoadAds, and z2 true is
                                // passed on to the download readiness check.
                                boolean z = !TextUtils.isEmpty(campaignEx.getCMPTEntryUrl());
                                int nscpt = campaignEx.getNscpt();
                                if (checkAndLoadAds(campaigns, z, nscpt, true, false)) {
                                    saveCampaignsToDb(RewardAdController.this, unitId, adsList, readyAds, bidding);
                                    sendEmptyMessage(6);
                                    removeMessages(5);
                                    // isReported makes onResourceReady fire at most once between
                                    // load resets, whichever of messages 5 and 6 gets here first.
                                    if (!isReported) {
                                        isReported = true;
                                        rewardAdapter.onResourceReady(campaigns, metrics);
                                    }
                                    return;
                                }
                            }
                            // Not ready: the raw ads are recorded, any pending 5 and 6 removed,
                            // and then it is decided whether a timeout is reported.
                            saveCampaignRecord(RewardAdController.this, unitId, adsList, bidding, "");
                            if (mainHandler != null) {
                                mainHandler.removeMessages(5);
                                mainHandler.removeMessages(6);
                            }
                            CampaignEx readyCampaign = null;
                            if (adsList != null && adsList.size() > 0) {
                                readyCampaign = adsList.get(0);
                            }
                            if (readyCampaign == null && cachedAds != null && cachedAds.size() > 0) {
                                readyCampaign = cachedAds.get(0);
                            }
                            // The timeout error is skipped when the load already finished, unless
                            // a backup was preloaded and the chosen campaign has a non-empty
                            // getNLRid(). Example: a network error already set isFinished and
                            // isPreloaded is false, so this breaks without a second error.
                            if (isFinished && (!isPreloaded || readyCampaign == null || TextUtils.isEmpty(readyCampaign.getNLRid()))) {
                                break;
                            }
                            // 880010 is the resource-timeout error, delivered with the raw ad
                            // list.
                            MBridgeError createError3 = ErrorCodes.createError(880010, StringDecoder.decode("", ""));
                            isFinished = true;
                            if (metrics != null) {
                                metrics.setError(createError3);
                            }
                            rewardAdapter.onLoadResult(adsList, createError3, metrics);
                            // Even after a timeout, campaigns whose resources are all recorded as
                            // downloaded are still handed to VideoCacheHelper.cacheCampaign by the
                            // loop below.
                            if (campaigns != null && campaigns.size() > 0) {
                                boolean cmptCacheMissing = false;
                                for (CampaignEx campaignEx2 : campaigns) {
                                    try {
                                        boolean resourceMissing;
                                        // resourceMissing is set when the encoded video URL, end
                                        // card URL or big-offer entry URL is present but not yet
                                        // recorded by ResDownloadCheckManager; any one missing
                                        // resource blocks caching of that campaign.
                                        if (campaignEx2 != null && !TextUtils.isEmpty(campaignEx2.getVideoUrlEncode())
                                                && !ResDownloadCheckManager.getInstance().containsVideoKey(campaignEx2.getVideoUrlEncode())) {
                                            resourceMissing = true;
                                        } else {
                                            resourceMissing = false;
                                        }
                                        if (campaignEx2 != null && !TextUtils.isEmpty(campaignEx2.getendcard_url())
                                                && !ResDownloadCheckManager.getInstance().containsZipKey(campaignEx2.getendcard_url())) {
                                            resourceMissing = true;
                                        }
                                        if (campaignEx2 != null && !TextUtils.isEmpty(campaignEx2.getCMPTEntryUrl())) {
                                            if (!ResDownloadCheckManager.getInstance().containsZipKey(campaignEx2.getCMPTEntryUrl())) {
                                                resourceMissing = true;
                                            } else if (!cmptCacheMissing && !resourceMissing
                                                    && VideoCacheHelper.getCachedValue(unitId + StringDecoder.decode("", "")
                                                    + campaignEx2.getRequestId() + StringDecoder.decode("", "")
                                                    + campaignEx2.getCMPTEntryUrl()) == null) {
                                                cmptCacheMissing = true;
                                            }
                                        }
                                        // Caching needs a template URL that does not contain a
                                        // fixed marker, its zip recorded as downloaded, no
                                        // big-offer entry URL and no missing resource.
                                        if (campaignEx2 != null && campaignEx2.getRewardTemplateMode() != null
                                                && !TextUtils.isEmpty(campaignEx2.getRewardTemplateMode().getTemplateUrl())
                                                && !campaignEx2.getRewardTemplateMode().getTemplateUrl().contains(StringDecoder.decode("", ""))
                                                && ResDownloadCheckManager.getInstance().containsZipKey(campaignEx2.getRewardTemplateMode().getTemplateUrl())
                                                && TextUtils.isEmpty(campaignEx2.getCMPTEntryUrl()) && !resourceMissing) {
                                            VideoCacheHelper.cacheCampaign(campaignEx2.getAdType(), campaignEx2);
                                        }
                                    } catch (Exception e2) {
                                        if (MBridgeConstans.DEBUG) {
                                            Logger2.d(StringDecoder.decode("", ""), e2.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // Resources ready, posted by ResourceLoadListener.onSuccess: the ads are
                    // persisted, the timeout removed and the adapter notified once. The database
                    // write happens even when no adapter is set.
                    case 6: {
                        saveCampaignsToDb(RewardAdController.this, unitId, adsList, readyAds, bidding);
                        if (rewardAdapter != null) {
                            removeMessages(6);
                            if (mainHandler != null) {
                                mainHandler.removeMessages(5);
                            }
                            if (rewardAdapter != null && !isReported) {
                                isReported = true;
                                rewardAdapter.onResourceReady(campaigns, metrics);
                            }
                        }
                        break;
                    }
                    // Posted by PreloadCallback; reports the reward event and re-runs the
                    // readiness check, whose result is dropped here but which dispatches its own
                    // report when the campaigns are not ready.
                    case 8:
                        if (rewardAdapter != null) {
                            CampaignEx campaignEx = (CampaignEx) message.obj;
                            if (campaignEx != null && !TextUtils.isEmpty(unitId)) {
                                RewardReportHelper.reportRewardEvent(appContext, campaignEx, unitId);
                                isReady();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            } catch (Throwable th) {
                Logger2.e(StringDecoder.decode("", ""), th.getMessage());
            }
        }
    };
    /**
     * When true, onFailure skips posting message 4, so a network failure reaches the adapter
     * through no callback of this class.
     */
    private boolean isCallbackHandled = false;
    private long lastRequestTimestamp = 0L;
    /**
     * Per-load flags, volatile because network, timer and main threads write them;
     * loadAdWithParams, setLoadTimeoutFor and the failure paths reset them.
     */
    public volatile boolean isRequesting = false;
    public volatile boolean isWaiting = false;
    public volatile boolean isPending = false;
    public volatile boolean isReported = false;
    public volatile boolean isFinished = false;
    /**
     * Set by the first tryLoadBackup call of a load and cleared by loadAdWithParams; message 5
     * also consults it.
     */
    public volatile boolean isPreloaded = false;
    /**
     * Reason text left by parseCampaignUnit when it drops a campaign; onAdsLoaded sends it when
     * nothing survives and picks 880021 or 880003 from its contents.
     */
    private String failureMessage = "";
    private Context appContext;
    private String unitId;
    private String placementId;

    /**
     * Keeps the application context rather than the caller's; a null context throws inside the try
     * and leaves appContext null, which loadAdWithParams then rejects with 880001.
     */
    public RewardAdController(Context context, String placementId, String unitId) {
        try {
            this.appContext = context.getApplicationContext();
            this.unitId = unitId;
            this.placementId = placementId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up records stored for this unit and requestId. With one record that record is used;
     * with several, the one whose key equals ImpressionCache's stored id. When the chosen record's
     * request id equals requestId, the record is deleted, the id mapping stored again and the
     * unit's cached id removed; with no records or no match nothing changes.
     */
    private void clearRepeatedOffer() {
        List<RecordEntry> records = RecordDbManager.getInstance(SdkController.getInstance().getContext()).queryRecords(this.unitId, this.requestId);
        if (records != null) {
            int listSize = records.size();
            String storedId = ImpressionCache.getStoredId(this.unitId);
            if (listSize == 0) {
                return;
            }
            String requestIdRes = "";
            try {
                String unitIdRes = "";
                if (listSize == 1) {
                    if (records.get(0) != null) {
                        requestIdRes = records.get(0).getRequestId();
                        unitIdRes = records.get(0).getUnitId();
                    }
                } else if (!TextUtils.isEmpty(storedId)) {
                    for (RecordEntry recordEntry : records) {
                        if (recordEntry != null && storedId.equals(recordEntry.getKey())) {
                            requestIdRes = recordEntry.getRequestId();
                            unitIdRes = recordEntry.getUnitId();
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(requestIdRes) && requestIdRes.equals(this.requestId)) {
                    RecordDbManager.getInstance(SdkController.getInstance().getContext()).deleteRecord(storedId, this.unitId);
                    ImpressionCache.storeId(this.unitId, this.requestId, unitIdRes);
                    ImpressionCache.removeById(this.unitId);
                }
            } catch (Exception e) {
                Logger2.e(StringDecoder.decode("", ""), e.getMessage());
            }
        }
    }

    /**
     * Sets the unit's expiration in VideoCacheManager to the SDK session duration converted from
     * seconds to milliseconds, e.g. 1800 s becomes 1,800,000 ms; default config is used when none
     * is cached for the app key.
     */
    private void setLoadTimeout() {
        if (VideoCacheManager.getInstance() != null) {
            try {
                SdkConfig sdkConfig = ConfigCache.getInstance().getConfig(SdkController.getInstance().getAppKey());
                if (sdkConfig == null) {
                    ConfigCache.getInstance();
                    sdkConfig = ConfigDefaults.createDefaultConfig();
                }
                long sessionDuration = sdkConfig.getSessionDuration() * 1000L;
                VideoCacheManager.getInstance().setExpiration(sessionDuration, this.unitId);
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets the per-unit count cached in RewardController to 0 (the adCount field itself is left
     * alone); called after network failures and after exceptions in loadUnitAds.
     */
    private void clearUnitCount() {
        try {
            if (StringUtils.isNotEmpty(this.unitId)) {
                RewardController.putIntCache(this.unitId, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the process-wide session id stored by saveSessionId, or an empty string when none is
     * stored; it is sent with every request.
     */
    private String getCachedSessionId() {
        String sessionId = "";
        try {
            if (StringUtils.isNotEmpty(RewardController.sessionId)) {
                sessionId = RewardController.sessionId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    /**
     * Clears the whole ImpressionCache.timestamps map, not just this unit's entries, before each
     * load.
     */
    private void clearOfferCache() {
        try {
            Map<String, Long> timestamps = ImpressionCache.timestamps;
            if (timestamps != null && timestamps.size() > 0) {
                ImpressionCache.timestamps.clear();
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes this unit's stored campaigns from the database before a new load starts.
     */
    private void clearDbCache() {
        try {
            CampaignDao.getInstance(DbHelper.getInstance(this.appContext)).deleteCampaigns(this.unitId);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public final void setBidding(boolean z) {
        this.bidding = z;
    }

    /**
     * Checks whether the cached campaigns for this unit can be shown; z decides whether
     * intermediate reports are dispatched.
     */
    public final boolean hasCachedOffer(boolean z) {
        CampaignReport campaignReport = new CampaignReport();
        List<CampaignEx> campaigns = VideoCacheManager.getInstance().getCampaigns(this.unitId, 1, this.bidding, this.userTag);
        if (campaigns != null && campaigns.size() > 0) {
            CampaignEx campaignEx = campaigns.get(0);
            int campaignLimit = VideoCacheManager.getInstance().getCampaignLimit(this.unitId, 1, this.bidding, this.userTag);
            // A big offer with getNscpt() 1 needs at least getCampaignLimit campaigns cached; e.g.
            // with a limit of 3 and 2 cached this returns false without checking downloads.
            if (!TextUtils.isEmpty(campaignEx.getCMPTEntryUrl()) && campaignEx.getNscpt() == 1 && campaigns.size() < campaignLimit) {
                if (z) {
                    ParamMap paramMap = new ParamMap();
                    paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    loadCampaignsReport(campaignReport, paramMap, campaigns);
                }
                return false;
            }
            // Otherwise readiness comes from checkAndLoadAds using the first campaign's mode.
            return checkAdsWithReport(campaigns, !TextUtils.isEmpty(campaignEx.getCMPTEntryUrl()), campaignEx.getNscpt(), z);
        }
        Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (z) {
            ParamMap paramMap = new ParamMap();
            paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        return false;
    }

    public final void setCallbackHandled(boolean z) {
        this.isCallbackHandled = z;
    }

    /**
     * Stores the current campaigns in VideoCacheManager unless z is true; a null or empty list is
     * ignored.
     */
    public final void saveCachedOffers(boolean z) {
        if (!z) {
            CopyOnWriteArrayList<CampaignEx> list = this.campaigns;
            if (list != null && list.size() > 0) {
                VideoCacheManager.getInstance().storeCampaigns(this.unitId, this.campaigns);
            }
        }
    }

    /**
     * Same rule as hasCachedOffer, applied to the pending campaigns and without reports.
     */
    public final boolean hasOffer() {
        List<CampaignEx> pendingCampaigns = VideoCacheManager.getInstance().getPendingCampaigns(this.unitId, 1, this.bidding, this.userTag);
        if (pendingCampaigns != null && pendingCampaigns.size() > 0) {
            CampaignEx campaignEx = pendingCampaigns.get(0);
            int campaignLimit = VideoCacheManager.getInstance().getCampaignLimit(this.unitId, 1, this.bidding, this.userTag);
            if (!TextUtils.isEmpty(campaignEx.getCMPTEntryUrl()) && campaignEx.getNscpt() == 1 && pendingCampaigns.size() < campaignLimit) {
                return false;
            }
            return checkAds(pendingCampaigns, !TextUtils.isEmpty(campaignEx.getCMPTEntryUrl()), campaignEx.getNscpt());
        }
        Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return false;
    }

    public final CopyOnWriteArrayList<CampaignEx> getCachedAds() {
        return this.cachedAds;
    }

    public final void setIvFlag(boolean z) {
        this.isIvReward = z;
    }

    /**
     * Prefers the loaded campaigns and falls back to readyAds when there are none;
     * CampaignUtils.getRequestIds builds the string.
     */
    public final String getCampaignJson() {
        CopyOnWriteArrayList<CampaignEx> list = this.campaigns;
        if (list != null && !list.isEmpty()) {
            return CampaignUtils.getRequestIds(this.campaigns);
        }
        return CampaignUtils.getRequestIds(this.readyAds);
    }

    /**
     * Readiness check without the extra reports; message 8 in the handler calls it.
     */
    public final boolean isReady() {
        return hasCachedOffer(false);
    }

    /**
     * Queues a message 4 with arg1 left at 0, so the handler turns it into 880002 with str
     * appended. Empty text is replaced by a default, and text that contains a fixed marker goes to
     * the front of the queue, ahead of pending messages such as 5 or 6.
     */
    private void sendResultMessage(String str, CampaignReport campaignReport) {
        if (this.mainHandler != null) {
            if (TextUtils.isEmpty(str)) {
                str = StringDecoder.decode("", "");
            }
            Message obtainMessage = Message.obtain();
            obtainMessage.what = 4;
            obtainMessage.obj = str;
            if (campaignReport != null) {
                // The flag stops onFailure from dispatching this report a second time.
                campaignReport.setFlagU(true);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode("", ""), campaignReport.getKeyPrefix());
                obtainMessage.setData(bundle);
            }
            if (str.contains(StringDecoder.decode("", ""))) {
                this.mainHandler.sendMessageAtFrontOfQueue(obtainMessage);
            } else {
                this.mainHandler.sendMessage(obtainMessage);
            }
        }
    }

    /**
     * z returns requestId, filling it from the first downloaded campaign of the unit when it is
     * still empty; otherwise returns the request id of the last response.
     */
    public final String getUserIdOrRequestId(boolean z) {
        if (z) {
            if (TextUtils.isEmpty(this.requestId)) {
                List<CampaignEx> campaignsByUnit = DownloadManager.getInstance().getCampaignsByUnit(this.unitId);
                if (campaignsByUnit != null && campaignsByUnit.size() > 0) {
                    CampaignEx campaignEx = campaignsByUnit.get(0);
                    if (campaignEx != null) {
                        this.requestId = campaignEx.getRequestId();
                    }
                }
            }
            return this.requestId;
        }
        return this.unitRequestId;
    }

    /**
     * Marks every campaign of readyAds (z) or of campaigns as load-timed-out, marks each template
     * preload as done under a key of unit, request id and template URL, and updates the cache
     * state to 1. Returns true only when the chosen list was non-empty.
     */
    public final boolean markLoadTimeout(boolean z) {
        if (z) {
            List<CampaignEx> list = this.readyAds;
            if (list != null && list.size() > 0) {
                for (CampaignEx campaignEx : this.readyAds) {
                    if (campaignEx != null) {
                        campaignEx.setLoadTimeoutState(1);
                        if (campaignEx.getRewardTemplateMode() != null && !TextUtils.isEmpty(campaignEx.getRewardTemplateMode().getTemplateUrl())) {
                            ResDownloadCheckManager.getInstance().setTemplatePreLoadDone(this.unitId + StringDecoder.decode("", "")
                                    + campaignEx.getRequestId() + StringDecoder.decode("", "")
                                    + campaignEx.getRewardTemplateMode().getTemplateUrl(), true);
                        }
                    }
                }
                VideoCacheManager.getInstance().updateCampaignState(this.unitId, this.readyAds, StringDecoder.decode("", ""), 1);
                return true;
            }
        } else {
            CopyOnWriteArrayList<CampaignEx> list = this.campaigns;
            if (list != null && list.size() > 0) {
                for (CampaignEx campaignEx2 : this.campaigns) {
                    if (campaignEx2 != null) {
                        campaignEx2.setLoadTimeoutState(1);
                        if (campaignEx2.getRewardTemplateMode() != null && !TextUtils.isEmpty(campaignEx2.getRewardTemplateMode().getTemplateUrl())) {
                            ResDownloadCheckManager.getInstance().setTemplatePreLoadDone(this.unitId + StringDecoder.decode("", "")
                                    + campaignEx2.getRequestId() + StringDecoder.decode("", "")
                                    + campaignEx2.getRewardTemplateMode().getTemplateUrl(), true);
                        }
                    }
                }
                VideoCacheManager.getInstance().updateCampaignState(this.unitId, this.campaigns, StringDecoder.decode("", ""), 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh report keyed by the first campaign's local request id, with fixed parameters,
     * the request type and category; used for backup campaigns that have no response report.
     */
    private CampaignReport buildMetrics(List<CampaignEx> campaignExes) {
        CampaignReport campaignReport = new CampaignReport();
        try {
            String localRequestId = "";
            if (campaignExes != null && campaignExes.size() > 0) {
                if (campaignExes.get(0) != null) {
                    localRequestId = campaignExes.get(0).getLocalRequestId();
                }
                campaignReport.setKeyPrefix(localRequestId);
                campaignReport.setCampaignList(campaignExes);
            }
            ParamMap paramMap = new ParamMap();
            paramMap.put(StringDecoder.decode("", ""), Integer.valueOf(1));
            paramMap.put(StringDecoder.decode("", ""), Integer.valueOf(1));
            paramMap.put(StringDecoder.decode("", ""), Integer.valueOf(2));
            campaignReport.cacheParams(StringDecoder.decode("", ""), paramMap);
            campaignReport.cacheParams(StringDecoder.decode("", ""), paramMap);
            // 287 and 94 are the two type codes this class uses everywhere, chosen by isIvReward.
            campaignReport.setRequestType(this.isIvReward ? 287 : 94);
            campaignReport.setCategory(StringDecoder.decode("", ""));
            campaignReport.setSessionId(StringDecoder.decode("", ""));
            // Registers the report so getMessageMetrics can find it by the key stored in message
            // bundles; an existing entry under the same key is kept as it is.
            if (!TextUtils.isEmpty(localRequestId) && !ReportCache.getInstance().getReports().containsKey(localRequestId)) {
                ReportCache.getInstance().getReports().put(localRequestId, campaignReport);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return campaignReport;
    }

    public final void setUserTag(String str) {
        this.userTag = str;
    }

    public final void setLoadStrategy(int loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    public final String getUnitId() {
        return this.unitId;
    }

    /**
     * Returns false right away when backup selection is not enabled for the bid token; otherwise
     * returns whether backup campaigns were loaded or the attempt was blocked.
     */
    public final boolean tryLoadBackup(CampaignEx campaignEx, boolean isBigOffer, MBridgeError error, int errorType,
            CampaignReport campaignReport) {
        ValidationResult validationResult = new ValidationResult();
        BidCampaignSelector bidCampaignSelector = new BidCampaignSelector(this.unitId, this.isIvReward);
        boolean disabled = !bidCampaignSelector.isEnabledFor(this.bidToken);
        boolean loaded = false;
        if (disabled) {
            return false;
        }
        // isPreloaded is cleared by each loadAdWithParams, so a backup is selected at most once
        // per load.
        if (!this.isPreloaded) {
            this.isPreloaded = true;
            validationResult = bidCampaignSelector.selectCampaign(this.bidToken, campaignReport, campaignEx, error, errorType, this);
            if (validationResult != null && validationResult.getState() > ValidationResult.STATE_DEFAULT) {
                if (validationResult.getCampaigns() != null && validationResult.getCampaigns().size() > 0) {
                    // Backup campaigns go through onAdsLoaded like a response, flagged as backup
                    // so their report is built locally.
                    onAdsLoaded(validationResult.getCampaigns(), true, true);
                    loaded = true;
                } else if (validationResult.getState() == ValidationResult.STATE_BLOCKED && error != null) {
                    error.setCauseError(ErrorCodes.createError(880038, ErrorCodes.getMessage(880038)));
                    error.setReason(validationResult.getFailReason());
                }
            }
        } else {
            // A second attempt in the same load is recorded as blocked and still returns true
            // without loading anything.
            validationResult.setFailReason(StringDecoder.decode("", ""));
            validationResult.setState(ValidationResult.STATE_BLOCKED);
            loaded = true;
        }
        // Every attempt that gets past the enabled check is reported with the value 3.
        bidCampaignSelector.reportResult(campaignReport, this.bidToken, validationResult, null, null, 3);
        return loaded;
    }

    /**
     * Reverse of markLoadTimeout: clears the load-timeout state and the template preload mark for
     * readyAds (z) or campaigns, then sets the cache state to 0.
     */
    public final void setRewardAdapterFlag(boolean z) {
        if (z) {
            List<CampaignEx> list = this.readyAds;
            if (list != null && list.size() > 0) {
                for (CampaignEx campaignEx : this.readyAds) {
                    if (campaignEx != null) {
                        campaignEx.setLoadTimeoutState(0);
                        if (campaignEx.getRewardTemplateMode() != null && !TextUtils.isEmpty(campaignEx.getRewardTemplateMode().getTemplateUrl())) {
                            ResDownloadCheckManager.getInstance().setTemplatePreLoadDone(this.unitId + StringDecoder.decode("", "")
                                    + campaignEx.getRequestId() + StringDecoder.decode("", "")
                                    + campaignEx.getRewardTemplateMode().getTemplateUrl(), false);
                        }
                    }
                }
                VideoCacheManager.getInstance().updateCampaignState(this.unitId, this.readyAds, StringDecoder.decode("", ""), 0);
            }
        } else {
            CopyOnWriteArrayList<CampaignEx> list = this.campaigns;
            if (list != null && list.size() > 0) {
                for (CampaignEx campaignEx2 : this.campaigns) {
                    if (campaignEx2 != null) {
                        campaignEx2.setLoadTimeoutState(0);
                        if (campaignEx2.getRewardTemplateMode() != null && !TextUtils.isEmpty(campaignEx2.getRewardTemplateMode().getTemplateUrl())) {
                            ResDownloadCheckManager.getInstance().setTemplatePreLoadDone(this.unitId + StringDecoder.decode("", "")
                                    + campaignEx2.getRequestId() + StringDecoder.decode("", "")
                                    + campaignEx2.getRewardTemplateMode().getTemplateUrl(), false);
                        }
                    }
                }
                VideoCacheManager.getInstance().updateCampaignState(this.unitId, this.campaigns, StringDecoder.decode("", ""), 0);
            }
        }
    }

    /**
     * Adds the new campaigns to adCount and stores the total. With no unit settings, or once the
     * total passes the fetch limit, it drops to 0; e.g. limit 10, count 8, 3 new gives 11, which
     * becomes 0.
     */
    private void updateAdCount(List<CampaignEx> list) {
        try {
            if (list != null && list.size() > 0) {
                this.adCount += list.size();
            }
            VideoUnitSettings settings = this.unitSetting;
            if (settings == null || this.adCount > settings.getFetchLimit()) {
                this.adCount = 0;
            }
            if (StringUtils.isNotEmpty(this.unitId)) {
                RewardController.putIntCache(this.unitId, this.adCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final CopyOnWriteArrayList<CampaignEx> getCampaigns() {
        return this.campaigns;
    }

    /**
     * An empty session id leaves the previously stored one in place.
     */
    private void saveSessionId(String sessionId) {
        if (StringUtils.isNotEmpty(sessionId)) {
            RewardController.sessionId = sessionId;
        }
    }

    /**
     * A value of 2 marks a campaign whose end card or mraid can stand in for the video in
     * parseCampaignUnit; any exception counts as false.
     */
    private boolean isPlayableWithoutVideo(CampaignEx campaignEx) {
        if (campaignEx != null) {
            try {
                if (campaignEx.getPlayable_ads_without_video() == 2) {
                    return true;
                }
            } catch (Throwable th) {
                if (MBridgeConstans.DEBUG) {
                    th.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Starts the ReadyNotifyTask on the timer pool and arms the LoadTimeoutTask; whichever runs
     * first posts the message that issues the request.
     */
    private void scheduleLoad(String str, boolean z, CampaignReport campaignReport) {
        ReadyNotifyTask readyNotifyTask = new ReadyNotifyTask(str, campaignReport);
        ExecutorPools.getTimerPool().execute(readyNotifyTask);
        if (this.mainHandler != null) {
            LoadTimeoutTask loadTimeoutTask = this.timeoutTask = new LoadTimeoutTask(str, campaignReport);
            // 90000 ms is a 90 s fallback; a ReadyNotifyTask that finishes first removes this
            // callback.
            this.mainHandler.postDelayed(loadTimeoutTask, 90000L);
        } else {
            // Without a handler there is no race, and the request is issued directly.
            loadUnitAds(str, z, campaignReport);
        }
    }

    /**
     * Besides storing the settings, it overwrites the static CommonConstants.loadTimeoutMs with
     * refreshSeconds * 1000 when they differ, which changes the message 5 delay for every
     * controller.
     */
    public final void setUnitSetting(VideoUnitSettings videoUnitSettings) {
        try {
            this.unitSetting = videoUnitSettings;
            if (videoUnitSettings != null && videoUnitSettings.getRefreshSeconds() * 1000 != CommonConstants.loadTimeoutMs) {
                CommonConstants.loadTimeoutMs = this.unitSetting.getRefreshSeconds() * 1000;
            }
        } catch (Throwable th) {
            Logger2.e(StringDecoder.decode("", ""), th.getMessage(), th);
        }
    }

    /**
     * Readiness check that may dispatch reports (z2) but never passes the download check's extra
     * flag.
     */
    private boolean checkAdsWithReport(List<CampaignEx> list, boolean z, int i, boolean z2) {
        return checkAndLoadAds(list, z, i, false, z2);
    }

    /**
     * Readiness check with neither reports nor the download check's extra flag.
     */
    public final boolean checkAds(List<CampaignEx> list, boolean z, int i) {
        return checkAndLoadAds(list, z, i, false, false);
    }

    /**
     * Like checkAndLoadAds, but readiness comes from the unit's UnitCache, created on demand, and
     * no reports are sent. Big offers (z) pass when dynamic, when their ignore rules contain 3, or
     * contain 2 with entry URL equal to end card URL, or when the entry page preload is marked;
     * others pass when dynamic, when ignore rules contain 1, when they have no template URL, or
     * when the template preload is marked.
     */
    public final boolean checkOfferLoaded(List<CampaignEx> list, boolean z) {
        if (list != null && list.size() > 0) {
            CampaignEx campaignEx = list.get(0);
            if (campaignEx == null) {
                return false;
            }
            DownloadManager instance = DownloadManager.getInstance();
            String str = this.unitId;
            UnitCache unitCache = instance.getUnitCache(str);
            if (unitCache == null) {
                // The cast requires list to be a CopyOnWriteArrayList; another list type throws
                // ClassCastException here.
                unitCache = instance.createUnitCache(SdkController.getInstance().getContext(), str,
                        (CopyOnWriteArrayList<CampaignEx>) list, 94, null);
            }
            if (unitCache != null ? unitCache.checkCampaigns(list, str) : false) {
                if (z) {
                    if (campaignEx.isDynamicView()) {
                        return true;
                    }
                    if (campaignEx.getRsIgnoreCheckRule() != null && campaignEx.getRsIgnoreCheckRule().size() > 0) {
                        if (campaignEx.getRsIgnoreCheckRule().contains(3)) {
                            Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            return true;
                        }
                        if (campaignEx.getCMPTEntryUrl().equals(campaignEx.getendcard_url()) && campaignEx.getRsIgnoreCheckRule().contains(2)) {
                            Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            return true;
                        }
                    }
                    if (ResDownloadCheckManager.getInstance().checkPreLoadState(this.unitId + StringDecoder.decode("", "")
                            + campaignEx.getRequestId() + StringDecoder.decode("", "")
                            + campaignEx.getCMPTEntryUrl())) {
                        Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        return true;
                    }
                } else {
                    if (campaignEx.isDynamicView()) {
                        return true;
                    }
                    if (campaignEx.getRsIgnoreCheckRule() != null && campaignEx.getRsIgnoreCheckRule().size() > 0
                            && campaignEx.getRsIgnoreCheckRule().contains(1)) {
                        Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        return true;
                    }
                    if (campaignEx.getRewardTemplateMode() == null || TextUtils.isEmpty(campaignEx.getRewardTemplateMode().getTemplateUrl())) {
                        Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        return true;
                    }
                    if (ResDownloadCheckManager.getInstance().checkPreLoadState(this.unitId + StringDecoder.decode("", "")
                            + campaignEx.getRequestId() + StringDecoder.decode("", "")
                            + campaignEx.getRewardTemplateMode().getTemplateUrl())) {
                        Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        return true;
                    }
                }
            }
        } else {
            Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        return false;
    }

    /**
     * Decides whether the campaigns are ready to show. DownloadManager checks downloads first with
     * z2 passed through; then the same per-mode rules as checkOfferLoaded apply. z3 dispatches
     * intermediate reports; every path that ends false dispatches a final report, while early true
     * returns do not.
     */
    public final boolean checkAndLoadAds(List<CampaignEx> list, boolean z, int i, boolean z2, boolean z3) {
        CampaignReport campaignReport = new CampaignReport();
        ParamMap paramMap = new ParamMap();
        if (list != null && list.size() > 0) {
            CampaignEx campaignEx = list.get(0);
            boolean ready = DownloadManager.getInstance()
                    .checkCampaignsReady(94, this.unitId, this.bidding, list.size(), z, i, list, z2, paramMap);
            // The download result is recorded in the report parameters before any rule is applied.
            paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ready);
            if (z3) {
                loadCampaignsReport(campaignReport, paramMap, list);
            }
            if (ready) {
                if (z) {
                    if (campaignEx.isDynamicView()) {
                        return true;
                    }
                    if (campaignEx.getRsIgnoreCheckRule() != null && campaignEx.getRsIgnoreCheckRule().size() > 0) {
                        if (campaignEx.getRsIgnoreCheckRule().contains(3)) {
                            Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            return true;
                        }
                        if (campaignEx.getCMPTEntryUrl().equals(campaignEx.getendcard_url()) && campaignEx.getRsIgnoreCheckRule().contains(2)) {
                            Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            return true;
                        }
                    }
                    // Big-offer preload key: unit id, request id and entry URL joined by fixed
                    // separators, matching the keys used elsewhere in this class.
                    String str2 = this.unitId + StringDecoder.decode("", "") + campaignEx.getRequestId()
                            + StringDecoder.decode("", "") + campaignEx.getCMPTEntryUrl();
                    if (ResDownloadCheckManager.getInstance().checkPreLoadState(str2)) {
                        return true;
                    }
                    if (z3) {
                        paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ready);
                        paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        loadCampaignsReport(campaignReport, paramMap, list);
                    }
                } else {
                    if (campaignEx != null && campaignEx.isDynamicView()) {
                        return true;
                    }
                    if (campaignEx != null && campaignEx.getRsIgnoreCheckRule() != null && campaignEx.getRsIgnoreCheckRule().size() > 0
                            && campaignEx.getRsIgnoreCheckRule().contains(1)) {
                        Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        return true;
                    }
                    // A campaign without a template URL counts as ready once downloads pass.
                    if (campaignEx == null || campaignEx.getRewardTemplateMode() == null
                            || TextUtils.isEmpty(campaignEx.getRewardTemplateMode().getTemplateUrl())) {
                        return true;
                    }
                    String str3 = this.unitId + StringDecoder.decode("", "") + campaignEx.getRequestId()
                            + StringDecoder.decode("", "") + campaignEx.getRewardTemplateMode().getTemplateUrl();
                    // With z3 the template preload is marked done before the check reads it.
                    if (z3) {
                        ResDownloadCheckManager.getInstance().setTemplatePreLoadDone(str3, true);
                    }
                    if (ResDownloadCheckManager.getInstance().checkPreLoadState(str3)) {
                        return true;
                    }
                    if (z3) {
                        paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ready);
                        paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        loadCampaignsReport(campaignReport, paramMap, list);
                    }
                }
            }
        } else {
            // A null or empty list is reported with fixed reason values and returns false.
            paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        loadCampaignsReport(campaignReport, paramMap, list);
        return false;
    }

    /**
     * Launches the player activity for this unit's first downloaded campaign; any failure goes to
     * the listener's onReportError.
     */
    public final void startRewardActivity(ReportListener reportListener, String reward, String rewardUserId, int mute, String extra,
            CampaignReport campaignReport) {
        try {
            this.listener = reportListener;
            // Without a context or unit id nothing can be launched, so only the error is reported.
            if (this.appContext == null || StringUtils.isEmpty(this.unitId)) {
                ReportListener reportListener2 = this.listener;
                if (reportListener2 != null) {
                    reportListener2.onReportError(campaignReport, StringDecoder.decode("", ""));
                }
                return;
            }
            Intent intent = new Intent(this.appContext, MBRewardVideoActivity.class);
            intent.putExtra(MBRewardVideoActivity.INTENT_UNITID, this.unitId);
            intent.putExtra(MBridgeConstans.PLACEMENT_ID, this.placementId);
            intent.putExtra(MBRewardVideoActivity.INTENT_REWARD, reward);
            intent.putExtra(MBRewardVideoActivity.INTENT_MUTE, mute);
            intent.putExtra(MBRewardVideoActivity.INTENT_ISIV, this.isIvReward);
            intent.putExtra(MBRewardVideoActivity.INTENT_ISBID, this.bidding);
            intent.putExtra(MBRewardVideoActivity.INTENT_EXTRADATA, extra);
            // The first downloaded campaign supplies requestId and decides the big-offer flag;
            // clearRepeatedOffer then uses that requestId.
            List<CampaignEx> campaignsByUnit = DownloadManager.getInstance().getCampaignsByUnit(this.unitId);
            boolean isBigOffer = false;
            if (campaignsByUnit != null && campaignsByUnit.size() > 0) {
                CampaignEx campaignEx = campaignsByUnit.get(0);
                if (campaignEx != null) {
                    this.requestId = campaignEx.getRequestId();
                }
                if (campaignEx != null && !TextUtils.isEmpty(campaignEx.getCMPTEntryUrl())) {
                    isBigOffer = true;
                }
                clearRepeatedOffer();
            } else {
                // With no downloaded campaigns the error is reported and the method returns only
                // if a listener is set; without a listener it goes on to launch.
                ReportListener reportListener2 = this.listener;
                if (reportListener2 != null) {
                    reportListener2.onReportError(campaignReport, StringDecoder.decode("", ""));
                    return;
                }
            }
            intent.putExtra(MBRewardVideoActivity.INTENT_ISBIG_OFFER, isBigOffer);
            if (this.isIvReward) {
                intent.putExtra(MBRewardVideoActivity.INTENT_IVREWARD_MODETYPE, this.ivRewardModeType);
                intent.putExtra(MBRewardVideoActivity.INTENT_IVREWARD_VALUETYPE, this.ivRewardValueType);
                intent.putExtra(MBRewardVideoActivity.INTENT_IVREWARD_VALUE, this.ivRewardValue);
            }
            if (!TextUtils.isEmpty(rewardUserId)) {
                intent.putExtra(MBRewardVideoActivity.INTENT_USERID, rewardUserId);
            }
            // Registers the unit's settings under placement and unit before launching.
            RewardUnitCacheManager.getInstance().add(this.placementId, this.unitId, this.unitSetting);
            try {
                // Starting from the top Activity keeps the player in that task; any failure there
                // falls through to the application context below.
                if (SdkController.getInstance() != null && SdkController.getInstance().getTopActivity() != null) {
                    ((Activity) SdkController.getInstance().getTopActivity()).startActivity(intent);
                    return;
                }
            } catch (Throwable th) {
                Logger2.d(StringDecoder.decode("", ""), th.getMessage());
            }
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
            // activity from a non-Activity context.
            intent.addFlags(268435456);
            this.appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ReportListener reportListener3 = this.listener;
            if (reportListener3 != null) {
                reportListener3.onReportError(campaignReport, StringDecoder.decode("", "") + e.getMessage());
            }
        }
    }

    /**
     * Uses an empty token and the preload flag left by the previous load.
     */
    public final void loadAdWithDefaults(int i, int i2, boolean z, CampaignReport campaignReport) {
        loadAdWithParams(i, i2, z, "", this.isPreload, campaignReport);
    }

    /**
     * Entry point of a load: stores the parameters, resets per-load state, checks preconditions
     * and schedules the request.
     */
    public final void loadAdWithParams(int loadType, int timeoutSeconds, boolean isRefresh, String token, boolean preload,
            CampaignReport campaignReport) {
        this.loadType = loadType;
        this.timeoutSeconds = timeoutSeconds;
        this.isRefresh = isRefresh;
        this.bidToken = token;
        this.isPreload = preload;
        boolean webEnvReady = false;
        this.isPreloaded = false;
        // Campaigns whose first entry has an empty getNLRid() are dropped; otherwise the list is
        // kept for this load.
        CopyOnWriteArrayList<CampaignEx> campaignList = this.campaigns;
        if (campaignList != null && campaignList.size() > 0) {
            CampaignEx campaignEx = this.campaigns.get(0);
            if (campaignEx != null && TextUtils.isEmpty(campaignEx.getNLRid())) {
                this.campaigns.clear();
            }
        }
        List<CampaignEx> ads = this.adsList;
        if (ads != null) {
            ads.clear();
        }
        CopyOnWriteArrayList<CampaignEx> cached = this.cachedAds;
        if (cached != null) {
            cached.clear();
        }
        this.isRequesting = false;
        this.isWaiting = false;
        synchronized (this.lock) {
            if (this.isPending) {
                this.isPending = false;
            }
        }
        this.isFinished = false;
        this.isReported = false;
        try {
            // A failing check leaves webEnvReady false, so the load stops with 880001.
            webEnvReady = WebEnvChecker.isWebEnvReady(this.appContext);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.d(StringDecoder.decode("", ""), e.getMessage());
            }
        }
        String prefix = StringDecoder.decode("", "");
        // Each precondition failure sets 880001 on the report and posts message 4; since the
        // report already carries an error, that error is what the adapter receives.
        if (!webEnvReady) {
            MBridgeError createError = ErrorCodes.createError(880001,
                    f_2.j(prefix).append(StringDecoder.decode("", "")).toString());
            if (campaignReport != null) {
                campaignReport.setError(createError);
            }
            sendResultMessage(e_2.e("", "", f_2.j(prefix)), campaignReport);
            return;
        }
        if (this.appContext == null) {
            MBridgeError createError2 = ErrorCodes.createError(880001,
                    f_2.j(prefix).append(StringDecoder.decode("", "")).toString());
            if (campaignReport != null) {
                campaignReport.setError(createError2);
            }
            sendResultMessage(e_2.e("", "", f_2.j(prefix)), campaignReport);
            return;
        }
        if (StringUtils.isEmpty(this.unitId)) {
            MBridgeError createError3 = ErrorCodes.createError(880001,
                    f_2.j(prefix).append(StringDecoder.decode("", "")).toString());
            if (campaignReport != null) {
                campaignReport.setError(createError3);
            }
            sendResultMessage(e_2.e("", "", f_2.j(prefix)), campaignReport);
            return;
        }
        if (this.unitSetting == null) {
            MBridgeError createError4 = ErrorCodes.createError(880001,
                    f_2.j(prefix).append(StringDecoder.decode("", "")).toString());
            if (campaignReport != null) {
                campaignReport.setError(createError4);
            }
            sendResultMessage(StringDecoder.decode("", ""), campaignReport);
            return;
        }
        // Clears the impression timestamps and this unit's stored campaigns, applies the cache
        // expiration, then starts the race of the two tasks.
        clearOfferCache();
        clearDbCache();
        Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        setLoadTimeout();
        scheduleLoad(token, preload, campaignReport);
    }

    /**
     * Issues the network request. Preconditions failing post message 4 with 880001; untokened
     * loads are rate-limited; success and failure come back through the callback built below.
     */
    private void loadUnitAds(String token, boolean preload, CampaignReport report) {
        try {
            String prefix = StringDecoder.decode("", "");
            if (this.appContext == null) {
                MBridgeError createError = ErrorCodes.createError(880001, prefix + StringDecoder.decode("", ""));
                if (report != null) {
                    report.setError(createError);
                }
                sendResultMessage(prefix + StringDecoder.decode("", ""), report);
                return;
            }
            if (StringUtils.isEmpty(this.unitId)) {
                MBridgeError createError2 = ErrorCodes.createError(880001, prefix + StringDecoder.decode("", ""));
                if (report != null) {
                    report.setError(createError2);
                }
                sendResultMessage(prefix + StringDecoder.decode("", ""), report);
                return;
            }
            if (this.unitSetting == null) {
                MBridgeError createError3 = ErrorCodes.createError(880001, prefix + StringDecoder.decode("", ""));
                if (report != null) {
                    report.setError(createError3);
                }
                sendResultMessage(prefix + StringDecoder.decode("", ""), report);
                return;
            }
            // Only untokened loads are rate-limited. Example: intervalSeconds 5 and a -1 failure 3
            // s ago gives 3000 < 5000, so 880018 is posted and no request is sent.
            if (TextUtils.isEmpty(token)) {
                int requestInterval = this.unitSetting.getIntervalSeconds() * 1000;
                if (System.currentTimeMillis() - this.lastRequestTime < requestInterval) {
                    MBridgeError createError4 = ErrorCodes.createError(880018, prefix + StringDecoder.decode("", ""));
                    if (report != null) {
                        report.setError(createError4);
                        report.setFlagU(true);
                    }
                    sendResultMessage(prefix + StringDecoder.decode("", ""), report);
                    return;
                }
            }
            // The report's key prefix becomes the local request id used in the query.
            String localRequestId = report != null ? report.getKeyPrefix() : "";
            com.mbridge.msdk.foundation.same.net.params.RequestParams queryParams = new RequestParams(this.placementId, this.unitId, this.isIvReward, this.unitSetting, localRequestId)
                    .buildQueryString(this.isRefresh, this.userId, this.adCount, getCachedSessionId(), "", this.extraData, token, preload,
                            this.ivRewardModeType);
            if (queryParams == null) {
                MBridgeError createError5 = ErrorCodes.createError(880001, prefix + StringDecoder.decode("", ""));
                if (report != null) {
                    report.setError(createError5);
                }
                sendResultMessage(prefix + StringDecoder.decode("", ""), report);
                return;
            }
            this.lastRequestTimestamp = System.currentTimeMillis();
            DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest(this.appContext);
            // Callback for the request; both paths reset the load flags, and only success goes on
            // to parse campaigns.
            RequestCallback requestCallback = new RequestCallback() {
                @Override
                public final void onSuccess(CampaignUnit unit) {
                    try {
                        // Only a response with ads gets its metrics report dispatched; processUnit
                        // still runs for an empty or null unit and ends in onAdsLoaded's
                        // no-campaign error.
                        if (unit != null && unit.getAds() != null && unit.getAds().size() > 0) {
                            try {
                                CampaignReport metricsData = unit.getMetricsData();
                                if (metricsData != null) {
                                    ParamMap paramMap = new ParamMap();
                                    paramMap.put(StringDecoder.decode("", ""), Integer.valueOf(1));
                                    paramMap.put(StringDecoder.decode("", ""), Integer.valueOf(timeoutSeconds));
                                    metricsData.setCampaignList(unit.getAds());
                                    metricsData.cacheParams(StringDecoder.decode("", ""), paramMap);
                                    // The unit takes the report's key, so later messages can find
                                    // the same report.
                                    unit.setLocalRequestId(metricsData.getKeyPrefix());
                                    ReportDispatcher.getInstance().dispatch(StringDecoder.decode("", ""), metricsData);
                                }
                            } catch (Exception e) {
                                if (MBridgeConstans.DEBUG) {
                                    Logger2.d(StringDecoder.decode("", ""), e.getMessage());
                                }
                            }
                        }
                        processUnit(RewardAdController.this, unit);
                        if (unit != null) {
                            // Assigned after processing, so during onAdsLoaded unitRequestId still
                            // holds the previous response's value.
                            unitRequestId = unit.getRequestId();
                        }
                    } catch (Exception e2) {
                        if (MBridgeConstans.DEBUG) {
                            e2.printStackTrace();
                        }
                        if (campaigns != null && campaigns.size() > 0) {
                            CampaignEx campaignEx = campaigns.get(0);
                            if (campaignEx != null && TextUtils.isEmpty(campaignEx.getNLRid())) {
                                campaigns.clear();
                            }
                        }
                        if (adsList != null) {
                            adsList.clear();
                        }
                        isRequesting = false;
                        isWaiting = false;
                        synchronized (lock) {
                            if (isPending) {
                                isPending = false;
                            }
                        }
                        isFinished = false;
                        isReported = false;
                        sendResultMessage(StringDecoder.decode("", ""), report);
                        clearUnitCount();
                    }
                }

                @Override
                public final void onFailure(int errorCode, String errorMsg, CampaignReport failedReport) {
                    // -1 is the only code that opens the request-interval window checked at the
                    // top of loadUnitAds.
                    if (errorCode == -1) {
                        lastRequestTime = System.currentTimeMillis();
                    }
                    if (campaigns != null && campaigns.size() > 0) {
                        CampaignEx campaignEx = campaigns.get(0);
                        if (campaignEx != null && TextUtils.isEmpty(campaignEx.getNLRid())) {
                            campaigns.clear();
                        }
                    }
                    if (adsList != null) {
                        adsList.clear();
                    }
                    isRequesting = false;
                    isWaiting = false;
                    synchronized (lock) {
                        if (isPending) {
                            isPending = false;
                        }
                    }
                    try {
                        // Skipped when the report was already marked by sendResultMessage or
                        // sendErrorMessage.
                        if (failedReport != null && !failedReport.isFlagU()) {
                            ParamMap paramMap = new ParamMap();
                            // Codes 3 and 14 share one reason value, 9 to 12 another, and every
                            // other code a third.
                            if (errorCode != 3 && errorCode != 14) {
                                switch (errorCode) {
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                        paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                        break;
                                    default:
                                        paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                        break;
                                }
                            } else {
                                paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            }
                            paramMap.put(StringDecoder.decode("", ""), "" + timeoutSeconds);
                            failedReport.cacheParams(StringDecoder.decode("", ""), paramMap);
                            ReportDispatcher.getInstance().dispatch(StringDecoder.decode("", ""), failedReport);
                        }
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    isFinished = false;
                    isReported = false;
                    // Unless callbacks are handled elsewhere, the failure reaches the handler as
                    // message 4 with the code in arg1.
                    if (!isCallbackHandled) {
                        sendErrorMessage(errorCode, errorMsg, failedReport);
                    }
                    clearUnitCount();
                }
            };
            // The bid token is given to the callback through setRequestUrl.
            requestCallback.setRequestUrl(token);
            requestCallback.setUnitId(this.unitId);
            requestCallback.setPlacementId(this.placementId);
            requestCallback.setAdType(this.isIvReward ? 287 : 94);
            requestCallback.setReport(report);
            boolean downloadConfigEnabled = false;
            try {
                // Decides whether network timeouts come from the per-type download settings or
                // from the app config.
                downloadConfigEnabled = DownloadConfigManager.getInstance().isEnabledFor(!this.isIvReward ? 94 : 287);
            } catch (Exception e2) {
                if (MBridgeConstans.DEBUG) {
                    Logger2.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e2.getMessage());
                }
            }
            try {
                // The report is dispatched here only when no cached response exists for these
                // query parameters.
                if (ResponseCache.getInstance().getCachedResponse(queryParams) == null) {
                    ReportDispatcher.getInstance().dispatch(StringDecoder.decode("", ""), report);
                }
            } catch (Exception e3) {
                if (MBridgeConstans.DEBUG) {
                    e3.printStackTrace();
                }
            }
            if (downloadConfigEnabled) {
                // Each setting falls back to the CommonConstants value when the download settings
                // lack it.
                int connectTimeout = DownloadConfigManager.getInstance().getIntSetting(StringDecoder.decode("", ""),
                        CommonConstants.downloadConnectTimeout);
                int readTimeout = DownloadConfigManager.getInstance().getIntSetting(StringDecoder.decode("", ""),
                        CommonConstants.readTimeout);
                int writeTimeout = DownloadConfigManager.getInstance().getIntSetting(StringDecoder.decode("", ""),
                        CommonConstants.readTimeout);
                int retryCount = DownloadConfigManager.getInstance().getIntSetting(StringDecoder.decode("", ""),
                        CommonConstants.retryCount);
                // The request timeout is timeoutSeconds converted to milliseconds; the other
                // values come from the settings read above.
                deviceInfoRequest.choiceV3OrV5BySetting(1, queryParams, requestCallback, token,
                        new NetRequestConfig(connectTimeout, readTimeout, writeTimeout, this.timeoutSeconds * 1000, retryCount, 4));
            } else {
                // Starts from the CommonConstants defaults and replaces all four with the app
                // config when one is available.
                int readTimeout = CommonConstants.readTimeout;
                int writeTimeout = CommonConstants.writeTimeout;
                int connectTimeout = CommonConstants.connectTimeout;
                int retryCount = CommonConstants.retryCount;
                try {
                    SdkConfig config = ConfigCache.getInstance().getConfigOrDefault(SdkController.getInstance().getAppKey());
                    if (config != null) {
                        readTimeout = config.getReadTimeout();
                        writeTimeout = config.getWriteTimeout();
                        connectTimeout = config.getConnectTimeout();
                        retryCount = config.getRetryCount();
                    }
                } catch (Exception e5) {
                    if (MBridgeConstans.DEBUG) {
                        Logger2.d(StringDecoder.decode("", ""), e5.getMessage());
                    }
                }
                deviceInfoRequest.choiceV3OrV5BySetting(1, queryParams, requestCallback, token,
                        new NetRequestConfig(connectTimeout, readTimeout, writeTimeout, this.timeoutSeconds * 1000, retryCount, 4));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResultMessage(StringDecoder.decode("", ""), report);
            clearUnitCount();
        }
    }

    /**
     * Posts message 3 carrying the report key, so the handler calls onCampaignLoaded and arms the
     * timeout.
     */
    private void sendReportMessage(CampaignReport campaignReport) {
        if (this.mainHandler != null) {
            Message obtainMessage = Message.obtain();
            obtainMessage.what = 3;
            if (campaignReport != null) {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode("", ""), campaignReport.getKeyPrefix());
                obtainMessage.setData(bundle);
            }
            this.mainHandler.sendMessage(obtainMessage);
        }
    }

    /**
     * Queues message 4 with the caller's code in arg1, which the handler maps to 880021, 880003 or
     * 880002; empty text gets a default and text with a fixed marker goes to the front of the
     * queue.
     */
    private void sendErrorMessage(int errorType, String errorMsg, CampaignReport report) {
        if (this.mainHandler != null) {
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = StringDecoder.decode("", "");
            }
            Message obtainMessage = Message.obtain();
            obtainMessage.what = 4;
            obtainMessage.obj = errorMsg;
            obtainMessage.arg1 = errorType;
            if (report != null) {
                report.setFlagU(true);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode("", ""), report.getKeyPrefix());
                obtainMessage.setData(bundle);
            }
            if (errorMsg.contains(StringDecoder.decode("", ""))) {
                this.mainHandler.sendMessageAtFrontOfQueue(obtainMessage);
            } else {
                this.mainHandler.sendMessage(obtainMessage);
            }
        }
    }

    /**
     * Inserts a new record with status 0, retry count 0 and the current time; campaigns whose id
     * already exists are left alone.
     */
    private void recordCampaign(CampaignDao2 campaignDao, CampaignEx ad) {
        if (campaignDao != null && !campaignDao.exists(ad.getId())) {
            CampaignRecord record = new CampaignRecord();
            record.setId(ad.getId());
            record.setFca(ad.getFca());
            record.setFcb(ad.getFcb());
            record.setStatus(0);
            record.setRetryCount(0);
            record.setTimestamp(System.currentTimeMillis());
            campaignDao.insert(record);
        }
    }

    private void saveCampaignsToCache(String placementId, String unitId, List<CampaignEx> ads) {
        if (VideoCacheManager.getInstance() != null) {
            VideoCacheManager.getInstance().cacheCampaigns(placementId, unitId, ads);
        }
    }

    public final void setRewardAdapter(RewardAdapter rewardAdapter) {
        this.rewardAdapter = rewardAdapter;
    }

    /**
     * Accepts campaigns from a response (fromBackup false) or a backup (true): records them, posts
     * message 3 if notify, caches them and starts resource loading. An empty or null list ends the
     * load with an error instead.
     */
    public final void onAdsLoaded(CopyOnWriteArrayList<CampaignEx> campaigns, boolean notify, boolean fromBackup) {
        CampaignReport report;
        try {
            if (fromBackup) {
                this.adsList = campaigns;
                // For a backup the raw list and a private copy are kept, and a fresh report is
                // built keyed by the first campaign.
                report = buildMetrics(this.cachedAds = new CopyOnWriteArrayList<>(campaigns));
            } else {
                // For a response, campaignUnit was set by processUnit just before; a null unit
                // throws here and leaves report null.
                report = this.campaignUnit.getMetricsData();
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.d(StringDecoder.decode("", ""), e.getMessage());
            }
            report = null;
        }
        // Recording runs in the background on every call, even when the list is empty.
        processUnitCampaigns(this.campaignUnit, campaigns);
        if (campaigns != null && campaigns.size() > 0) {
            Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + campaigns.size());
            if (notify) {
                ParamMap paramMap = new ParamMap();
                if (fromBackup) {
                    // The parameter value tells the report whether the campaigns came from a
                    // backup (1) or a response (2).
                    paramMap.put(StringDecoder.decode("", ""), Integer.valueOf(1));
                } else {
                    paramMap.put(StringDecoder.decode("", ""), Integer.valueOf(2));
                }
                if (report != null) {
                    report.cacheParams(StringDecoder.decode("", ""), paramMap);
                    report.cacheParams(StringDecoder.decode("", ""), paramMap);
                }
                sendReportMessage(report);
            }
            CampaignUnit unit = this.campaignUnit;
            if (unit != null) {
                saveSessionId(unit.getSessionId());
            }
            updateAdCount(campaigns);
            if (campaigns.size() > 0) {
                Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + campaigns.size());
                saveCampaignsToCache(this.placementId, this.unitId, campaigns);
            }
            // campaigns is assigned just before setLoadTimeoutFor, which hands it to the resource
            // loader and whose listener reads it in checkAndLoadAds.
            CampaignEx campaignEx = campaigns.get(0);
            this.campaigns = campaigns;
            setLoadTimeoutFor(campaignEx);
            return;
        }
        Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(this.failureMessage)) {
            this.failureMessage = StringDecoder.decode("", "");
        }
        // An empty result ends the load with 880021 when failureMessage contains a fixed marker
        // and with 880003 otherwise.
        sendErrorMessage(this.failureMessage.contains(StringDecoder.decode("", "")) ? 880021 : 880003, this.failureMessage, report);
    }

    /**
     * Resets the load flags for the new campaigns, saves the bid record when bidding, and starts
     * resource loading with the first campaign's mode.
     */
    private void setLoadTimeoutFor(CampaignEx ad) {
        boolean isBigOffer = !TextUtils.isEmpty(ad.getCMPTEntryUrl());
        int nscpt = ad.getNscpt();
        this.isRequesting = false;
        this.isWaiting = false;
        synchronized (this.lock) {
            if (this.isPending) {
                this.isPending = false;
            }
        }
        this.isFinished = false;
        this.isReported = false;
        if (this.bidding) {
            RecordDbManager.getInstance(SdkController.getInstance().getContext())
                    .saveBidRecord(ad.getBidToken(), ad.getCampaignUnitId(), ad.getEncryptPrice());
        }
        // The same listener class serves both callbacks here; success re-checks readiness and may
        // post message 6, failure posts message 4 with the reason.
        AdapterCallbacks.AdapterLoader.getInstance()
                .loadCampaigns(this.appContext, isBigOffer, nscpt, this.bidding, this.isIvReward ? 287 : 94, this.placementId, this.unitId,
                        ad.getRequestId(), this.campaigns, new ResourceLoadListener(ad, isBigOffer, nscpt),
                        new ResourceLoadListener(ad, isBigOffer, nscpt));
        // Big offers also get their entry page preloaded for the first campaign.
        if (isBigOffer) {
            AdapterCallbacks.AdapterLoader.getInstance()
                    .preloadCampaign(this.appContext, ad, this.placementId, this.unitId, ad.getRequestId(),
                            new ResourceLoadListener(ad, isBigOffer, nscpt));
        }
    }

    /**
     * Used only when bidding. Clears the unit from VideoCacheManager, removing campaigns by local
     * request id only when the first campaign has an empty getNLRid(), stores its vcn (1 when the
     * list is empty), stores its bid token, adds impression records for list and removes them for
     * list2.
     */
    private void saveCampaignRecordsOf(String str, List<CampaignEx> list, List<CampaignEx> list2) {
        String localRequestId = "";
        try {
            CampaignEx campaignEx;
            String firstRequestId;
            int vcn;
            String firstBidToken;
            if (list != null && list.size() > 0 && (campaignEx = list.get(0)) != null) {
                firstRequestId = campaignEx.getRequestId();
                vcn = campaignEx.getVcn();
                firstBidToken = campaignEx.getBidToken();
                if (TextUtils.isEmpty(campaignEx.getNLRid())) {
                    localRequestId = campaignEx.getLocalRequestId();
                }
            } else {
                vcn = 1;
                firstRequestId = "";
                firstBidToken = "";
            }
            if (VideoCacheManager.getInstance() != null) {
                VideoCacheManager.getInstance().removeCampaigns(str, localRequestId);
                VideoCacheManager.getInstance().clearUnit(str);
            }
            if (VideoCacheManager.getInstance() != null) {
                VideoCacheManager.getInstance().updateVcn(str, vcn);
            }
            if (list != null && list.size() > 0) {
                RewardController.putBidToken(firstRequestId, firstBidToken);
                for (CampaignEx campaignEx2 : list) {
                    if (campaignEx2 != null) {
                        ImpressionCache.addRecord(campaignEx2.getCampaignUnitId(), campaignEx2.getRequestId(),
                                campaignEx2.getId(), campaignEx2.getPlct(), campaignEx2.getPlctb(), campaignEx2.getTimestamp());
                    }
                }
            }
            if (list2 != null && list2.size() > 0) {
                for (CampaignEx campaignEx3 : list2) {
                    if (campaignEx3 != null) {
                        ImpressionCache.removeRecord(campaignEx3.getCampaignUnitId(), campaignEx3.getRequestId());
                    }
                }
            }
            ImpressionCache.removeById(str);
            RecordDbManager.getInstance(SdkController.getInstance().getContext()).clearExpired();
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filters the response into the campaigns that can be shown; errors stop the loop and return
     * whatever was collected so far.
     */
    private CopyOnWriteArrayList<CampaignEx> parseCampaignUnit(CampaignUnit unit) {
        CopyOnWriteArrayList<CampaignEx> list = new CopyOnWriteArrayList<>();
        // Under the debug compat flag nothing is parsed and the load ends with the no-campaign
        // error.
        if (MBridgeConstans.DEBUG && CompatFlags.enabled) {
            return list;
        }
        FileOutputStream fileOutputStream = null;
        try {
            VideoUnitSettings settings = this.unitSetting;
            if (settings != null) {
                settings.getBufferCount();
            }
            if (unit == null || unit.getAds() == null || unit.getAds().size() <= 0) {
                return list;
            }
            ArrayList<CampaignEx> ads = unit.getAds();
            // adsList holds every raw ad, filtered or not, and every ad is tagged with this unit
            // id before filtering.
            this.adsList = ads;
            CampaignReport metricsData;
            if (unit.getAds() != null && unit.getAds().size() > 0) {
                List<CampaignEx> unitAds = unit.getAds();
                for (int i2 = 0; i2 < unitAds.size(); i2++) {
                    CampaignEx campaignEx = unitAds.get(i2);
                    campaignEx.setCampaignUnitId(this.unitId);
                    unitAds.set(i2, campaignEx);
                }
                metricsData = unit.getMetricsData();
                if (metricsData == null) {
                    metricsData = new CampaignReport();
                    unit.setMetricsData(metricsData);
                }
                metricsData.setCampaignList(unitAds);
            } else {
                metricsData = null;
            }
            for (int i3 = 0; i3 < ads.size() && i3 < Integer.MAX_VALUE; i3++) {
                CampaignEx campaignEx2 = ads.get(i3);
                // mraid markup is written to an HTML file and the campaign then points at the file
                // path; markup that is empty after trimming skips the campaign entirely.
                if (campaignEx2.isMraid()) {
                    if (TextUtils.isEmpty(campaignEx2.getMraid().trim())) {
                        continue;
                    }
                    String adTypeName;
                    if (campaignEx2.getAdType() == 287) {
                        adTypeName = StringDecoder.decode("", "");
                    } else if (campaignEx2.getAdType() == 94) {
                        adTypeName = StringDecoder.decode("", "");
                    } else if (campaignEx2.getAdType() == 42) {
                        adTypeName = StringDecoder.decode("", "");
                    } else {
                        adTypeName = "";
                    }
                    try {
                        String directory = DirectoryManager.getPath(DirectoryType.RESOURCE_HTML);
                        // The file name is the MD5 of the markup plus a fixed suffix, so identical
                        // markup maps to one file; an empty MD5 is replaced by the current time in
                        // milliseconds.
                        String md5 = SameMD5.getMD5(campaignEx2.getMraid());
                        if (TextUtils.isEmpty(md5)) {
                            md5 = String.valueOf(System.currentTimeMillis());
                        }
                        File file = new File(directory, md5.concat(StringDecoder.decode("", "")));
                        fileOutputStream = new FileOutputStream(file);
                        // The file holds a fixed prefix, the content of the cache ConfigCache,
                        // another fixed part and then the markup.
                        fileOutputStream.write((StringDecoder.decode("", "") + com.mbridge.msdk.cache.ConfigCache.getInstance().getContent()
                                + StringDecoder.decode("", "") + campaignEx2.getMraid()).getBytes());
                        fileOutputStream.flush();
                        campaignEx2.setMraid(file.getAbsolutePath());
                        ReportSender.sendCampaignReport(campaignEx2, "", this.unitId, adTypeName);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // On a write failure the mraid value is cleared, so the file check below
                        // fails and the campaign is skipped.
                        campaignEx2.setMraid("");
                        ReportSender.sendCampaignReport(campaignEx2, e2.getMessage(), this.unitId, adTypeName);
                    } finally {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                    // A missing or unreadable file posts a failure message 4 with the report and
                    // skips the campaign; later campaigns are still processed.
                    File mraidFile = new File(campaignEx2.getMraid());
                    if (!mraidFile.exists() || !mraidFile.isFile() || !mraidFile.canRead()) {
                        sendResultMessage(StringDecoder.decode("", ""), metricsData);
                        continue;
                    }
                }
                // Offer type 99 is neither kept nor reported as filtered.
                if (campaignEx2.getOfferType() != 99) {
                    boolean playableWithoutVideo = isPlayableWithoutVideo(campaignEx2);
                    int rtinsType = 1;
                    // Playable-without-video campaigns need an end card URL or mraid; all others
                    // need an encoded video URL. Example: value 2, empty end card, mraid set, so
                    // the campaign goes on to validation.
                    boolean hasResource = playableWithoutVideo
                            ? !(StringUtils.isEmpty(campaignEx2.getendcard_url()) && TextUtils.isEmpty(campaignEx2.getMraid()))
                            : !StringUtils.isEmpty(campaignEx2.getVideoUrlEncode());
                    if (hasResource) {
                        // On version 2, rtins campaigns get type 2 when their package is not
                        // installed and 1 when it is.
                        if (VersionFlags.isVersion2() && DensityUtils.isRtinsCampaign(campaignEx2)) {
                            if (!DensityUtils.isAppInstalled(this.appContext, campaignEx2.getPackageName())) {
                                rtinsType = 2;
                            }
                            campaignEx2.setRtinsType(rtinsType);
                        }
                        // Invalid campaigns are reported as filtered with
                        // CommonConstants.failureReason and leave a reason for onAdsLoaded.
                        if (CampaignUtils.isValid(this.appContext, campaignEx2)) {
                            list.add(campaignEx2);
                        } else {
                            DensityUtils.reportCampaignFiltered(this.unitId, campaignEx2, CommonConstants.failureReason);
                            this.failureMessage = StringDecoder.decode("", "");
                        }
                        try {
                            // Metrics are attached to every campaign that has its resource, valid
                            // or not; PreloadCallback posts message 8 when CampaignUtils reports a
                            // preload success.
                            CampaignUtils.attachMetrics(campaignEx2, this.appContext, metricsData, new PreloadCallback());
                        } catch (Exception e8) {
                            if (MBridgeConstans.DEBUG) {
                                e8.printStackTrace();
                            }
                        }
                    } else {
                        this.failureMessage = StringDecoder.decode("", "");
                    }
                }
            }
            return list;
        } catch (Exception e9) {
            e9.printStackTrace();
            return list;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e10) {
                    if (MBridgeConstans.DEBUG) {
                        Logger2.d(StringDecoder.decode("", ""), e10.getMessage());
                    }
                }
            }
        }
    }

    /**
     * On the cached pool, clears expired CampaignDao2 records and then records the unit's own ads
     * through recordAds.
     */
    private void processUnitCampaigns(final CampaignUnit unit, List<CampaignEx> list) {
        Runnable recordTask = new Runnable() {
            @Override
            public final void run() {
                CampaignDao2.getInstance(DbHelper.getInstance(appContext)).clearExpired();
                CampaignUnit current = unit;
                if (current != null && current.getAds() != null && unit.getAds().size() > 0) {
                    recordAds(RewardAdController.this, unit.getAds());
                }
            }
        };
        ExecutorPools.getCachedPool().execute(recordTask);
    }

    public final void setAds(List<CampaignEx> list) {
        this.readyAds = list;
    }

    public final void setIvRewardConfig(int i, int i2, int i3) {
        this.ivRewardModeType = i;
        this.ivRewardValueType = i2;
        this.ivRewardValue = i3;
    }

    /**
     * An untokened load is skipped while the first ready ad is younger than cacheDuration;
     * otherwise the request is issued.
     */
    public final void requestAds(String str, CampaignReport campaignReport) {
        if (this.unitSetting != null && TextUtils.isEmpty(str)) {
            int cacheDuration = this.unitSetting.getCacheDuration() * 1000;
            List<CampaignEx> list = this.readyAds;
            if (list != null && list.size() > 0) {
                long timestamp = this.readyAds.get(0).getTimestamp();
                // Example: cacheDuration 60 s is 60000 ms; a ready ad stamped 20 s ago gives 20000
                // < 60000, so message 4 is posted and no request goes out.
                if (System.currentTimeMillis() - timestamp < cacheDuration) {
                    sendResultMessage(StringDecoder.decode("", ""), campaignReport);
                    return;
                }
            }
        }
        loadUnitAds(str, this.isPreload, campaignReport);
    }

    /**
     * Starts with a fresh report and replaces it with the ReportCache entry for the key in the
     * message bundle, so the result can be null; exceptions keep whichever value was set last.
     */
    private CampaignReport getMessageMetrics(Message message) {
        CampaignReport campaignReport = new CampaignReport();
        if (message != null) {
            try {
                Bundle data = message.getData();
                if (data != null) {
                    campaignReport = ReportCache.getInstance().getReport(data.getString(StringDecoder.decode("", "")));
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return campaignReport;
    }

    /**
     * Fills the report with the list, the first campaign's key, the unit id and request type,
     * caches the parameters under a fixed name and dispatches it; a null report is ignored.
     */
    private void loadCampaignsReport(CampaignReport campaignReport, ParamMap paramMap, List<CampaignEx> list) {
        if (campaignReport != null) {
            try {
                if (list != null && list.size() > 0) {
                    campaignReport.setCampaignList(list);
                    CampaignEx campaignEx = list.get(0);
                    if (campaignEx != null) {
                        campaignReport.setKeyPrefix(campaignEx.getLocalRequestId());
                    }
                }
                campaignReport.setUnitId(this.unitId);
                campaignReport.setRequestType(this.isIvReward ? 287 : 94);
                if (paramMap != null) {
                    campaignReport.cacheParams(StringDecoder.decode("", ""), paramMap);
                }
                ReportDispatcher.getInstance().dispatch(StringDecoder.decode("", ""), campaignReport);
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves list and list2 for unit s, drops cached template values and campaigns for list2
     * entries with a template URL, writes impression records when z, and reports an event for the
     * first campaign when its getNLRid() is empty.
     */
    public static void saveCampaignsToDb(RewardAdController rewardAdController, String s, List<CampaignEx> list, List<CampaignEx> list2,
            boolean z) {
        CampaignDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).saveCampaigns(s, list, list2, z);
        if (list2 != null && list2.size() > 0) {
            for (CampaignEx ad : list2) {
                if (ad.getRewardTemplateMode() != null && !TextUtils.isEmpty(ad.getRewardTemplateMode().getTemplateUrl())) {
                    VideoCacheHelper.removeCachedValue(f_2.j(s)
                            .append(StringDecoder.decode("", "")).append(ad.getId())
                            .append(StringDecoder.decode("", "")).append(ad.getRequestId())
                            .append(StringDecoder.decode("", ""))
                            .append(ad.getRewardTemplateMode().getTemplateUrl()).toString());
                    VideoCacheHelper.removeCachedCampaign(ad.getAdType(), ad);
                }
            }
        }
        if (z) {
            rewardAdController.saveCampaignRecordsOf(s, list, list2);
        }
        if (list != null && list.size() > 0) {
            try {
                CampaignEx campaignEx = list.get(0);
                BidCampaignSelector bidCampaignSelector = new BidCampaignSelector(s, rewardAdController.isIvReward);
                if (campaignEx != null && TextUtils.isEmpty(campaignEx.getNLRid())) {
                    bidCampaignSelector.reportEvent(campaignEx.getLocalRequestId(), campaignEx.getRequestId(), 1, campaignEx.getEcppv());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a unit id and a non-empty list, the whole list is saved unless its first campaign has
     * both getEcppv() and s2 set; otherwise a single save with no campaign and s2 is made. Every
     * call in this class passes an empty s2, so non-empty lists are saved whole.
     */
    public static void saveCampaignRecord(RewardAdController rewardAdController, String s, List<CampaignEx> list, boolean z, String s2) {
        if (!TextUtils.isEmpty(s) && list != null && list.size() > 0) {
            CampaignEx campaignEx = list.get(0);
            if (campaignEx == null || TextUtils.isEmpty(campaignEx.getEcppv()) || TextUtils.isEmpty(s2)) {
                CampaignDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).saveCampaignList(s, list, z);
                return;
            }
        }
        CampaignDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).saveCampaign(s, null, z, s2);
    }

    /**
     * Success path of a response: store the unit, parse and filter its ads, run bidding over them,
     * then hand them to onAdsLoaded as a non-backup load.
     */
    public static void processUnit(RewardAdController rewardAdController, CampaignUnit campaignUnit) {
        rewardAdController.campaignUnit = campaignUnit;
        CopyOnWriteArrayList<CampaignEx> parsedCampaigns = rewardAdController.parseCampaignUnit(campaignUnit);
        new BidCampaignSelector(rewardAdController.unitId, rewardAdController.isIvReward)
                .startBidding(parsedCampaigns, rewardAdController.bidToken, rewardAdController, rewardAdController.unitId);
        rewardAdController.onAdsLoaded(parsedCampaigns, true, false);
    }

    /**
     * On version 2 only campaigns whose app is not installed are recorded; otherwise every
     * non-null campaign is passed to recordCampaign.
     */
    public static void recordAds(RewardAdController rewardAdController, List<CampaignEx> list) {
        if (rewardAdController.appContext != null && list != null && list.size() != 0) {
            CampaignDao2 instance = CampaignDao2.getInstance(DbHelper.getInstance(rewardAdController.appContext));
            for (int i = 0; i < list.size(); i++) {
                CampaignEx ad = list.get(i);
                if (ad != null) {
                    if (VersionFlags.isVersion2()) {
                        if (!DensityUtils.isAppInstalled(rewardAdController.appContext, ad.getPackageName())) {
                            rewardAdController.recordCampaign(instance, ad);
                        }
                    } else {
                        rewardAdController.recordCampaign(instance, ad);
                    }
                }
            }
        }
    }

    /**
     * Static accessor for the handler; the static getters below mirror the instance getters of the
     * same names.
     */
    public static Handler getHandler(RewardAdController controller) {
        return controller.mainHandler;
    }

    public static CopyOnWriteArrayList<CampaignEx> getAds(RewardAdController controller) {
        return controller.campaigns;
    }

    public static RewardAdapter getAdapter(RewardAdController controller) {
        return controller.rewardAdapter;
    }

    public static String getUnitKey(RewardAdController controller) {
        return controller.placementSuffix;
    }

    public static String getRequestKey(RewardAdController controller) {
        return controller.unitRequestId;
    }

    public static int getLoadType(RewardAdController controller) {
        return controller.loadType;
    }

    public static int getLoadStrategy(RewardAdController controller) {
        return controller.loadStrategy;
    }

    // Reports how a resource / template load of the unit ended.
    public static void reportLoadResult(RewardAdController controller, String unitKey, Object requestKey, int loadType, Object detail) {
        ParamMap paramMap = new ParamMap();
        paramMap.put(StringDecoder.decode("", ""), unitKey);
        // String.valueOf turns a null requestKey or detail into the text "null" instead of
        // throwing.
        paramMap.put(StringDecoder.decode("", ""), String.valueOf(requestKey));
        paramMap.put(StringDecoder.decode("", ""), Integer.valueOf(loadType));
        paramMap.put(StringDecoder.decode("", ""), String.valueOf(detail));
        // Dispatched against the current campaigns, so the report takes the first campaign's key
        // when there is one.
        controller.loadCampaignsReport(new CampaignReport(), paramMap, controller.campaigns);
    }

    /**
     * state and detail are joined into one value before being reported with the current load type.
     */
    public final void reportAdLoad(String unitKey, String requestKey, String state, String detail) {
        reportLoadResult(this, unitKey, requestKey, this.loadType, state + detail);
    }

    public final CopyOnWriteArrayList<CampaignEx> getAds() {
        return this.campaigns;
    }

    public final Handler getHandler() {
        return this.mainHandler;
    }

    public final RewardAdapter getAdapter() {
        return this.rewardAdapter;
    }

    public final String getPlacementSuffix() {
        return this.placementSuffix;
    }

    public final String getUnitRequestId() {
        return this.unitRequestId;
    }

    /**
     * Returns requestId, the request id of the campaign last launched or looked up.
     */
    public final String getRequestState() {
        return this.requestId;
    }

    // Forwards the campaign checked after metrics are attached to the handler (message 8).
    private final class PreloadCallback implements CampaignUtils.PreloadListener {
        PreloadCallback() {
        }

        @Override
        public final void onCampaignPreloadSuccess(CampaignEx campaignEx) {
            // The campaign travels in obj; message 8 reports it and re-runs the readiness check on
            // the main thread.
            if (mainHandler != null) {
                Message obtainMessage = Message.obtain();
                obtainMessage.what = 8;
                obtainMessage.obj = campaignEx;
                mainHandler.sendMessage(obtainMessage);
            }
        }
    }

    // Receives resource load results for the loaded campaigns.
    private final class ResourceLoadListener implements AdapterCallbacks.ResourceListener {
        private final CampaignEx campaign;
        private final boolean isBigOffer;
        private final int nscpt;

        ResourceLoadListener(CampaignEx campaign, boolean isBigOffer, int nscpt) {
            this.campaign = campaign;
            this.isBigOffer = isBigOffer;
            this.nscpt = nscpt;
        }

        /**
         * Readiness is judged for the whole current list with z2 true, and only a ready result
         * posts message 6.
         */
        @Override
        public final void onSuccess(String unitId, String requestId) {
            if (mainHandler != null && checkAndLoadAds(campaigns, isBigOffer, nscpt, true, false)) {
                mainHandler.sendEmptyMessage(6);
            }
        }

        @Override
        public final void onFailed(String unitId, String requestId, String reason) {
            // The report is null, so the handler builds a plain 880002 error with the reason
            // appended.
            sendResultMessage(reason, null);
        }
    }

    /**
     * Fallback started by scheduleLoad 90 s after a load begins, when ReadyNotifyTask has not
     * finished.
     */
    public final class LoadTimeoutTask implements Runnable {
        private String text;
        private CampaignReport report;

        public LoadTimeoutTask(String str, CampaignReport campaignReport) {
            this.text = str;
            this.report = campaignReport;
        }

        @Override
        public final void run() {
            try {
                // ReadyNotifyTask already posted message 1, so nothing is sent.
                if (isCompleted) {
                    return;
                }
                // Setting isCanceled makes a later ReadyNotifyTask stop before it posts.
                isCanceled = true;
                if (mainHandler != null) {
                    Message obtainMessage = mainHandler.obtainMessage();
                    obtainMessage.obj = this.text;
                    obtainMessage.what = 2;
                    if (this.report != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode("", ""), this.report.getKeyPrefix());
                        obtainMessage.setData(bundle);
                    }
                    mainHandler.sendMessage(obtainMessage);
                }
            } catch (Exception e) {
                Logger2.d(StringDecoder.decode("", ""), e.getMessage());
            }
        }
    }

    /**
     * Gathers the user id on the timer pool and then posts message 1 to start the request, unless
     * the timeout fired first.
     */
    public final class ReadyNotifyTask implements Runnable {
        private String text;
        private CampaignReport report;

        public ReadyNotifyTask(String str, CampaignReport campaignReport) {
            this.text = str;
            this.report = campaignReport;
        }

        @Override
        public final void run() {
            try {
                if (VersionFlags.isVersion2()) {
                    // On version 2 extraData is cleared, so it is not sent with the request.
                    extraData = "";
                }
                userId = DensityUtils.getUserId(appContext, unitId);
                // The timeout already posted message 2, so this task stops; userId stays assigned
                // either way.
                if (isCanceled) {
                    return;
                }
                if (timeoutTask != null && mainHandler != null) {
                    // Removing the timeout callback keeps message 2 from following message 1.
                    mainHandler.removeCallbacks(timeoutTask);
                }
                isCompleted = true;
                if (mainHandler != null) {
                    Message obtainMessage = mainHandler.obtainMessage();
                    obtainMessage.obj = this.text;
                    obtainMessage.what = 1;
                    if (this.report != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode("", ""), this.report.getKeyPrefix());
                        obtainMessage.setData(bundle);
                    }
                    mainHandler.sendMessage(obtainMessage);
                }
                if (!TextUtils.isEmpty(userId)) {
                    Logger2.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + userId);
                }
            } catch (Exception e) {
                Logger2.d(StringDecoder.decode("", ""), e.getMessage());
            }
        }
    }
}
