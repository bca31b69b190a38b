/*
 * Drives one native-advanced ad load. It keeps the first usable campaign from a response and
 * starts a separate load for each asset that campaign has: resource, HTML template, video, icon,
 * end card and image. Asset callbacks reach this class either as messages on the main-looper
 * handler (codes 1 to 5) or through the static forwarding methods. Each success re-checks
 * ResourceCacheState.isResourceReady before calling onAdLoaded. The volatile callbackSent flag,
 * reset by loadCampaigns, lets at most one outcome reach the listener per load. The view,
 * listener, setting, size, skip and countdown are supplied beforehand through the Internal
 * setters.
 */
package com.anythink.expressad.advanced.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.e_2;
import android.text.TextUtils;

import com.anythink.core.common.config.SdkManager;
import com.anythink.basead.preload.ResourceCacheState;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.expressad.advanced.js.NativeAdvancedJSBridgeImpl;
import com.anythink.expressad.advanced.nativead.NativeAdvancedLoadListener;
import com.anythink.expressad.advanced.view.ATNativeAdvancedView;
import com.anythink.expressad.advanced.view.ATNativeAdvancedWebview;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.CampaignUnit;
import com.anythink.expressad.foundation.entity.ExpressAdError;
import com.anythink.expressad.foundation.resource.image.ImageLoader;
import com.anythink.expressad.foundation.tools.AppUtils;
import com.anythink.expressad.out.CampaignDetail;
import com.anythink.expressad.setting.NativeAdvancedSetting;
import com.anythink.expressad.videocommon.download.ResourceDownloadManager;
import com.anythink.expressad.videocommon.download.VideoCacheManager;
import com.anythink.expressad.videocommon.download.VideoDownloadTask;
import com.anythink.expressad.videocommon.listener.VideoLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NativeAdvancedLoader {

    // Message types handled by the main handler.
    private static final int MSG_RESOURCE_READY = 1;
    private static final int MSG_LOAD_FAILED = 2;
    private static final int MSG_CAMPAIGN_READY = 3;
    private static final int MSG_END_CARD_READY = 4;
    private static final int MSG_VIDEO_READY = 5;
    private static String logTag = a3.a_2.o("", "");
    private Context context;
    private String appId;
    private String unitId;
    private String requestId;
    private String requestTag = "";
    private CampaignInfo currentCampaign;
    /**
     * Not assigned anywhere in this class, so the handler's video, end-card and campaign cases
     * report index 0, while the direct cached paths pass 2.
     */
    private int adIndex;
    private long timestamp;
    /**
     * Counts loads that got as far as asset loading; it falls back to 0 once it exceeds the
     * setting's maximum, or at once when no setting is set.
     */
    private int retryCount;
    /**
     * Copied into every new JS bridge that loadWebPage creates, together with allowSkip.
     */
    private int countdownSeconds;
    private int allowSkip;
    private NativeAdvancedSetting setting;
    private ATNativeAdvancedView advancedView;
    private NativeAdvancedLoadListener advancedListener;
    private int width;
    private int height;
    private boolean loadFinished;
    /**
     * One-shot guard: it is set by the first notifyReady or notifyFailure that gets through and is
     * cleared only at the start of loadCampaigns. It is volatile because FileDownloadTask can
     * forward a failure from its background task while the main thread handles other results.
     */
    private volatile boolean callbackSent;
    /**
     * These hold the latest callback object of each kind. Each new asset load replaces them, and
     * release clears the video and resource ones.
     */
    private VideoLoadListener videoCallback;
    private ResourceDownloadManager.SplashLoadCallback resourceCallback;
    private ResourceDownloadManager.SplashLoadCallback endCardCallback;
    private String sessionId;
    /**
     * Bound to the main looper, so every message case and the timeout run on the main thread,
     * whichever thread sent them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExpressAdError failure = null;
            switch (msg.what) {
                // The video is cached: the view's video flag is set before readiness is
                // re-checked, so the check can count the video.
                case MSG_VIDEO_READY:
                    Object obj = msg.obj;
                    if (obj != null && (obj instanceof CampaignInfo)) {
                        if (getAdvancedView(NativeAdvancedLoader.this) != null) {
                            getAdvancedView(NativeAdvancedLoader.this).setVideoReady(true);
                        }
                        CampaignInfo campaignInfo = (CampaignInfo) obj;
                        notifyReady(campaignInfo, getAdIndex(NativeAdvancedLoader.this));
                        return;
                    }
                    return;
                // arg1 carries the callback's result type. It travels through loadWebPage and
                // WebViewListener and becomes the index passed to onAdLoaded once the page is
                // ready.
                case MSG_RESOURCE_READY:
                    Object obj2 = msg.obj;
                    int resultType = msg.arg1;
                    if (obj2 != null && (obj2 instanceof CampaignInfo)) {
                        CampaignInfo campaignInfo2 = (CampaignInfo) obj2;
                        String path = ResourceDownloadManager.getInstance().getResourcePath(campaignInfo2.getResourceUrl());
                        loadWebPageOf(NativeAdvancedLoader.this, path, campaignInfo2, resultType);
                        return;
                    }
                    return;
                // Only Bundle payloads are handled here. The reason string becomes the message of
                // error 6, and any other payload is ignored.
                case MSG_LOAD_FAILED:
                    Object obj3 = msg.obj;
                    try {
                        if (obj3 instanceof Bundle) {
                            String string = ((Bundle) obj3).getString(a3.a_2.o("", ""));
                            ((Bundle) obj3).getSerializable(a3.a_2.o("", ""));
                            failure = new ExpressAdError(6, string);
                            NativeAdvancedLoader.getSessionId(NativeAdvancedLoader.this);
                            NativeAdvancedLoader.getAdIndex(NativeAdvancedLoader.this);
                            forwardFailureOf(NativeAdvancedLoader.this, failure);
                        }
                        return;
                    } catch (Exception e) {
                        failure = new ExpressAdError(6, e.getMessage());
                        NativeAdvancedLoader.getSessionId(NativeAdvancedLoader.this);
                        NativeAdvancedLoader.getAdIndex(NativeAdvancedLoader.this);
                        forwardFailureOf(NativeAdvancedLoader.this, failure);
                        return;
                    }
                // Re-checks readiness for the campaign without changing any view flag.
                case MSG_CAMPAIGN_READY:
                    Object obj4 = msg.obj;
                    if (obj4 != null && (obj4 instanceof CampaignInfo)) {
                        CampaignInfo campaignInfo4 = (CampaignInfo) obj4;
                        notifyReady(campaignInfo4, getAdIndex(NativeAdvancedLoader.this));
                        return;
                    }
                    return;
                // Same pattern as the video case, but for the end-card flag.
                case MSG_END_CARD_READY:
                    Object obj5 = msg.obj;
                    if (obj5 != null && (obj5 instanceof CampaignInfo)) {
                        if (getAdvancedView(NativeAdvancedLoader.this) != null) {
                            getAdvancedView(NativeAdvancedLoader.this).setEndCardReady(true);
                        }
                        CampaignInfo campaignInfo5 = (CampaignInfo) obj5;
                        notifyReady(campaignInfo5, getAdIndex(NativeAdvancedLoader.this));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Ends a still-pending load with error 2. notifyFailure drops it if a result was already
     * reported.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            ExpressAdError failure = new ExpressAdError(2, a3.a_2.o("", ""));
            NativeAdvancedLoader.getSessionId(NativeAdvancedLoader.this);
            NativeAdvancedLoader.getAdIndex(NativeAdvancedLoader.this);
            forwardFailureOf(NativeAdvancedLoader.this, failure);
        }
    };

    public NativeAdvancedLoader(String appId, String unitId) {
        this.context = SdkManager.getInstance().getAppContext();
        this.appId = appId;
        this.unitId = unitId;
    }

    /**
     * These static accessors let the callback classes and tasks in this package read the loader's
     * private state.
     */
    public static ATNativeAdvancedView getAdvancedView(NativeAdvancedLoader nativeAdvancedLoader) {
        return nativeAdvancedLoader.advancedView;
    }

    public static Handler getMainHandler(NativeAdvancedLoader nativeAdvancedLoader) {
        return nativeAdvancedLoader.mainHandler;
    }

    public static String getSessionId(NativeAdvancedLoader nativeAdvancedLoader) {
        return nativeAdvancedLoader.sessionId;
    }

    public static int getAdIndex(NativeAdvancedLoader nativeAdvancedLoader) {
        return nativeAdvancedLoader.adIndex;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * The listener is cleared before the failure is forwarded. The failure therefore only cancels
     * the timeout and sets callbackSent without reaching anyone, and later asset results are
     * ignored.
     */
    public final void release() {
        if (this.advancedListener != null) {
            this.advancedListener = null;
        }
        forwardFailure(new ExpressAdError(3, a3.a_2.o("", "")));
        if (this.videoCallback != null) {
            this.videoCallback = null;
        }
        if (this.resourceCallback != null) {
            this.resourceCallback = null;
        }
    }

    /**
     * The same Runnable instance is always posted, so cancelTimeout can remove it.
     */
    private void scheduleTimeout(long timeout) {
        this.mainHandler.postDelayed(this.timeoutTask, timeout);
    }

    private void cancelTimeout() {
        this.mainHandler.removeCallbacks(this.timeoutTask);
    }

    /**
     * For example, with a maximum of 3 the count goes 1, 2, 3; the fourth call makes it 4, which
     * exceeds 3 and resets it to 0.
     */
    private void incrementRetry() {
        try {
            this.retryCount++;
            if (this.setting == null || this.retryCount > this.setting.getMaxRetryCount()) {
                resetRetryCount();
            }
            a3.a_2.o("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetRetryCount() {
        this.retryCount = 0;
    }

    private int getCountdownSeconds() {
        return this.countdownSeconds;
    }

    /**
     * Used for web view problems; it goes through notifyFailure, so it is ignored once a result
     * was sent.
     */
    private void reportError(String message) {
        forwardFailure(new ExpressAdError(9, message));
    }

    private static void doNothing() {
    }

    private static void doNothingStatic() {
    }

    private void forwardFailure(ExpressAdError failure) {
        notifyFailure(failure);
    }

    /**
     * Reached from WebViewListener after it sets the H5 flag; it goes on to notifyReady only while
     * the view reports H5 ready.
     */
    private void notifyIfH5Ready(CampaignInfo campaignInfo, int adIndex) {
        if (this.advancedView.isH5Ready()) {
            notifyReady(campaignInfo, adIndex);
        }
    }

    /**
     * Registers a VideoCacheCallback, then checks the cache. On a hit, the view is marked
     * video-ready and readiness is re-checked at once with index 2. On a miss, the unit's download
     * is started and the callback reports later through message 5 or 2.
     */
    private void loadVideo(CampaignInfo campaignInfo) {
        this.videoCallback = new VideoCacheCallback(this, campaignInfo);
        CopyOnWriteArrayList<CampaignInfo> list = new CopyOnWriteArrayList();
        list.add(campaignInfo);
        VideoCacheManager.getInstance().load(this.unitId, list, 298, this.videoCallback);
        boolean isCache = VideoCacheManager.getInstance().isReady(298, this.unitId, campaignInfo.isBidCampaign());
        if (!isCache) {
            VideoCacheManager.getInstance().startDownload(this.unitId);
            return;
        }
        this.advancedView.setVideoReady(true);
        notifyReady(campaignInfo, 2);
    }

    /**
     * The result comes back through ResourceLoadCallback as handler message 1 (load the page) or 2
     * (fail).
     */
    private void loadResource(CampaignInfo campaignInfo) {
        this.resourceCallback = new ResourceLoadCallback(this, campaignInfo);
        ResourceDownloadManager.getInstance().load(campaignInfo.getResourceUrl(), this.resourceCallback);
    }

    /**
     * FileDownloadTask writes the template file on the default scheduler and then loads it into
     * the web view.
     */
    private void downloadResource(CampaignInfo campaignInfo) {
        TaskScheduler.getInstance().postDefault(new FileDownloadTask(this, campaignInfo));
    }

    /**
     * EndCardLoadCallback answers with message 4 or 2.
     */
    private void loadEndCardCallback(CampaignInfo campaignInfo) {
        this.endCardCallback = new EndCardLoadCallback(this, campaignInfo);
        ResourceDownloadManager.getInstance().load(campaignInfo.getEndCardUrl(), this.endCardCallback);
    }

    private void loadEndCard(CampaignInfo campaignInfo) {
        e_2.d().a(campaignInfo.getImageUrl(), new ImageLoadCallback(this, campaignInfo));
    }

    private void loadAppIcon(CampaignInfo campaignInfo) {
        e_2.d().a(((CampaignDetail) campaignInfo).getIconUrl(), new IconLoadCallback(this, campaignInfo));
    }

    /**
     * Returns without any callback when the view or its web view is missing, so only a timeout can
     * end the load in that case.
     */
    private void loadWebPage(String url, CampaignInfo campaignInfo, int resultType) {
        if (!(this.advancedView == null || this.advancedView.getAdvancedNativeWebview() == null)) {
            // Each call builds a fresh bridge that holds only this campaign plus the current skip
            // and countdown values.
            NativeAdvancedJSBridgeImpl nativeAdvancedJSBridgeImpl = new NativeAdvancedJSBridgeImpl(this.advancedView.getContext(), this.appId, this.unitId);
            List<CampaignInfo> campaignList = new ArrayList();
            campaignList.add(campaignInfo);
            nativeAdvancedJSBridgeImpl.setCampaignList(campaignList);
            nativeAdvancedJSBridgeImpl.setAllowSkip(this.allowSkip);
            nativeAdvancedJSBridgeImpl.setCountdownS(this.countdownSeconds);
            this.advancedView.setAdvancedNativeJSBridgeImpl(nativeAdvancedJSBridgeImpl);
            System.currentTimeMillis();
            ATNativeAdvancedWebview atNativeAdvancedWebview = this.advancedView.getAdvancedNativeWebview();
            // The web view is fetched again after the bridge is installed; if it is now missing or
            // destroyed, the load ends with error 9.
            if (atNativeAdvancedWebview == null) {
                reportError(a3.a_2.o("", ""));
                return;
            } else if (atNativeAdvancedWebview.isDestroyed()) {
                reportError(a3.a_2.o("", ""));
                return;
            } else {
                // The listener is installed before the load is posted, so the page's finish,
                // ready-state and error events are tied to this campaign and result type.
                atNativeAdvancedWebview.setWebViewListener(new WebViewListener(this, campaignInfo, resultType));
                // Checked again because the web view can be destroyed after the earlier check;
                // that case also ends with error 9.
                if (!atNativeAdvancedWebview.isDestroyed()) {
                    Handler mainHandler = this.mainHandler;
                    if (mainHandler != null) {
                        // Loading is posted on the main handler rather than run here, so it
                        // happens on the main thread.
                        mainHandler.post(new WebViewLoadRunnable(this, atNativeAdvancedWebview, url));
                        return;
                    }
                    return;
                }
                notifyFailure(new ExpressAdError(9, a3.a_2.o("", "")));
            }
        }
    }

    /**
     * Runs the same asset fan-out as loadCampaigns for a campaign that was already chosen. It
     * stores the campaign as current and reports at once with index 2 if the campaign is already
     * ready. Otherwise it clears the view's resource state and starts a load for each non-empty
     * asset URL.
     */
    private void loadCampaignAssets(CampaignInfo currentCampaignInfo) {
        this.currentCampaign = currentCampaignInfo;
        if (ResourceCacheState.isResourceReady(this.advancedView, currentCampaignInfo)) {
            notifyReady(currentCampaignInfo, 2);
            return;
        }
        if (this.advancedView != null) {
            this.advancedView.clearResState();
        }
        if (!TextUtils.isEmpty(currentCampaignInfo.getResourceUrl())) {
            a3.a_2.o("", "");
            currentCampaignInfo.getResourceUrl();
            this.resourceCallback = new ResourceLoadCallback(this, currentCampaignInfo);
            ResourceDownloadManager.getInstance().load(currentCampaignInfo.getResourceUrl(), this.resourceCallback);
        }
        if (!TextUtils.isEmpty(currentCampaignInfo.getHtmlTemplate())) {
            a3.a_2.o("", "");
            currentCampaignInfo.getHtmlTemplate();
            TaskScheduler.getInstance().postDefault(new FileDownloadTask(this, currentCampaignInfo));
        }
        if (!TextUtils.isEmpty(currentCampaignInfo.getVideoUrl())) {
            a3.a_2.o("", "");
            currentCampaignInfo.getVideoUrl();
            this.videoCallback = new VideoCacheCallback(this, currentCampaignInfo);
            CopyOnWriteArrayList<CampaignInfo> list = new CopyOnWriteArrayList();
            list.add(currentCampaignInfo);
            VideoCacheManager.getInstance().load(this.unitId, list, 298, this.videoCallback);
            boolean isCache = VideoCacheManager.getInstance().isReady(298, this.unitId, currentCampaignInfo.isBidCampaign());
            if (!isCache) {
                VideoCacheManager.getInstance().startDownload(this.unitId);
            } else {
                this.advancedView.setVideoReady(true);
                notifyReady(currentCampaignInfo, 2);
            }
        }
        if (!TextUtils.isEmpty(((CampaignDetail) currentCampaignInfo).getIconUrl())) {
            a3.a_2.o("", "");
            ((CampaignDetail) currentCampaignInfo).getIconUrl();
            ImageLoader.getInstance(SdkManager.getInstance().getAppContext()).load(((CampaignDetail) currentCampaignInfo).getIconUrl(), new IconLoadCallback(this, currentCampaignInfo));
        }
        if (!TextUtils.isEmpty(currentCampaignInfo.getEndCardUrl())) {
            a3.a_2.o("", "");
            currentCampaignInfo.getEndCardUrl();
            this.endCardCallback = new EndCardLoadCallback(this, currentCampaignInfo);
            ResourceDownloadManager.getInstance().load(currentCampaignInfo.getEndCardUrl(), this.endCardCallback);
        }
        if (!TextUtils.isEmpty(currentCampaignInfo.getImageUrl())) {
            a3.a_2.o("", "");
            currentCampaignInfo.getImageUrl();
            ImageLoader.getInstance(SdkManager.getInstance().getAppContext()).load(currentCampaignInfo.getImageUrl(), new ImageLoadCallback(this, currentCampaignInfo));
        }
    }

    /**
     * Like loadCampaignAssets, but it neither sets the current campaign nor checks readiness
     * first, so a load starts for every non-empty asset URL.
     */
    private void loadBannerImage(CampaignInfo campaignInfo) {
        if (this.advancedView != null) {
            this.advancedView.clearResState();
        }
        if (!TextUtils.isEmpty(campaignInfo.getResourceUrl())) {
            a3.a_2.o("", "");
            campaignInfo.getResourceUrl();
            this.resourceCallback = new ResourceLoadCallback(this, campaignInfo);
            ResourceDownloadManager.getInstance().load(campaignInfo.getResourceUrl(), this.resourceCallback);
        }
        if (!TextUtils.isEmpty(campaignInfo.getHtmlTemplate())) {
            a3.a_2.o("", "");
            campaignInfo.getHtmlTemplate();
            TaskScheduler.getInstance().postDefault(new FileDownloadTask(this, campaignInfo));
        }
        if (!TextUtils.isEmpty(campaignInfo.getVideoUrl())) {
            a3.a_2.o("", "");
            campaignInfo.getVideoUrl();
            this.videoCallback = new VideoCacheCallback(this, campaignInfo);
            CopyOnWriteArrayList<CampaignInfo> list = new CopyOnWriteArrayList();
            list.add(campaignInfo);
            VideoCacheManager.getInstance().load(this.unitId, list, 298, this.videoCallback);
            boolean isCache = VideoCacheManager.getInstance().isReady(298, this.unitId, campaignInfo.isBidCampaign());
            if (!isCache) {
                VideoCacheManager.getInstance().startDownload(this.unitId);
            } else {
                this.advancedView.setVideoReady(true);
                notifyReady(campaignInfo, 2);
            }
        }
        if (!TextUtils.isEmpty(((CampaignDetail) campaignInfo).getIconUrl())) {
            a3.a_2.o("", "");
            ((CampaignDetail) campaignInfo).getIconUrl();
            ImageLoader.getInstance(SdkManager.getInstance().getAppContext()).load(((CampaignDetail) campaignInfo).getIconUrl(), new IconLoadCallback(this, campaignInfo));
        }
        if (!TextUtils.isEmpty(campaignInfo.getEndCardUrl())) {
            a3.a_2.o("", "");
            campaignInfo.getEndCardUrl();
            this.endCardCallback = new EndCardLoadCallback(this, campaignInfo);
            ResourceDownloadManager.getInstance().load(campaignInfo.getEndCardUrl(), this.endCardCallback);
        }
        if (!TextUtils.isEmpty(campaignInfo.getImageUrl())) {
            a3.a_2.o("", "");
            campaignInfo.getImageUrl();
            ImageLoader.getInstance(SdkManager.getInstance().getAppContext()).load(campaignInfo.getImageUrl(), new ImageLoadCallback(this, campaignInfo));
        }
    }

    /**
     * Called after each asset arrives. Only the first call that finds the view and campaign ready,
     * and no outcome sent yet, reaches onAdLoaded; calls on a partial set of assets simply return.
     */
    private void notifyReady(CampaignInfo ad, int index) {
        if (ResourceCacheState.isResourceReady(this.advancedView, ad) && !this.callbackSent) {
            cancelTimeout();
            this.callbackSent = true;
            if (this.advancedListener != null) {
                this.advancedListener.onAdLoaded(ad, index);
            }
        }
    }

    /**
     * The first failure wins: any later success or failure sees callbackSent and returns. With a
     * null listener the outcome is consumed without notice.
     */
    private void notifyFailure(ExpressAdError error) {
        if (!this.callbackSent) {
            cancelTimeout();
            a3.a_2.o("", "");
            error.getErrorMessage();
            this.callbackSent = true;
            if (this.advancedListener != null) {
                this.advancedListener.onAdLoadFailed(error);
            }
        }
    }

    /**
     * Applies the same filter as the start of loadCampaigns. It returns null for a null or empty
     * unit, and otherwise a list holding zero or one campaign.
     */
    private List<CampaignInfo> parseCampaigns(CampaignUnit ad) {
        List<CampaignInfo> parsedCampaign = null;
        if (!(ad == null || ad.campaigns == null || ad.campaigns.isEmpty())) {
            parsedCampaign = new ArrayList();
            CampaignInfo campaign = (CampaignInfo) ad.campaigns.get(0);
            campaign.setUnitId(this.unitId);
            this.requestId = ad.getRequestId();
            // A campaign with ad type 99 is never kept.
            if (campaign.getAdType() != 99) {
                // A campaign is kept only if it has a resource URL or an HTML template.
                if (!TextUtils.isEmpty(campaign.getResourceUrl()) || !TextUtils.isEmpty(campaign.getHtmlTemplate())) {
                    if (AppUtils.needsInstallCheck(campaign)) {
                        // The install state is 1 when the package is installed and 2 when it is
                        // not.
                        campaign.setInstallState(AppUtils.isAppInstalled(this.context, ((CampaignDetail) campaign).getPackageName()) ? 1 : 2);
                    }
                    // Kept when it is a retarget offer (value 1) or its app is not installed. An
                    // installed, non-retarget app is kept only if it needs the install check.
                    if (campaign.getRetargetOffer() == 1 || !AppUtils.isAppInstalled(this.context, ((CampaignDetail) campaign).getPackageName())) {
                        parsedCampaign.add(campaign);
                    } else {
                        a3.a_2.o("", "");
                        ((CampaignDetail) campaign).getAppName();
                        a3.a_2.o("", "");
                        if (AppUtils.needsInstallCheck(campaign)) {
                            parsedCampaign.add(campaign);
                        }
                    }
                }
            }
        }
        return parsedCampaign;
    }

    private void setCountdownInternal(int countdown) {
        this.countdownSeconds = countdown;
    }

    public final void setAllowSkipInternal(int allow) {
        this.allowSkip = allow;
    }

    public final void setSizeInternal(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setAdvancedViewInternal(ATNativeAdvancedView view) {
        this.advancedView = view;
    }

    public final void setAdvancedListenerInternal(NativeAdvancedLoadListener listener) {
        this.advancedListener = listener;
    }

    public final void setSettingInternal(NativeAdvancedSetting setting) {
        this.setting = setting;
    }

    public final CampaignInfo getCurrentCampaignInternal() {
        return this.currentCampaign;
    }

    public final String getRequestTagInternal() {
        return this.requestTag;
    }

    /**
     * Entry point for an ad response. It resets the one-shot flag first, so this load can report
     * even after an earlier load already did.
     */
    public final void loadCampaigns(CampaignUnit result) {
        this.callbackSent = false;
        List<CampaignInfo> parsed = null;
        if (!(result == null || result.campaigns == null || result.campaigns.isEmpty())) {
            parsed = new ArrayList();
            // Only the first campaign in the response is considered.
            CampaignInfo userCampaign = (CampaignInfo) result.campaigns.get(0);
            userCampaign.setUnitId(this.unitId);
            this.requestId = result.getRequestId();
            if (userCampaign.getAdType() != 99) {
                if (!TextUtils.isEmpty(userCampaign.getResourceUrl()) || !TextUtils.isEmpty(userCampaign.getHtmlTemplate())) {
                    if (AppUtils.needsInstallCheck(userCampaign)) {
                        userCampaign.setInstallState(AppUtils.isAppInstalled(this.context, ((CampaignDetail) userCampaign).getPackageName()) ? 1 : 2);
                    }
                    if (userCampaign.getRetargetOffer() == 1 || !AppUtils.isAppInstalled(this.context, ((CampaignDetail) userCampaign).getPackageName())) {
                        parsed.add(userCampaign);
                    } else {
                        a3.a_2.o("", "");
                        ((CampaignDetail) userCampaign).getAppName();
                        a3.a_2.o("", "");
                        if (AppUtils.needsInstallCheck(userCampaign)) {
                            parsed.add(userCampaign);
                        }
                    }
                }
            }
        }
        // No usable campaign, including a null or empty response, ends the load with error 3.
        if (parsed == null || parsed.size() <= 0) {
            ExpressAdError failure = new ExpressAdError(3, a3.a_2.o("", ""));
            if (result != null) {
                ArrayList<?> ads = result.campaigns;
                if (ads != null && ads.size() != 0) {
                    result.campaigns.get(0);
                }
            }
            forwardFailure(failure);
            return;
        }
        // Same retry counting as incrementRetry, done inline.
        try {
            this.retryCount++;
            if (this.setting == null || this.retryCount > this.setting.getMaxRetryCount()) {
                resetRetryCount();
            }
            a3.a_2.o("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        a3.a_2.o("", "");
        parsed.size();
        CampaignInfo campaignInfo = (CampaignInfo) parsed.get(0);
        // Sorts the content type. A campaign with no resource URL and a template that is empty or
        // lacks the string produced here is native; every other campaign is web.
        if (TextUtils.isEmpty(campaignInfo.getResourceUrl()) && (TextUtils.isEmpty(campaignInfo.getHtmlTemplate()) || !campaignInfo.getHtmlTemplate().contains(a3.a_2.o("", "")))) {
            campaignInfo.setWebContent(false);
            campaignInfo.setNativeContent(true);
        } else {
            campaignInfo.setWebContent(true);
            campaignInfo.setNativeContent(false);
        }
        this.currentCampaign = campaignInfo;
        // A campaign whose assets are already in place is reported at once with index 2, and no
        // downloads start.
        if (ResourceCacheState.isResourceReady(this.advancedView, campaignInfo)) {
            notifyReady(campaignInfo, 2);
            return;
        }
        if (this.advancedView != null) {
            this.advancedView.clearResState();
        }
        // Each asset with a non-empty URL starts its own load. The loads report back separately,
        // and each arrival goes through notifyReady's readiness check.
        if (!TextUtils.isEmpty(campaignInfo.getResourceUrl())) {
            a3.a_2.o("", "");
            campaignInfo.getResourceUrl();
            this.resourceCallback = new ResourceLoadCallback(this, campaignInfo);
            ResourceDownloadManager.getInstance().load(campaignInfo.getResourceUrl(), this.resourceCallback);
        }
        if (!TextUtils.isEmpty(campaignInfo.getHtmlTemplate())) {
            a3.a_2.o("", "");
            campaignInfo.getHtmlTemplate();
            TaskScheduler.getInstance().postDefault(new FileDownloadTask(this, campaignInfo));
        }
        if (!TextUtils.isEmpty(campaignInfo.getVideoUrl())) {
            a3.a_2.o("", "");
            campaignInfo.getVideoUrl();
            this.videoCallback = new VideoCacheCallback(this, campaignInfo);
            CopyOnWriteArrayList<CampaignInfo> list = new CopyOnWriteArrayList();
            list.add(campaignInfo);
            VideoCacheManager.getInstance().load(this.unitId, list, 298, this.videoCallback);
            // On a cache hit, the video flag is set and readiness is re-checked now; on a miss,
            // the download starts and VideoCacheCallback reports later.
            boolean isCache = VideoCacheManager.getInstance().isReady(298, this.unitId, campaignInfo.isBidCampaign());
            if (!isCache) {
                VideoCacheManager.getInstance().startDownload(this.unitId);
            } else {
                this.advancedView.setVideoReady(true);
                notifyReady(campaignInfo, 2);
            }
        }
        if (!TextUtils.isEmpty(((CampaignDetail) campaignInfo).getIconUrl())) {
            a3.a_2.o("", "");
            ((CampaignDetail) campaignInfo).getIconUrl();
            ImageLoader.getInstance(SdkManager.getInstance().getAppContext()).load(((CampaignDetail) campaignInfo).getIconUrl(), new IconLoadCallback(this, campaignInfo));
        }
        if (!TextUtils.isEmpty(campaignInfo.getEndCardUrl())) {
            a3.a_2.o("", "");
            campaignInfo.getEndCardUrl();
            this.endCardCallback = new EndCardLoadCallback(this, campaignInfo);
            ResourceDownloadManager.getInstance().load(campaignInfo.getEndCardUrl(), this.endCardCallback);
        }
        if (!TextUtils.isEmpty(campaignInfo.getImageUrl())) {
            a3.a_2.o("", "");
            campaignInfo.getImageUrl();
            ImageLoader.getInstance(SdkManager.getInstance().getAppContext()).load(campaignInfo.getImageUrl(), new ImageLoadCallback(this, campaignInfo));
        }
    }

    // Returns the local video file when it is fully cached, else the given url.
    public final String getCachedPath(String originalUrl) {
        // The cache lookup key is the campaign id, video URL and bid token joined with no
        // separator; for example, id 42, URL v.mp4 and token t give 42v.mp4t.
        String resultUrl = originalUrl;
        if (this.currentCampaign != null) {
            try {
                VideoDownloadTask videoInfo = VideoCacheManager.getInstance().getTask(this.unitId, ((CampaignDetail) this.currentCampaign).getId() + this.currentCampaign.getVideoUrl() + this.currentCampaign.getBidToken());
                if (videoInfo != null && videoInfo.getState() == 5) {
                    String localPath = videoInfo.getFilePath();
                    if (new File(localPath).exists()) {
                        a3.a_2.o("", "");
                        a3.a_2.o("", "");
                        resultUrl = localPath;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no current campaign, the result is an empty string rather than the given URL.
            resultUrl = "";
        }
        return resultUrl;
    }

    /**
     * These static entry points let the callback classes and tasks call private methods.
     * forwardFailureOf can be called from FileDownloadTask's background task.
     */
    public static void forwardFailureOf(NativeAdvancedLoader loader, ExpressAdError failure) {
        loader.notifyFailure(failure);
    }

    public static void loadWebPageOf(NativeAdvancedLoader loader, String url, CampaignInfo campaignInfo, int resultType) {
        loader.loadWebPage(url, campaignInfo, resultType);
    }

    public static void notifyIfReady(NativeAdvancedLoader loader, CampaignInfo campaignInfo, int adIndex) {
        loader.notifyIfH5Ready(campaignInfo, adIndex);
    }

    public static void reportErrorMessage(NativeAdvancedLoader loader, String message) {
        loader.reportError(message);
    }

    public static void notifyReady(NativeAdvancedLoader loader, CampaignInfo ad, int index) {
        loader.notifyReady(ad, index);
    }
}
