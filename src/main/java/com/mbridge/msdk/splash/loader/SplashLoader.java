/*
 * Loads one splash ad for a placement and unit, then tells a SplashAdListener whether the ad
 * became ready or failed. load2 either reuses a campaign that SplashCampaignCache finds, or starts
 * a timeout and a network request. In the request path the first campaign of the returned unit is
 * checked and passed to showAd, which declares it ready at once or fetches its zip, HTML, video or
 * image resources. Resource callbacks end in onAdReady or handleError, either directly or through
 * a main-looper Handler. The finished flag keeps the listener to at most one outcome per load2
 * call, and the pending flag allows one fallback to a cached campaign on the first error. load2
 * reads config without a null check, so setConfig must be called before it.
 */
package com.mbridge.msdk.splash.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import codec.StringDecoder;

import com.iab.omid.library.mmadbridge.ScriptInjector;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.CampaignDao2;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.download.DownloadError;
import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.CampaignUtils;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportSender;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.CampaignSaver;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DownloadUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.omid.OmidSessionHelper;
import com.mbridge.msdk.settings.AdSettings;
import com.mbridge.msdk.cache.ConfigCache;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.splash.controller.SplashAdListener;
import com.mbridge.msdk.splash.params.SplashParams;
import com.mbridge.msdk.splash.request.SplashRequestParamsBuilder;
import com.mbridge.msdk.splash.request.SplashParamsRequest;
import com.mbridge.msdk.splash.request.SplashRequestListener;
import com.mbridge.msdk.splash.request.SplashRequestInfo;
import com.mbridge.msdk.splash.view.MBSplashView;
import com.mbridge.msdk.splash.view.nativeview.NativeViewListener;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.listener.VideoListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SplashLoader {
    private static String TAG = StringDecoder.decode("", "");
    /**
     * Id of the last unit that loaded successfully. Both getRequestId and getBidExtra return it,
     * and it stays empty until a request succeeds.
     */
    private String requestId = "";
    /**
     * Passed to the web view loader as the signal mode and to every SplashCampaignCache lookup.
     */
    private int adCategory;
    private boolean bidding;
    /**
     * Ads of the last successful unit, used only to build getCampaignKey.
     */
    private List<CampaignEx> campaigns;
    private AdSettings config;
    private Context context;
    private int height;
    private int loadType;
    /**
     * True while a load2 that started a timeout or request is waiting. handleError clears it on
     * the first error and tries a cached campaign instead of failing, and onAdReady uses it to
     * decide whether to report the pending load.
     */
    private boolean pending;
    private String placementId;
    /**
     * Raised once for each unit that yields a usable campaign and set back to 0 on request errors
     * or when it passes the configured limit. It is sent in the request info through
     * setOrientation.
     */
    private int retryCount;
    /**
     * Session id of the last unit, sent as the request id of the next request.
     */
    private String sessionId;
    private SplashAdListener splashListener;
    /**
     * Set by whichever of onAdReady or finishWithError runs first in a load. Later results are
     * ignored until load2 clears it again.
     */
    private volatile boolean finished;
    private String unitId;
    private MBSplashView splashView;
    private int width;
    private int pageType;

    /**
     * Load timeout from the constructor. A value of zero or less means the timeout from config is
     * used.
     */
    private long loadTimeout;
    /**
     * Key of the current load. It is empty or null for a plain load, and both the timeout task and
     * the handler's failure path report against it.
     */
    private String requestKey;
    /**
     * Set when onUnitLoaded filters out an invalid campaign. It is checked later to pick the error
     * code when no campaign is left.
     */
    private String lastError = "";

    /**
     * Held in fields so that release can drop the references.
     */
    private VideoListener videoListener;
    private H5DownLoadManager.ZipDownloadListener zipListener;

    /**
     * The handler runs on the main looper, so template loading, failure handling and readiness run
     * on the UI thread whatever thread the download callbacks use. what 1 means a zip is ready, 2
     * means a resource failed and 3 means a video is ready.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Object zipObj = msg.obj;
                    // arg1 carries the load type captured when the zip download started, and that
                    // type is passed on to the template load.
                    int loadTypeFromMsg = msg.arg1;

                    if (zipObj instanceof CampaignEx) {
                        CampaignEx campaign = (CampaignEx) zipObj;
                        // Resolves the zip URL to its local resource address and loads that
                        // address into the splash web view.
                        String downloadedPath = H5DownLoadManager.getInstance().getH5ResAddress(campaign.getAdZip());
                        loadTemplate(downloadedPath, campaign, loadTypeFromMsg);
                    }
                    break;
                case 2:
                    Object resourceObj = msg.obj;
                    try {
                        if (resourceObj instanceof Bundle) {
                            int loadType2 = ((Bundle) resourceObj).getInt(StringDecoder.decode("", ""));
                            String msgStr = ((Bundle) resourceObj).getString(StringDecoder.decode("", ""));
                            CampaignEx campaign = (CampaignEx) ((Bundle) resourceObj).getSerializable(StringDecoder.decode("", ""));
                            // The bundle's type picks the error code: video failures send 1, zip
                            // failures send 2, and any other value keeps the default code.
                            int errorCode = 880027;
                            if (loadType2 == 1) {
                                errorCode = 880004;
                            } else if (loadType2 == 2) {
                                errorCode = 880006;
                            }
                            MBridgeError error = new MBridgeError(errorCode);
                            error.setMessage(msgStr);
                            // Reports with the loader's current loadType field, not a type taken
                            // from the bundle.
                            handleError(error, requestKey, loadType, campaign);
                        }
                    } catch (Exception e) {
                        MBridgeError error = new MBridgeError(880024);
                        error.setCause(e);
                        handleError(error, requestKey, loadType, null);
                    }
                    break;
                case 3:
                    // A video-ready message carries the campaign itself, and the readiness check
                    // runs on the main thread.
                    resourceObj = msg.obj;
                    if (resourceObj instanceof CampaignEx) {
                        onAdReady((CampaignEx) resourceObj, loadType);
                    }
            }

        }
    };

    /**
     * startTimeout posts this task with delayMillis, and cancelTimeout removes it when a result
     * arrives. If the task fires, it goes through handleError, so a pending load can still fall
     * back to a cached campaign.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            MBridgeError error = new MBridgeError(880010);
            handleError(error, requestKey, loadType, null);
        }
    };
    /**
     * Computed by load2 from the load type, config and loadTimeout.
     */
    private long delayMillis;

    public SplashLoader(String placementId, String unitId, long loadTimeout) {
        // The context comes from the SDK controller singleton. requestCampaigns reports an error
        // when it is null.
        this.context = SdkController.getInstance().getContext();
        this.placementId = placementId;
        this.unitId = unitId;
        this.loadTimeout = loadTimeout;
    }

    // Writes the ad HTML into a cached file if needed and loads it into the web view.
    private void loadHtml(final CampaignEx campaign, final int loadType) {
        FileOutputStream fos = null;
        File htmlFile = null;

        try {
            try {
                String adHtml = campaign.getAdHtml();
                // The ad HTML field is first treated as a file path. If that file exists, it is
                // used as is and nothing is written.
                htmlFile = new File(adHtml);
                if (!htmlFile.exists()) {
                    String htmlDirPath = DirectoryManager.getPath(DirectoryType.RESOURCE_HTML);
                    // The new file name comes from the MD5 of the content read from that path, and
                    // falls back to the current time when the hash is empty. The same content
                    // therefore maps to the same cached file.
                    String md5 = SameMD5.getMD5(StringUtils.readFileContent(campaign.getAdHtml()));
                    if (TextUtils.isEmpty(md5)) {
                        md5 = String.valueOf(System.currentTimeMillis());
                    }

                    String newFileName = md5 + StringDecoder.decode("", "");
                    htmlFile = new File(htmlDirPath, newFileName);
                    // A file written earlier for the same hash is reused without being rewritten.
                    if (!htmlFile.exists()) {
                        String html = campaign.getAdHtml();
                        fos = new FileOutputStream(htmlFile);
                        String head = StringDecoder.decode("", "");
                        String cachedContent = ConfigCache.getInstance().getContent();
                        String tail = StringDecoder.decode("", "");
                        // The written page is a prefix, the cached config content, a suffix and
                        // then the ad HTML. The measurement script is injected into that result,
                        // and session content is added only when the campaign has OM active.
                        html = head + cachedContent + tail + html;
                        html = ScriptInjector.injectScriptContentIntoHtml(MBridgeConstans.OMID_JS_SERVICE_CONTENT, html);
                        if (campaign.isActiveOm()) {
                            html = OmidSessionHelper.injectH5Content(html);
                        }

                        fos.write(html.getBytes());
                        fos.flush();
                    }
                }

                ReportSender.sendCampaignReport(campaign, "", this.unitId, StringDecoder.decode("", ""));
            } catch (Exception e) {
                e.printStackTrace();
                campaign.setMraid("");
                ReportSender.sendCampaignReport(campaign, e.getMessage(), this.unitId, StringDecoder.decode("", ""));
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }

            // The load goes ahead only for a readable regular file. The campaign's HTML field is
            // rewritten to the absolute path, so a later load of the same campaign takes the
            // exists branch.
            if (htmlFile.exists() && htmlFile.isFile() && htmlFile.canRead()) {
                campaign.setAdHtml(htmlFile.getAbsolutePath());
                String prefix = StringDecoder.decode("", "");
                loadTemplate(prefix + htmlFile.getAbsolutePath(), campaign, loadType);
            } else {
                MBridgeError error = new MBridgeError(880013);
                handleError(error, this.requestKey, loadType, campaign);
            }
        } catch (Exception e) {
            MBridgeError error = new MBridgeError(880013);
            handleError(error, this.requestKey, loadType, campaign);
        }

    }

    /**
     * Registers the campaign with the DownloadManager unit cache. If the video is already ready,
     * the ad becomes ready at once; otherwise a download starts and the listener decides the
     * result.
     */
    private void loadVideo(final CampaignEx campaign, final int loadType) {
        this.videoListener = new VideoListener() {
            @Override
            public final void onVideoReady(String localPath) {
                splashView.setVideoReady(true);
                Message msg = Message.obtain();
                msg.obj = campaign;
                // Sends the campaign through the handler so that onAdReady runs on the main
                // thread.
                msg.what = 3;
                handler.sendMessage(msg);
            }

            @Override
            public final void onVideoFailed(String error, String videoPath) {
                splashView.setVideoReady(false);
                MBridgeError videoError = new MBridgeError(880004);
                videoError.setMessage(error);
                // Reports the failure directly, then also posts a what-2 message with type 1,
                // which the handler turns into a second handleError call. The finished and pending
                // flags decide which of these reaches the listener.
                handleError(videoError, requestKey, SplashLoader.this.loadType, campaign);
                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putSerializable(StringDecoder.decode("", ""), campaign);
                data.putString(StringDecoder.decode("", ""), error);
                data.putInt(StringDecoder.decode("", ""), 1);
                message.obj = data;
                message.what = 2;
                handler.sendMessage(message);
            }
        };

        // createUnitCache takes a CopyOnWriteArrayList, so the single campaign is wrapped in one.
        CopyOnWriteArrayList<CampaignEx> toCache = new CopyOnWriteArrayList<CampaignEx>();
        toCache.add(campaign);
        DownloadManager.getInstance().createUnitCache(this.context, this.unitId, toCache, 297, this.videoListener);
        if (!DownloadManager.getInstance().isReady(297, this.unitId, campaign.isBidCampaign())) {
            DownloadManager.getInstance().load(this.unitId);
        } else {
            this.splashView.setVideoReady(true);
            this.onAdReady(campaign, loadType);
        }
    }

    /**
     * Loads the given URL into the splash web view through the SplashWebViewLoader singleton. A
     * finished page counts as ready only for campaigns without the template mark; marked campaigns
     * wait for onStatusChanged with status 1, and any other status fails.
     */
    private void loadTemplate(String templateUrl, final CampaignEx campaign, final int loadType) {
        SplashWebViewLoader.LoadParams params = new SplashWebViewLoader.LoadParams();
        params.setUnitId(this.unitId);
        params.setPlacementId(this.placementId);
        params.setCampaign(campaign);
        params.setUrl(templateUrl);
        params.setSignalEnabled(this.bidding);
        params.setSignalMode(this.adCategory);
        SplashWebViewLoader.LoadListener listener = new SplashWebViewLoader.LoadListener() {
            @Override
            public final void onPageLoaded() {
                // For marked campaigns, readiness is left to onStatusChanged.
                if (!campaign.isHasMBTplMark()) {
                    SplashLoader.onH5Ready(SplashLoader.this, campaign, loadType);
                }
            }

            @Override
            public final void onError(String message) {
                handleFailure(SplashLoader.this, message, loadType, campaign);
            }

            @Override
            public final void onStatusChanged(int status) {
                if (status == 1) {
                    onH5Ready(SplashLoader.this, campaign, loadType);
                } else {
                    String message = StringDecoder.decode("", "");
                    handleFailure(SplashLoader.this, message, loadType, campaign);
                }

            }
        };
        SplashWebViewLoader.SingletonHolder.getInstance().loadSplashView(this.splashView, params, listener);
    }

    /**
     * Dynamic-view campaigns fetch the zip through DownloadUtils and only report the result,
     * because their readiness comes from the image and dynamic-view path. Other campaigns use
     * H5DownLoadManager: success posts what 1 to load the template, and failure reports an error
     * and posts what 2 with type 2.
     */
    private void downloadAdZip(final CampaignEx campaign, final int loadType) {
        if (campaign.isDynamicView()) {
            DownloadUtils.downloadResource(5, "", campaign.getAdZip(), new DownloadUtils.DownloadCallback() {
                @Override
                public final void onSuccess(String dir, String name, String url, String mimeType, boolean isTemp) {
                    // Results flagged as temporary are not reported, in either download path.
                    if (!isTemp) {
                        reportResult(SplashLoader.this, campaign, dir, true, "");
                    }
                }

                @Override
                public final void onFailed(String code, DownloadError error) {
                    try {
                        String message = "";
                        if (error != null && error.getException() != null) {
                            message = error.getException().getMessage();
                        }
                        reportResult(SplashLoader.this, campaign, code, false, message);
                    } catch (Exception exception) {
                        if (MBridgeConstans.DEBUG) {
                            exception.printStackTrace();
                        }
                    }
                }
            }, campaign);
        } else {
            this.zipListener = new H5DownLoadManager.ZipDownloadListener() {
                @Override
                public final void onSuccess(String zipMd5, String zipSavePath, boolean isTemp) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = campaign;
                    msg.arg1 = loadType;
                    // The template load is handed to the main thread before the success report is
                    // sent.
                    handler.sendMessage(msg);
                    if (!isTemp) {
                        String url = "";
                        if (campaign != null) {
                            url = campaign.getAdZip();
                        }
                        reportResult(SplashLoader.this, campaign, url, true, "");
                    }
                }

                @Override
                public final void onFailed(String reason, String url) {
                    MBridgeError error = new MBridgeError(880006);
                    handleError(error, requestKey, loadType, campaign);

                    Message msg = Message.obtain();
                    msg.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StringDecoder.decode("", ""), campaign);
                    bundle.putString(StringDecoder.decode("", ""), reason);
                    bundle.putInt(StringDecoder.decode("", ""), 2);
                    msg.obj = bundle;
                    handler.sendMessage(msg);
                    reportResult(SplashLoader.this, campaign, url, false, reason);
                }
            };
            CampaignReport report = new CampaignReport();
            report.setRequestType(297);
            report.setStatus(2);
            report.setCurrentCampaign(campaign);
            // The retry count is the h3c value of the campaign's getAabEntity(), or 0 when the
            // campaign has none.
            report.setRetryCount(campaign.getAabEntity() != null ? campaign.getAabEntity().h3c : 0);
            H5DownLoadManager.getInstance().downloadH5Res(report, campaign.getAdZip(), this.zipListener);
        }

    }

    /**
     * Clears the view's resource state, then starts every resource the campaign names, so one
     * campaign may fetch a zip, HTML, a video and an image together. Each of these can call
     * onAdReady, which acts only once SplashCampaignCache.canShow agrees and only once per load.
     */
    private void loadAdResources(CampaignEx campaign, int loadType) {
        this.splashView.clearResState();
        if (!TextUtils.isEmpty(campaign.getAdZip())) {
            this.downloadAdZip(campaign, loadType);
        }

        // For dynamic-view campaigns only the zip is started here, because showAd has already
        // bound their image.
        if (!campaign.isDynamicView()) {
            if (!TextUtils.isEmpty(campaign.getAdHtml())) {
                this.loadHtml(campaign, loadType);
            }

            if (!TextUtils.isEmpty(campaign.getVideoUrlEncode())) {
                this.loadVideo(campaign, loadType);
            }

            if (!TextUtils.isEmpty(campaign.getImageUrl())) {
                this.showImageAd(campaign, loadType);
            }
        }
    }

    /**
     * Resets the view's dynamic flag. For dynamic-view campaigns the image is bound right away;
     * for others the view switches to its web view. The ad is then ready at once if the cache says
     * the view can show it, and otherwise its resources are loaded.
     */
    private void showAd(CampaignEx campaign, int loadType) {
        if (this.splashView != null) {
            this.splashView.setDynamicView(false);
        }

        if (campaign.isDynamicView()) {
            this.showImageAd(campaign, loadType);
        } else if (this.splashView != null) {
            this.splashView.setSplashWebView();
        }

        if (SplashCampaignCache.canShow(this.splashView, campaign)) {
            this.onAdReady(campaign, loadType);
        } else {
            this.loadAdResources(campaign, loadType);
        }

    }

    /**
     * Only the first error of a pending load tries a fallback. Because pending is cleared first,
     * an error raised while showing the fallback finishes the load.
     */
    private void handleError(MBridgeError error, String requestKey, int loadType, CampaignEx out) {
        if (this.pending) {
            this.pending = false;
            this.fallbackError(error, loadType, requestKey, out);
        } else {
            this.finishWithError(error, loadType, out);
        }

    }

    private void fallbackError(MBridgeError error, int loadType, String requestKey, CampaignEx out) {
        // Looks up a cached campaign for the same key, with the last two flags set differently
        // from the lookup in load2.
        CampaignEx campaignEx1 = SplashCampaignCache.findCampaign(this.splashView, this.placementId, this.unitId, requestKey, this.bidding, this.adCategory, true, false);
        if (campaignEx1 != null) {
            this.showAd(campaignEx1, loadType);
        } else {
            this.finishWithError(error, loadType, out);
        }

    }

    /**
     * Does nothing once the load has finished. Otherwise it cancels the timeout, attaches the
     * campaign to the error and notifies the listener if one is still set.
     */
    private void finishWithError(MBridgeError error, int loadType, CampaignEx out) {
        if (!this.finished) {
            this.cancelTimeout();
            this.finished = true;
            if (error != null) {
                error.setCampaign(out);
            }

            if (this.splashListener != null) {
                this.splashListener.onAdFailed(error, loadType);
            }
        }

    }

    public final void setPageType(int pageType) {
        this.pageType = pageType;
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Clears the listener references. After this, results that still arrive are not delivered,
     * because splashListener is null.
     */
    public final void release() {
        if (this.splashListener != null) {
            this.splashListener = null;
        }

        if (this.videoListener != null) {
            this.videoListener = null;
        }

        if (this.zipListener != null) {
            this.zipListener = null;
        }

    }

    public final void setConfig(AdSettings config) {
        this.config = config;
    }

    public final void setSplashView(MBSplashView splashView) {
        this.splashView = splashView;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    /** The token of the bid load running or done (empty for a plain load). */
    public final String getBidToken() {
        return this.requestKey == null ? "" : this.requestKey;
    }

    /** The request id the bid load brought back. */
    public final String getBidExtra() {
        return this.requestId;
    }

    public final void setBidding(boolean b) {
        this.bidding = b;
    }

    public final void setSplashListener(SplashAdListener cb) {
        this.splashListener = cb;
    }

    /**
     * The key is built from the ads of the last successful unit.
     */
    public final String getCampaignKey() {
        return CampaignUtils.buildKey(campaigns);
    }

    public final void setAdCategory(int adCategory) {
        this.adCategory = adCategory;
    }

    /**
     * Starts a load. It reuses a cached campaign at once only when config's min load count is 1,
     * the load type is not 1 and a campaign is found. In that case no timeout starts and pending
     * stays as it was.
     */
    public final void load2(String key, int loadType) {
        finished = false;
        this.requestKey = key;
        this.loadType = loadType;
        CampaignEx campaignEx = SplashCampaignCache.findCampaign(this.splashView, this.placementId, this.unitId, key, this.bidding, this.adCategory, false, false);

        long loadTime = 0;
        if (campaignEx != null) {
            loadTime = campaignEx.getTimestamp();
        }

        // This line dereferences config, so setConfig must have been called before load2.
        if (this.config.getMinLoadCount() == 1 && loadType != 1 && campaignEx != null) {
            this.showAd(campaignEx, loadType);
        } else {
            this.pending = true;

            if (loadType == 1) {
                // For load type 1 the delay is the first excluded id read as seconds, for example
                // 5 gives 5000 ms. An empty or null list gives 30000 ms.
                List<Integer> delayList = this.config.getExcludeIds();
                if (delayList != null && delayList.size() > 0) {
                    this.delayMillis = (long) (delayList.get(0) * 1000);
                } else {
                    this.delayMillis = 30000;
                }
            } else {
                // For other load types a positive constructor timeout wins over the config
                // timeout.
                if (this.loadTimeout <= 0) {
                    this.delayMillis = this.config.getTimeoutMs();
                } else {
                    this.delayMillis = this.loadTimeout;
                }

            }

            // For a plain load with a timestamped cached campaign, the campaign's age decides the
            // path. For example, with cacheSeconds 300 and a campaign 400 s old, 400000 is more
            // than 300000, so a new request is made.
            if (this.config != null && loadTime > 0L && TextUtils.isEmpty(key)) {
                int seconds = this.config.getCacheSeconds();
                long timeCha = System.currentTimeMillis() - loadTime;
                if (timeCha > (long) (seconds * 1000)) {
                    this.startTimeout(this.delayMillis);
                    this.requestCampaigns(this.context, key, loadType);
                } else {
                    // A cached campaign that is still fresh is shown without a timeout, while
                    // pending stays true, so an error in showing it still tries one fallback
                    // lookup.
                    this.showAd(campaignEx, loadType);
                }
            } else {
                this.startTimeout(this.delayMillis);
                this.requestCampaigns(this.context, key, loadType);
            }

        }
    }

    private void startTimeout(long timeMillis) {
        handler.postDelayed(timeoutTask, timeMillis);
    }

    /**
     * Checks the context and unit id, builds request parameters from the size, session id and
     * retry count, and adds the key and unit key when they are non-empty. The request is then sent
     * through SplashParamsRequest. Each failure before sending ends in handleError with its own
     * code.
     */
    private void requestCampaigns(Context ctx, final String key, final int loadType) {
        try {
            if (ctx == null) {
                MBridgeError error = new MBridgeError(880025);
                handleError(error, key, loadType, null);
            } else {
                if (!StringUtils.isEmpty(this.unitId)) {
                    MBridgeIds ids = new MBridgeIds(this.placementId, this.unitId);
                    SplashRequestInfo params = new SplashRequestInfo();
                    params.setAdType(loadType);
                    params.setOrientation(this.retryCount);
                    params.setRequestId(this.sessionId);
                    params.setWidth(this.width);
                    params.setHeight(this.height);
                    final RequestParams requestParams = SplashRequestParamsBuilder.buildParams(ctx, ids, params);
                    // A null result from the parameter builder fails the load before any request
                    // is sent.
                    if (requestParams == null) {
                        MBridgeError error = new MBridgeError(880001);
                        handleError(error, key, loadType, null);
                    } else {
                        if (!TextUtils.isEmpty(key)) {
                            requestParams.put(StringDecoder.decode("", ""), key);
                        }

                        String unitKey = DensityUtils.getUnitKey(this.unitId);
                        if (!TextUtils.isEmpty(unitKey)) {
                            requestParams.put(StringDecoder.decode("", ""), unitKey);
                        }

                        final SplashParamsRequest factory = new SplashParamsRequest(ctx);
                        SplashRequestListener requestListener = new SplashRequestListener(loadType) {
                            @Override
                            public final void onSuccess(CampaignUnit unit, int adCategoryReturn) {
                                try {
                                    // onUnitLoaded runs first, so showAd may already be running
                                    // before the request id and campaigns are stored. An exception
                                    // in any of the three steps is reported with the unit's first
                                    // ad, if it has one.
                                    onUnitLoaded(SplashLoader.this, unit, adCategoryReturn, SplashLoader.this.unitId, key);
                                    setRequestId(SplashLoader.this, unit.getRequestId());
                                    setCampaigns(SplashLoader.this, unit.getAds());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MBridgeError error = new MBridgeError(880003);
                                    error.setCause(e);
                                    CampaignEx campaignEx = null;
                                    if (unit != null && unit.getAds() != null && unit.getAds().size() != 0) {
                                        campaignEx = (CampaignEx) unit.getAds().get(0);
                                    }
                                    // Reports with the ad category returned by the request, which
                                    // is used here as the load type.
                                    dispatchError(SplashLoader.this, error, key, adCategoryReturn, campaignEx);
                                    resetRetryCount(SplashLoader.this);
                                }

                            }

                            @Override
                            public final void onError(int code, String msg) {
                                Logger2.e(TAG, msg);
                                MBridgeError error = new MBridgeError(880002);
                                error.setMessage(msg);
                                dispatchError(SplashLoader.this, error, key, loadType, null);

                                resetRetryCount(SplashLoader.this);
                            }
                        };
                        requestListener.setRequestKey(key);
                        requestListener.setUnitId(this.unitId);
                        requestListener.setPlacementId(this.placementId);
                        requestListener.setAdType(297);
                        // The listener is given the key, unit, placement and ad type before the
                        // request is sent.
                        factory.choiceV3OrV5BySetting(1, requestParams, requestListener, key);
                    }
                } else {
                    MBridgeError error = new MBridgeError(880032);
                    handleError(error, key, loadType, null);
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, e.getMessage());
            MBridgeError error = new MBridgeError(880020);
            error.setCause(e);
            handleError(error, key, loadType, null);

            // A failure while building or sending the request also resets the retry count.
            this.retryCount = 0;
        }

    }

    /**
     * Acts only when SplashCampaignCache.canShow accepts the campaign and the load has not
     * finished. It then cancels the timeout, reports a pending load, caches the campaign for later
     * loads and notifies the listener.
     */
    private void onAdReady(CampaignEx campaign, int loadType) {
        if (SplashCampaignCache.canShow(this.splashView, campaign)) {
            if (!this.finished) {
                this.cancelTimeout();
                if (this.pending) {
                    SplashCampaignCache.reportPending(campaign, this.unitId);
                }

                this.finished = true;
                SplashCampaignCache.cacheCampaign(this.placementId, this.unitId, campaign);
                if (this.splashListener != null) {
                    this.splashListener.onAdLoaded(campaign, loadType);
                }
            }

        }

    }

    /**
     * Binds the campaign's native view. On success, a dynamic-view campaign also marks the image
     * ready and starts its dynamic view, and every campaign then goes through onAdReady. A failure
     * is reported only for dynamic-view campaigns; other image failures leave the outcome to their
     * other resources or the timeout.
     */
    private void showImageAd(final CampaignEx campaign, final int loadType) {
        SplashCampaignCache.bindNativeView(splashView, campaign, new NativeViewListener() {
            @Override
            public final void onReady() {
                if (campaign.isDynamicView() && SplashLoader.this.splashView != null) {
                    SplashLoader.this.splashView.setImageReady(true);
                    SplashLoader.showDynamicView(SplashLoader.this, campaign, loadType);
                }
                notifyAdReady(SplashLoader.this, campaign, loadType);
            }

            @Override
            public final void onFailed() {
                if (campaign.isDynamicView() && SplashLoader.this.splashView != null) {
                    SplashLoader.this.splashView.setImageReady(false);
                    MBridgeError error = new MBridgeError(880027);
                    handleError(error, requestKey, loadType, campaign);
                }
            }

        });
    }

    /**
     * These static helpers let the anonymous listeners reach the loader's private state. The
     * setters return the value they store.
     */
    public static String setRequestId(SplashLoader loader, String requestId) {
        loader.requestId = requestId;
        return requestId;
    }

    public static List setCampaigns(SplashLoader loader, List campaigns) {
        loader.campaigns = campaigns;
        return campaigns;
    }

    public static void resetRetryCount(SplashLoader loader) {
        loader.retryCount = 0;
    }

    public static void dispatchError(SplashLoader loader, MBridgeError error, String requestKey, int loadType, CampaignEx campaign) {
        loader.handleError(error, requestKey, loadType, campaign);
    }

    public static void notifyAdReady(SplashLoader loader, CampaignEx campaign, int loadType) {
        loader.onAdReady(campaign, loadType);
    }

    /**
     * Builds SplashParams for a dynamic-view campaign and loads its dynamic view, which counts as
     * ready through onH5Ready and fails through handleFailure.
     */
    public static void showDynamicView(final SplashLoader loader, final CampaignEx campaign, final int loadType) {
        if (campaign.isDynamicView()) {
            SplashParams.Builder builder = new SplashParams.Builder();
            builder.setUnitId(loader.unitId).setPlacementId(loader.placementId).setBidding(loader.bidding)
                    .setCampaign(campaign).setAdCategory(loader.adCategory).setPageType(loader.pageType);
            try {
                if (!TextUtils.isEmpty(campaign.getAdZip())) {
                    // Optional template values are read from the ad zip URL's query
                    Uri uri = Uri.parse(campaign.getAdZip());
                    String firstValue = uri.getQueryParameter(StringDecoder.decode("", ""));
                    String secondValue = uri.getQueryParameter(StringDecoder.decode("", ""));
                    String thirdValue = uri.getQueryParameter(StringDecoder.decode("", ""));
                    String fourthValue = uri.getQueryParameter(StringDecoder.decode("", ""));
                    String fifthValue = uri.getQueryParameter(StringDecoder.decode("", ""));
                    String sixthValue = uri.getQueryParameter(StringDecoder.decode("", ""));
                    String switchValue = uri.getQueryParameter(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(firstValue)) {
                        builder.setFirstOption(Integer.parseInt(firstValue));
                    }
                    if (!TextUtils.isEmpty(secondValue)) {
                        builder.setSecondOption(Integer.parseInt(secondValue));
                    }
                    if (!TextUtils.isEmpty(thirdValue)) {
                        builder.setThirdOption(Integer.parseInt(thirdValue));
                    }
                    if (!TextUtils.isEmpty(fourthValue)) {
                        builder.setFourthOption(Integer.parseInt(fourthValue));
                    }
                    if (!TextUtils.isEmpty(fifthValue)) {
                        builder.setFifthOption(Integer.parseInt(fifthValue));
                    }
                    if (!TextUtils.isEmpty(sixthValue)) {
                        builder.setSixthOption(Integer.parseInt(sixthValue));
                    }
                    if (!TextUtils.isEmpty(switchValue)) {
                        // Any value other than 0 becomes 1, for example "5" becomes 1.
                        builder.setSwitchOption(Integer.parseInt(switchValue) == 0 ? 0 : 1);
                    }
                }
            } catch (Throwable e) {
                Logger2.e(TAG, e.getMessage());
            }
            SplashDynamicViewLoader.SingletonHolder.getInstance().loadDynamicView(loader.splashView, new SplashParams(builder),
                    new SplashDynamicViewLoader.LoadListener() {
                        @Override
                        public void onSuccess() {
                            onH5Ready(loader, campaign, loadType);
                        }

                        @Override
                        public void onFailed(String message) {
                            handleFailure(loader, message, loadType, campaign);
                        }
                    });
        }
    }

    /**
     * The view's H5-ready flag stops repeated page or status callbacks from calling onAdReady more
     * than once for the same view state.
     */
    public static void onH5Ready(SplashLoader loader, CampaignEx campaign, int loadType) {
        if (!loader.splashView.isH5Ready()) {
            loader.splashView.setH5Ready(true);
            loader.onAdReady(campaign, loadType);
        }
    }

    /**
     * Uses only the unit's first ad, so an empty ad list throws here and requestCampaigns reports
     * it as error 880003. The ad is saved on a background thread after expired rows are cleared.
     * Only campaigns with an offer type other than 99 and with a zip or HTML are kept, and only if
     * CampaignUtils.isValid accepts them.
     */
    public static void onUnitLoaded(final SplashLoader loader, CampaignUnit unit, int adCategory, String unitId, String key) {
        ArrayList<CampaignEx> list;
        if (unit != null && unit.getAds() != null) {
            list = new ArrayList<>();
            final CampaignEx campaign = (CampaignEx) unit.getAds().get(0);
            campaign.setCampaignUnitId(loader.unitId);
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    CampaignDao2.getInstance(DbHelper.getInstance(loader.context)).clearExpired();
                    CampaignSaver.save(loader.context, campaign);
                }
            }).start();
            loader.sessionId = unit.getSessionId();
            if (campaign.getOfferType() != 99 && (!TextUtils.isEmpty(campaign.getAdZip()) || !TextUtils.isEmpty(campaign.getAdHtml()))) {
                if (DensityUtils.isRtinsCampaign(campaign)) {
                    // The RTINS type is 1 when the campaign's package is installed and 2 when it
                    // is not.
                    campaign.setRtinsType(DensityUtils.isAppInstalled(loader.context, campaign.getPackageName()) ? 1 : 2);
                }
                if (CampaignUtils.isValid(loader.context, campaign)) {
                    list.add(campaign);
                } else {
                    DensityUtils.reportCampaignFiltered(loader.unitId, campaign, CommonConstants.INVALID_CAMPAIGN_REASON);
                    loader.lastError = StringDecoder.decode("", "");
                }
                try {
                    // The campaign is prepared with empty callbacks, so the result of preparing
                    // does not change this load.
                    CampaignUtils.prepareCampaign(campaign, loader.context, null, new CampaignUtils.PrepareListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed(String message) {
                        }
                    });
                } catch (Exception e) {
                    if (MBridgeConstans.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            list = null;
        }
        if (list != null && list.size() > 0) {
            try {
                // the counter starts over once it passes the configured limit
                int count = ++loader.retryCount;
                AdSettings settings = loader.config;
                // For example, with a request type of 3, counts 1 to 3 are kept and the fourth
                // success sets the counter back to 0. A null config always resets it.
                if (settings == null || count > settings.getRequestType()) {
                    loader.retryCount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CampaignEx first = list.get(0);
            // A campaign with no zip, and with HTML that is empty or lacks the marker string, is
            // treated as MRAID without the template mark. Any other campaign gets the mark, which
            // makes loadTemplate wait for a status callback.
            if (TextUtils.isEmpty(first.getAdZip()) && (TextUtils.isEmpty(first.getAdHtml())
                    || !first.getAdHtml().contains(StringDecoder.decode("", "")))) {
                first.setHasMBTplMark(false);
                first.setIsMraid(true);
            } else {
                first.setHasMBTplMark(true);
                first.setIsMraid(false);
            }
            // The ad category returned by the request is used as the load type from here on.
            loader.showAd(first, adCategory);
        } else {
            // When no campaign is left, lastError picks the error code, and the unit's first ad,
            // if there is one, is attached to the error.
            loader.handleError(loader.lastError.contains(StringDecoder.decode("", ""))
                    ? new MBridgeError(880021, StringDecoder.decode("", ""))
                    : new MBridgeError(880003), key, adCategory,
                    unit != null && unit.getAds() != null && unit.getAds().size() != 0
                    ? (CampaignEx) unit.getAds().get(0) : null);
        }
    }

    /**
     * Builds a type-2 report for a zip download, with result 1 on success or 3 with the reason on
     * failure, and passes it to ReportCache. Any exception is swallowed and only logged in debug
     * builds.
     */
    public static void reportResult(SplashLoader loader, CampaignEx campaign, String url, boolean success, String reason) {
        try {
            ReportEntity entity = new ReportEntity();
            entity.setType(2);
            entity.setKey(StringDecoder.decode("", ""));
            if (campaign != null) {
                entity.setCreativeType(campaign.isMraid() ? ReportEntity.TYPE_MRAID : ReportEntity.TYPE_OTHER);
                entity.setRequestIdNotice(campaign.getRequestIdNotice());
            }
            entity.addParam(StringDecoder.decode("", ""), url);
            entity.addParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (success) {
                entity.setResult(1);
            } else {
                entity.setResult(3);
                entity.setReason(reason);
            }
            ReportCache.getInstance().reportCampaignInfo(entity, campaign);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Web view and dynamic view failures all become error 880009 with the given message, reported
     * against the loader's current request key.
     */
    public static void handleFailure(SplashLoader loader, String message, int loadType, CampaignEx campaign) {
        MBridgeError error = new MBridgeError(880009);
        error.setMessage(message);
        loader.handleError(error, loader.requestKey, loadType, campaign);
    }

}
