/*
 * Drives one native advanced ad unit from display to close. show attaches a campaign to an
 * MBNativeAdvancedView and wires the web view's signal channel to the inner signal listener. It
 * displays only once the host container is visible, opaque enough, uncovered and not suppressed,
 * and otherwise retries once after 200 ms. On a real display it starts an OMID session, fires
 * impression, only-impression and pv URLs guarded by the campaign's report flag, and schedules the
 * OMID impression one second later on a main-thread handler. Close taps and web view signals
 * funnel into dismiss, which tells the listener once, sends close reports and cancels the pending
 * impression.
 */
package com.mbridge.msdk.advanced.campaign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iab.omid.library.mmadbridge.adsession.AdEvents;
import com.iab.omid.library.mmadbridge.adsession.AdSession;
import com.mbridge.msdk.advanced.callback.AdvancedAdListener;
import com.mbridge.msdk.advanced.callback.AdvancedContainerHost;
import com.mbridge.msdk.advanced.callback.AdvancedSignalListener;
import com.mbridge.msdk.advanced.common.AdvancedReportBuilder;
import com.mbridge.msdk.advanced.common.AdvancedRequestCache;
import com.mbridge.msdk.advanced.signal.AdvancedSignalCommunication;
import com.mbridge.msdk.advanced.signal.AdvancedSignalSender;
import com.mbridge.msdk.advanced.view.MBNativeAdvancedView;
import com.mbridge.msdk.advanced.view.MBNativeAdvancedWebview;
import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.click.ClickUrlUtils;
import com.mbridge.msdk.click.retry.ClickManager;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.display.CampaignCacheCallback;
import com.mbridge.msdk.foundation.display.FeedBackManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.campaign.CampaignReportHelper;
import com.mbridge.msdk.foundation.same.report.ErrorReporter;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.same.report.ReportSender;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ViewUtils;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.omid.OmidSessionHelper;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NativeAdvancedController {
    /**
     * Campaign being shown. show sets it, and it is read by the impression handler, click copying,
     * dismiss and the request-id getters.
     */
    public CampaignEx campaign;
    /**
     * True while the web view has asked to suppress display. A true value makes show defer instead
     * of displaying, and the signal listener updates it only when a listener is set.
     */
    private boolean suppressShow;
    private String logTag = codec.StringDecoder.decode("", "");
    /**
     * Controls whether the close view is visible and whether tapping it dismisses. It is passed to
     * the signal channel as 1 or 0.
     */
    private boolean templateMode;
    private String appId;
    public String unitId;
    public MBridgeIds ids;
    public AdvancedAdListener listener;
    public MBNativeAdvancedView advancedView;
    private AdvancedContainerHost hostContainer;
    /**
     * Last close-button state signalled by the web view. -1 means none has arrived, so show leaves
     * the view's button state alone.
     */
    private int closeBtnState = -1;
    /**
     * Close button built once in the constructor and handed to each view passed to show.
     */
    private ImageView closeView;
    public ClickHandler clickHandler;

    /**
     * A close tap dismisses with type 1 only in template mode; outside it the tap does nothing.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (NativeAdvancedController.this.templateMode) {
                NativeAdvancedController.dismiss(NativeAdvancedController.this, 1);
            }
        }
    };

    // 内嵌webview的ad会话
    public Handler impressionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 2 is posted one second after a successful display and reports the OMID
            // impression on the web view's ad session. dismiss removes it if the ad closes first.
            if (message.what == 2) {
                // Nothing is sent unless the campaign has OM measurement active, the same
                // condition under which show creates a session.
                if (campaign == null || !campaign.isActiveOm()) {
                    return;
                }
                if (advancedView != null) {
                    MBNativeAdvancedWebview advancedNativeWebview = advancedView.getAdvancedNativeWebview();
                    if (advancedNativeWebview != null) {
                        try {
                            AdSession adSession = advancedNativeWebview.getAdSession();
                            if (adSession != null) {
                                AdEvents.createAdEvents(adSession).impressionOccurred();
                                Logger2.debug(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
                            }
                        } catch (Throwable e) {
                            // Failures are logged and reported with the campaign's request ids and
                            // id, so a broken session does not throw out of the main-thread
                            // handler.
                            Logger2.debug(codec.StringDecoder.decode("", ""), e.getMessage());
                            if (campaign != null) {
                                String requestId = campaign.getRequestId();
                                String requestIdNotice = campaign.getRequestIdNotice();
                                String id = campaign.getId();
                                new ErrorReporter(advancedNativeWebview.getContext()).report(requestId, requestIdNotice, id, unitId, codec.StringDecoder.decode("", "") + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 创建NativeAdvancedController
     */
    public NativeAdvancedController(Context context, String appId, String unitId) {
        this.unitId = unitId;
        this.appId = appId;
        ids = new MBridgeIds(appId, unitId);
        // Builds the close button with 2 dp padding on every side and a 29 by 16 dp size. A
        // freshly made ImageView has no layout params, so the new RelativeLayout params are what
        // gets used. The view belongs to the given context, while sizes and the drawable come from
        // the SDK context, with the drawable looked up by name in the SDK package.
        if (closeView == null) {
            closeView = new ImageView(context);
            closeView.setPadding(DensityUtils.dpToPx(context, 2.0f), DensityUtils.dpToPx(context, 2.0f), DensityUtils.dpToPx(context, 2.0f), DensityUtils.dpToPx(context, 2.0f));
            Context sdkContext = SdkController.getInstance().getContext();
            //约束 图片是怎么填充ImageView
            closeView.setScaleType(ImageView.ScaleType.FIT_XY);
            //获取展示在界面布局结构的布局参数
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(sdkContext, 29.0f), DensityUtils.dpToPx(sdkContext, 16.0f));
            }
            closeView.setLayoutParams(layoutParams);
            closeView.setImageResource(sdkContext.getResources().getIdentifier(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), SdkController.getInstance().getPackageName()));
        }
    }

    /**
     * Static accessor so ImpressionRunnable can log under this controller's tag.
     */
    public static String getLogTag(NativeAdvancedController controller) {
        return controller.logTag;
    }

    /**
     * 销毁监听对象
     */
    public final void destroy() {
        // Drops the listeners and host container, destroys the view and closes the unit's feedback
        // view. After this, signalListener and closeClickListener are null, so a later show would
        // install null listeners.
        if (listener != null) {
            listener = null;
        }
        if (signalListener != null) {
            signalListener = null;
        }
        if (closeClickListener != null) {
            closeClickListener = null;
        }
        if (advancedView != null) {
            advancedView.destroy();
        }
        if (hostContainer != null) {
            hostContainer = null;
        }
        FeedBackManager.getInstance().closeView(unitId);
    }

    public final void notifyAdPaused() {
        // Skipped while the feedback manager is dismissing. A destroyed web view gets no signal
        // either.
        if (advancedView != null && !FeedBackManager.dismissing) {
            WindVaneWebView webView = advancedView.getAdvancedNativeWebview();
            if (webView != null && !webView.isDestoryed()) {
                AdvancedSignalSender.send(webView, codec.StringDecoder.decode("", ""), "");
            }
        }
    }

    /**
     * 恢复广告
     */
    public final void notifyAdResumed() {
        // Unlike the pause path, this is not gated on the feedback manager and goes through
        // WindVaneBridge. dismiss also calls it after hiding the view.
        if (advancedView != null) {
            WindVaneWebView webView = advancedView.getAdvancedNativeWebview();
            if (webView != null && !webView.isDestoryed()) {
                WindVaneBridge.getInstance().fireEvent(webView, codec.StringDecoder.decode("", ""), "");
            }
        }
    }

    /**
     * 获取CampaignListJson串
     */
    public final String getCampaignListJson() {
        // Wraps the current campaign, or nothing, in a list. With no campaign the result is the
        // JSON form of an empty list.
        ArrayList<CampaignEx> arrayList = new ArrayList<>();
        if (campaign != null) {
            arrayList.add(campaign);
        }
        return CampaignEx.parseCamplistToJson(arrayList).toString();
    }

    public final void setListener(AdvancedAdListener listener) {
        this.listener = listener;
    }

    public final void setHostContainer(AdvancedContainerHost hostContainer) {
        this.hostContainer = hostContainer;
    }

    /**
     * 获取RequsetId
     */
    public final String getRequestId() {
        // Returns an empty string, never null, when there is no campaign or it has no request id.
        if (campaign != null && campaign.getRequestId() != null) {
            return campaign.getRequestId();
        }
        return "";
    }

    // 点击时调用，默认不处理
    public void onCampaignClick(CampaignEx campaignEx, boolean handlerPkg, String pkgSource) {
    }

    /**
     * Receives signals from the web view; show installs it on the view's signal channel. The
     * controller's onCampaignClick is an empty hook, so clicks routed to it have an effect only
     * when a subclass overrides it.
     */
    private AdvancedSignalListener signalListener = new AdvancedSignalListener() {
        @Override
        public final void onCloseRequest(Object obj, String str) {
            if (advancedView != null) {
                advancedView.setVisibility(View.GONE);
            }
            // Both close signals use dismiss type 1, the same type as a close tap.
            dismiss(NativeAdvancedController.this, 1);
        }

        @Override
        public final void onCampaignClick(CampaignEx campaignEx) {
            NativeAdvancedController.this.onCampaignClick(campaignEx, false, "");
        }

        @Override
        public final void onShowSuppressChange(boolean z) {
            // The flag is stored only when a listener exists. With no listener the signal is
            // dropped, and show keeps using the previous value.
            if (listener != null) {
                suppressShow = z;
                if (z) {
                    listener.onShowSuppressed(ids);
                } else {
                    listener.onShowRestored(ids);
                }
            }
        }

        @Override
        public final void onClose() {
            dismiss(NativeAdvancedController.this, 1);
        }

        @Override
        public final void onClick(final boolean handlerPkg, String pkgSource) {
            try {
                if (listener != null) {
                    // An empty package source is a plain click, and the listener gets onClick and
                    // then onClickFinished. Otherwise the campaign is copied through a JSON round
                    // trip, the copy's click URL is set to the source, and the copy goes to
                    // onCampaignClick instead of the listener.
                    if (TextUtils.isEmpty(pkgSource)) {
                        listener.onClick(ids);
                        listener.onClickFinished(ids);
                    } else {
                        CampaignEx clickCampaign = CampaignEx.parseCampaignWithBackData(CampaignEx.campaignToJsonObject(campaign));
                        clickCampaign.setClickURL(pkgSource);
                        NativeAdvancedController.this.onCampaignClick(clickCampaign, handlerPkg, pkgSource);
                    }
                }
            } catch (Exception e) {
                Logger2.error(logTag, e.getMessage());
            }
        }

        @Override
        public final void onSignalError(int i) {
            Logger2.error(logTag, codec.StringDecoder.decode("", "") + i);
        }

        @Override
        public final void onCloseBtnStateChange(int i) {
            // Stored so that a display happening after this signal can apply the same state to its
            // view.
            closeBtnState = i;
            if (advancedView != null) {
                advancedView.changeCloseBtnState(i);
            }
        }
    };

    public final AdvancedSignalListener getSignalListener() {
        return signalListener;
    }

    /**
     * 展示广告
     *
     * @param campaignEx
     * @param advView
     * @param canRetry   是否需要重试展示
     */
    public final void show(final CampaignEx campaignEx, final MBNativeAdvancedView advView, boolean canRetry) {
        // A null view ends the call before any callback or state is registered.
        if (advView == null) {
            return;
        }
        // Registers per-unit resume and pause callbacks. Each one notifies the web view and then
        // fires an event carrying a Base64 JSON status: 1 for resume and 2 for both pause
        // variants. The status entry is added only when the SDK context is non-null; otherwise the
        // JSON is an empty object.
        FeedBackManager.getInstance().setListener(unitId, new CampaignCacheCallback() {
            @Override
            public final void onResume() {
                notifyAdResumed();
                String status = "";
                try {
                    JSONObject statusJson = new JSONObject();
                    if (SdkController.getInstance().getContext() != null) {
                        statusJson.put(codec.StringDecoder.decode("", ""), 1);
                    }

                    status = statusJson.toString();
                } catch (Throwable e) {
                    Logger2.debug(logTag, e.getMessage(), e);
                }

                // NO_WRAP keeps the Base64 text free of line breaks before it goes into the event.
                String jsStr = Base64.encodeToString(status.getBytes(), Base64.NO_WRAP);
                WindVaneBridge.getInstance().fireEvent(advView.getAdvancedNativeWebview(), codec.StringDecoder.decode("", ""), jsStr);
            }

            @Override
            public final void onPause() {
                notifyAdPaused();
                String status = "";
                try {
                    JSONObject statusJson = new JSONObject();
                    if (SdkController.getInstance().getContext() != null) {
                        statusJson.put(codec.StringDecoder.decode("", ""), 2);
                    }

                    status = statusJson.toString();
                } catch (Throwable e) {
                    Logger2.debug(logTag, e.getMessage(), e);
                }
                String jsStr = Base64.encodeToString(status.getBytes(), Base64.NO_WRAP);
                WindVaneBridge.getInstance().fireEvent(advView.getAdvancedNativeWebview(), codec.StringDecoder.decode("", ""), jsStr);
            }

            @Override
            public final void onPause(String str) {
                notifyAdPaused();
                String status = "";
                try {
                    JSONObject statusJson = new JSONObject();
                    if (SdkController.getInstance().getContext() != null) {
                        statusJson.put(codec.StringDecoder.decode("", ""), 2);
                    }

                    status = statusJson.toString();
                } catch (Throwable e) {
                    Logger2.debug(logTag, e.getMessage(), e);
                }
                String jsStr = Base64.encodeToString(status.getBytes(), Base64.NO_WRAP);
                WindVaneBridge.getInstance().fireEvent(advView.getAdvancedNativeWebview(), codec.StringDecoder.decode("", ""), jsStr);
            }
        });

        // For MRAID campaigns the feedback button is moved into this ad view. It keeps its own
        // params when they are RelativeLayout ones.
        if (campaignEx.isMraid() && FeedBackManager.getInstance().initBridge()) {
            View view = FeedBackManager.getInstance().getFeedBackButton(unitId);
            if (view != null) {
                android.widget.RelativeLayout.LayoutParams layoutParams = null;
                try {
                    layoutParams = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Defaults are used when the button had no params, or params of another type,
                // whose cast throws above and is only printed.
                if (layoutParams == null) {
                    layoutParams = new android.widget.RelativeLayout.LayoutParams(FeedBackManager.defaultHeight, FeedBackManager.defaultWidth);
                }
                // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, which pins the button to the
                // bottom of the ad view.
                layoutParams.addRule(12);
                // A view can have only one parent, so the button is detached from any earlier
                // container before addView.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                advView.addView(view, layoutParams);
            }
        }

        this.templateMode = templateMode;
        // From here the controller tracks this campaign and view; signal handling and dismiss act
        // on them.
        this.campaign = campaignEx;
        advancedView = advView;

        // Reuses the view's existing signal channel, or builds one that holds just this campaign.
        // Either way it gets the current template mode and this controller's signal listener.
        AdvancedSignalCommunication signalImpl = advView.getAdvancedNativeSignalCommunicationImpl();
        if (signalImpl == null) {
            signalImpl = new AdvancedSignalCommunication(advView.getContext(), appId, unitId);
            ArrayList campaigns = new ArrayList();
            campaigns.add(campaignEx);
            signalImpl.setCampaigns(campaigns);
        }
        signalImpl.setTemplateMode((templateMode ? 1 : 0));
        signalImpl.setSignalListener(signalListener);
        advView.setAdvancedNativeSignalCommunicationImpl(signalImpl);

        // The close view is hidden when the campaign carries the MB template mark or template mode
        // is off.
        if (campaignEx.isHasMBTplMark() || !templateMode) {
            closeView.setVisibility(View.GONE);
        }
        if (closeView != null) {
            closeView.setOnClickListener(closeClickListener);
        }
        advView.setCloseView(closeView);

        if (advView.getVisibility() != View.VISIBLE) {
            advView.setVisibility(View.VISIBLE);
        }
        // Display is deferred when there is no host container or container view, the web view is
        // covered, or the container is under half opaque. It is also deferred when the container
        // is not VISIBLE or the web view has asked to suppress showing.
        boolean covered = ViewUtils.isCovered(advView.getAdvancedNativeWebview(), 0);
        if (hostContainer == null || covered || hostContainer.getContainerView() == null || hostContainer.getContainerView().getAlpha() < .5f || hostContainer.getContainerView().getVisibility() != View.VISIBLE || suppressShow) {
            // Only one retry happens, because the delayed call passes canRetry false. If the first
            // attempt and the one 200 ms later both defer, nothing more happens. The retry repeats
            // all setup above, including the feedback callbacks and signal wiring.
            if (canRetry) {
                advView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        show(campaignEx, advView, false);
                    }
                }, 200);
            }
        } else {
            // Display path: the SDK context moves to the view's context, and the campaign is
            // tagged with this unit and handed to the feedback manager.
            advancedView.show();
            SdkController.getInstance().setContext(advancedView.getContext());
            campaignEx.setCampaignUnitId(unitId);
            FeedBackManager.getInstance().setCampaign(unitId, campaignEx);

            //自己维护ad Session
            AdSession adSession;
            // With OM active, an HTML session is created for the web view's URL, stored on the web
            // view, bound to it and started. The impression event waits for handler message 2, and
            // errors are reported instead of stopping the display.
            if (campaign != null && campaign.isActiveOm()) {
                MBNativeAdvancedWebview nativeAdvancedWebview = advancedView.getAdvancedNativeWebview();
                if (nativeAdvancedWebview != null) {
                    try {
                        adSession = OmidSessionHelper.createHtmlSession(SdkController.getInstance().getContext(), nativeAdvancedWebview, nativeAdvancedWebview.getUrl(), campaign);
                        if (adSession != null) {
                            nativeAdvancedWebview.setAdSession(adSession);
                            adSession.registerAdView(nativeAdvancedWebview);
                            adSession.start();
                            Logger2.debug(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
                        }
                    } catch (Throwable e) {
                        Logger2.debug(codec.StringDecoder.decode("", ""), e.getMessage());
                        if (campaign != null) {
                            String requestId = campaign.getRequestId();
                            String requestIdNotice = campaign.getRequestIdNotice();
                            String id = campaign.getId();
                            new ErrorReporter(SdkController.getInstance().getContext()).report(requestId, requestIdNotice, id, unitId, codec.StringDecoder.decode("", "") + e.getMessage());
                        }
                    }
                }
            }

            // Impression reporting runs only while the campaign's report flag is false.
            boolean needReportImpreesion = !campaignEx.isReport();
            boolean isHasMBTplMark = campaignEx.isHasMBTplMark();
            if (needReportImpreesion) {
                boolean impressionReported = false;
                // Campaigns with the MB template mark skip all URL firing here and are not flagged
                // as reported. They still reach the MRAID report and onImpression below.
                if (!isHasMBTplMark) {
                    Context context = SdkController.getInstance().getContext();
                    SdkController.getInstance().setContext(context);
                    if (!TextUtils.isEmpty(campaignEx.getImpressionURL())) {
                        // The database mark runs on its own thread while the impression URL is
                        // fired with the active click state.
                        new Thread(new ImpressionRunnable(this, context, campaignEx)).start();
                        ClickHandler.handleClick(context, campaignEx, unitId, campaignEx.getImpressionURL(), false, true, ClickManager.STATE_ACTIVE);
                    }
                    // Video impression URLs are fired only when the unit id is non-empty and the
                    // tracking data has a URL list.
                    if (!TextUtils.isEmpty(unitId) && campaignEx.getNativeVideoTracking() != null && campaignEx.getNativeVideoTracking().getImpressionUrls() != null) {
                        ClickHandler.handleClick(context, campaignEx, unitId, campaignEx.getNativeVideoTracking().getImpressionUrls(), false, false);
                    }
                    // Setting the flag makes a later show skip this whole reporting block for the
                    // campaign.
                    campaignEx.setReport(true);
                    CampaignReportHelper.record(unitId, campaignEx, codec.StringDecoder.decode("", ""));
                    impressionReported = true;
                }
                // 上报onlyimp，pv
                if (impressionReported) {
                    // Only-impression and pv URLs follow only when the URL block above ran. The
                    // only-impression URL uses the clicked state, unlike the impression URL.
                    Context context = SdkController.getInstance().getContext();
                    try {
                        if (!TextUtils.isEmpty(campaignEx.getOnlyImpressionURL())) {
                            ClickHandler.handleClick(context, campaignEx, unitId, campaignEx.getOnlyImpressionURL(), false, true, ClickManager.STATE_CLICKED);
                        }
                    } catch (Throwable e) {
                        Logger2.error(logTag, e.getMessage());
                    }
                    reportPvUrls(campaignEx, SdkController.getInstance().getContext(), unitId);
                }
                // 上报 mraid
                Context context = SdkController.getInstance().getContext();
                if (campaignEx != null) {
                    try {
                        boolean mraid = campaignEx.isMraid();
                        // MRAID campaigns send one report with the request ids, campaign id and
                        // MRAID type. Any exception is logged.
                        if (mraid) {
                            ReportEntity reportEntity = new ReportEntity();
                            reportEntity.setRequestId(campaignEx.getRequestId());
                            reportEntity.setRequestIdNotice(campaignEx.getRequestIdNotice());
                            reportEntity.setCampaignId(campaignEx.getId());
                            reportEntity.setMraidType(campaignEx.isMraid() ? ReportEntity.MRAID : ReportEntity.NON_MRAID);

                            ReportSender.send(reportEntity, context.getApplicationContext(), unitId);
                        }
                    } catch (Exception e) {
                        Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
                    }
                }

                // The listener hears onImpression on each display that passes the report-flag
                // check, whether or not URLs were fired.
                if (listener != null) {
                    listener.onImpression(ids);
                }
            }
            // Reapplies the last close-button state the web view signalled, if one has arrived.
            if (closeBtnState != -1) {
                advView.changeCloseBtnState(closeBtnState);
            }

            NativeAdvancedTracker.track(unitId);
            // Drops the cached request keyed by appId, unitId and request id joined directly. For
            // appId "100", unitId "200" and request id "r1", the key is "100200r1".
            AdvancedRequestCache.remove(appId + unitId + campaignEx.getRequestId());
            // Schedules the OMID impression one second out; dismiss removes it if the ad closes
            // sooner.
            impressionHandler.sendEmptyMessageDelayed(2, 1000L);
            // Reads the campaign field, which equals campaignEx because show assigned it above.
            ClickUrlUtils.handleMaitve(SdkController.getInstance().getContext(), campaign.getMaitve(), campaign.getMaitve_src());
        }
    }

    public final void setTemplateMode(boolean templateMode) {
        this.templateMode = templateMode;
    }

    private void reportPvUrls(CampaignEx campaign, Context context, String unitId) {
        // Fires each pv URL once in list order. A null campaign or a null or empty list does
        // nothing, and a throwable is logged and skips the rest of the list.
        if (campaign != null) {
            try {
                List<String> pvUrls = campaign.getPv_urls();
                if (pvUrls != null && pvUrls.size() > 0) {
                    Iterator urlIterator = pvUrls.iterator();
                    while (urlIterator.hasNext()) {
                        String pvUrl = (String) urlIterator.next();
                        ClickHandler.handleClick(context, campaign, unitId, pvUrl, false, true);
                    }

                }
            } catch (Throwable e) {
                Logger2.error(logTag, e.getMessage());
            }
        }
    }

    /**
     * 关闭广告
     *
     * @param controller
     * @param type
     */
    public static void dismiss(NativeAdvancedController controller, int type) {
        // Static close path used by the close tap and the close signals. The listener hears
        // onClose only once, because it is nulled right after. The MRAID close report goes out
        // only together with that first notification.
        if (controller.listener != null) {
            controller.listener.onClose(controller.ids);
            controller.listener = null;
            String unitId = controller.unitId;
            CampaignEx campaignEx = controller.campaign;
            if (campaignEx != null && campaignEx.isMraid()) {
                int deviceValue = DeviceUtils.getDeviceValue(SdkController.getInstance().getContext());
                ReportEntity reportEntity = new ReportEntity(codec.StringDecoder.decode("", ""), campaignEx.getId(), campaignEx.getRequestId(), campaignEx.getRequestIdNotice(), unitId, deviceValue);
                reportEntity.setMraidType(ReportEntity.MRAID);
                ReportSender.send(reportEntity, SdkController.getInstance().getContext(), unitId);

            }
        }
        AdvancedReportBuilder advancedReportBuilder = null;
        // A close report is built whenever a campaign exists, so each dismiss call sends one,
        // repeated calls included. The creative id is turned into a string by concatenation.
        if (controller.campaign != null) {
            advancedReportBuilder = AdvancedReportBuilder.create().setUnitId(controller.unitId).setRequestId(controller.campaign.getRequestId()).setRequestIdNotice(controller.campaign.getRequestIdNotice()).setCampaignId(controller.campaign.getId()).setCreativeId(controller.campaign.getCreativeId() + "").setBid(controller.campaign.isBidCampaign());
        }
        String mUnitId = controller.unitId;
        if (advancedReportBuilder != null) {
            advancedReportBuilder.setKey(codec.StringDecoder.decode("", ""));
            advancedReportBuilder.setType(type);
            // The report is queued when the report queue is enabled, and otherwise sent at once.
            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(advancedReportBuilder.build());
            } else {
                ReportSender.send(advancedReportBuilder.build(), SdkController.getInstance().getContext(), mUnitId);
            }
        }
        if (controller.advancedView != null) {
            // Hides the view (8 is View.GONE), sends it the resume event and ends its OMID
            // session.
            controller.advancedView.setVisibility(8);
            controller.notifyAdResumed();

            MBNativeAdvancedWebview mWebView = controller.advancedView.getAdvancedNativeWebview();
            if (mWebView != null) {
                mWebView.finishAdSession();
            }
        }
        // Removing all messages cancels a pending delayed impression, so a close within the first
        // second sends no OMID impression.
        Handler handler = controller.impressionHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
