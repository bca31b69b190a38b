/*
 * Dispatches messages on the main thread for a reward controller, where each message's what code
 * selects one reaction. Before the switch it copies all controller state it might need into
 * locals: campaign lists, adapter, showing flag, ids, listeners, and the bidding and interstitial
 * flags. Load-result codes forward success or failure to the app listener, and one code checks
 * cached ads before reporting a show. Another code asks the controller to show, and a last one
 * looks for ready offers and calls notifyAdClose on the wrapper. The load-result and check codes
 * act only while the controller reports isShowing; otherwise the message is dropped.
 */
package com.mbridge.msdk.reward.load;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.reward.adapter.RewardAdController;
import com.mbridge.msdk.videocommon.VideoUtils;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RewardMessageHandler extends Handler {
    private final RewardController presenter;

    public RewardMessageHandler(RewardController rewardController) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message, and listener callbacks reach the app on that thread.
        super(Looper.getMainLooper());
        this.presenter = rewardController;
    }

    @Override
    public final void handleMessage(final Message message) {
        int i = message.what;
        Object obj = message.obj;
        // Controller state is read once here, so every branch works from the same flags and
        // references for the whole message.
        final CampaignReport reportFromMessage = this.presenter.getReportFromMessage(message);
        CopyOnWriteArrayList<CampaignEx> copyCampaigns = this.presenter.getCopyCampaigns();
        List<CampaignEx> cachedCampaigns = this.presenter.getCachedCampaigns();
        RewardAdController adapter = this.presenter.getAdapter();
        boolean isShowing = this.presenter.isShowing();
        String appKey = this.presenter.getAppKey();
        String unitId2 = this.presenter.getUnitId2();
        RewardController.ListenerWrapper listenerWrapper = this.presenter.getListenerWrapper();
        InterVideoOutListener outListener = this.presenter.getOutListener();
        boolean isBidding = this.presenter.isBidding();
        MBridgeIds ids = this.presenter.getIds();
        boolean isInterstitial = this.presenter.isInterstitial();
        switch (i) {
            case 8:
                // Code 8 does nothing without copied campaigns. The flag z is true when the first
                // cached campaign has a non-empty CMPT entry URL. The adapter uses z, together
                // with the first copied campaign's nscpt value, to check the ads.
                if (copyCampaigns != null && copyCampaigns.size() > 0) {
                    boolean z = false;
                    if (cachedCampaigns != null && cachedCampaigns.size() > 0) {
                        z = !TextUtils.isEmpty(cachedCampaigns.get(0).getCMPTEntryUrl());
                    }
                    int nscpt = copyCampaigns.get(0).getNscpt();
                    if (adapter != null && adapter.checkAds(copyCampaigns, z, nscpt)) {
                        // Check passed: the show is reported only while the ad is showing;
                        // otherwise the message is dropped.
                        if (listenerWrapper != null && isShowing) {
                            listenerWrapper.notifyAdShow(appKey, unitId2, reportFromMessage);
                            return;
                        }
                        return;
                    } else if (listenerWrapper != null && isShowing) {
                        // Check failed while showing: the unit's video state is cleared and reset
                        // first. Then error 880010 is stored on the report, when there is one, and
                        // sent to the wrapper.
                        VideoUtils.clearUnit(unitId2);
                        VideoUtils.reset();
                        MBridgeError createError = ErrorCodes.createError(880010, a3.a_2.o("", ""));
                        if (reportFromMessage != null) {
                            reportFromMessage.setError(createError);
                        }
                        listenerWrapper.notifyAdError(createError, reportFromMessage);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 9:
                // Code 9: for bidding units the controller applies the bid token before the app
                // hears of the video load success.
                if (outListener != null && isShowing) {
                    if (isBidding) {
                        this.presenter.applyBidToken();
                    }
                    outListener.onVideoLoadSuccess(ids);
                    return;
                }
                return;
            case 16:
            case 18:
                if (outListener != null && isShowing) {
                    // Codes 16 and 18 share this failure path. The message comes from obj when it
                    // is a String and is empty otherwise, but an error stored on the report
                    // overrides it. For example, obj "timeout" with a report error "no fill" sends
                    // "no fill".
                    String obj2 = obj instanceof String ? obj.toString() : "";
                    if (!(reportFromMessage == null || reportFromMessage.getError() == null)) {
                        obj2 = reportFromMessage.getError().getMessage();
                    }
                    // Unit video state is cleared and reset before the fail callback, the same
                    // steps as the failed check of code 8.
                    VideoUtils.clearUnit(unitId2);
                    VideoUtils.reset();
                    if (isBidding) {
                        this.presenter.applyBidToken();
                    }
                    outListener.onVideoLoadFail(ids, obj2);
                    return;
                }
                return;
            case 17:
                // Code 17 follows code 9 step for step but calls onLoadSuccess instead of
                // onVideoLoadSuccess.
                if (outListener != null && isShowing) {
                    if (isBidding) {
                        this.presenter.applyBidToken();
                    }
                    outListener.onLoadSuccess(ids);
                    return;
                }
                return;
            case 1001001:
                // Code 1001001 asks the controller to show with a freshly built report data
                // object. The type value is 287 for interstitial and 94 otherwise.
                this.presenter.show(false, ReportCache.getInstance().buildData(0, isInterstitial ? 287 : 94, unitId2, true, 1));
                return;
            case 1001002:
                // Code 1001002 does not look at isShowing; only a missing adapter ends it early.
                if (adapter == null) {
                    return;
                }
                // With an offer already present, the wrapper gets notifyAdClose with a report
                // built from the adapter's campaigns. When that list is empty but not null, the
                // cached ads are used instead.
                if (adapter.hasOffer()) {
                    if (listenerWrapper != null) {
                        List campaigns2 = adapter.getCampaigns();
                        if (campaigns2 != null && campaigns2.size() == 0) {
                            campaigns2 = adapter.getCachedAds();
                        }
                        this.presenter.setLatestCampaigns(campaigns2);
                        CampaignReport buildCampaignReport = this.presenter.buildCampaignReport(campaigns2, reportFromMessage);
                        if (buildCampaignReport != null) {
                            buildCampaignReport.setCampaignList(campaigns2);
                        }
                        listenerWrapper.notifyAdClose(appKey, unitId2, buildCampaignReport);
                        return;
                    }
                    return;
                } else if (adapter.hasCachedOffer(false)) {
                    if (adapter.hasOffer()) {
                        if (listenerWrapper != null) {
                            adapter.saveCachedOffers(false);
                            List campaigns3 = adapter.getCampaigns();
                            if (campaigns3 != null && campaigns3.size() == 0) {
                                campaigns3 = adapter.getCachedAds();
                            }
                            this.presenter.setLatestCampaigns(campaigns3);
                            CampaignReport buildCampaignReport2 = this.presenter.buildCampaignReport(campaigns3, reportFromMessage);
                            if (buildCampaignReport2 != null) {
                                buildCampaignReport2.setCampaignList(campaigns3);
                            }
                            listenerWrapper.notifyAdClose(appKey, unitId2, buildCampaignReport2);
                            return;
                        }
                        return;
                    }
                    // If hasCachedOffer(true) then returns false, the method ends with the flag
                    // left false. If it returns true but hasOffer does not, the flag is set back
                    // to true.
                    adapter.setRewardAdapterFlag(false);
                    if (!adapter.hasCachedOffer(true)) {
                        return;
                    }
                    if (adapter.hasOffer()) {
                        if (listenerWrapper != null) {
                            adapter.saveCachedOffers(true);
                            List campaigns4 = adapter.getCampaigns();
                            if (campaigns4 != null && campaigns4.size() == 0) {
                                campaigns4 = adapter.getCachedAds();
                            }
                            this.presenter.setLatestCampaigns(campaigns4);
                            CampaignReport buildCampaignReport3 = this.presenter.buildCampaignReport(campaigns4, reportFromMessage);
                            if (buildCampaignReport3 != null) {
                                buildCampaignReport3.setCampaignList(campaigns4);
                            }
                            listenerWrapper.notifyAdClose(appKey, unitId2, buildCampaignReport3);
                            return;
                        }
                        return;
                    }
                    adapter.setRewardAdapterFlag(true);
                    return;
                } else if (!adapter.hasCachedOffer(true)) {
                    return;
                } else {
                    if (adapter.hasOffer()) {
                        if (listenerWrapper != null) {
                            adapter.saveCachedOffers(true);
                            List campaigns5 = adapter.getCampaigns();
                            if (campaigns5 != null && campaigns5.size() == 0) {
                                campaigns5 = adapter.getCachedAds();
                            }
                            this.presenter.setLatestCampaigns(campaigns5);
                            CampaignReport buildCampaignReport4 = this.presenter.buildCampaignReport(campaigns5, reportFromMessage);
                            if (buildCampaignReport4 != null) {
                                buildCampaignReport4.setCampaignList(campaigns5);
                            }
                            listenerWrapper.notifyAdClose(appKey, unitId2, buildCampaignReport4);
                            return;
                        }
                        return;
                    }
                    adapter.setRewardAdapterFlag(true);
                    return;
                }
            // Unknown codes are ignored.
            default:
                return;
        }
    }
}
