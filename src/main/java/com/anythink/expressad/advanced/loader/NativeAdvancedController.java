/*
 * Drives one native advanced ad unit: it takes a campaign and a view, attaches a JS bridge and a
 * close button, shows the ad only when the developer's container is visible, and reports the
 * impression once per campaign. The H5 page reports back through bridgeListener, which can hide
 * the view, close the ad, update the close-button state or pass new campaign data to
 * loadCampaignAd. Campaign, advancedView, closeBtnState, cardShown, allowSkip and adListener are
 * shared by the show path and the page callbacks. setAllowSkip, setVisibilityListener and
 * setAdListener must run before showCampaign to take effect, because without a visibility listener
 * nothing is shown. destroy drops the listeners, destroys the view and unregisters the unit.
 */
package com.anythink.expressad.advanced.loader;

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

import codec.StringDecoder;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.expressad.advanced.common.ShowRecorder;
import com.anythink.expressad.advanced.js.NativeAdvancedJSBridgeImpl;
import com.anythink.expressad.advanced.js.NativeAdvancedJsUtils;
import com.anythink.expressad.advanced.nativead.NativeAdvancedBridgeListener;
import com.anythink.expressad.advanced.nativead.NativeAdvancedShowListenerImpl;
import com.anythink.expressad.advanced.nativead.NativeAdvancedVisibilityListener;
import com.anythink.expressad.advanced.view.ATNativeAdvancedView;
import com.anythink.expressad.atsignalcommon.windvane.WindVaneBridge;
import com.anythink.expressad.atsignalcommon.windvane.WindVaneWebView;
import com.anythink.expressad.controller.ExpressAdController;
import com.anythink.expressad.cache.OfferCacheManager;
import com.anythink.expressad.foundation.core.ContextHolder;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.state.UnitStateListener;
import com.anythink.expressad.foundation.state.UnitViewManager;
import com.anythink.expressad.foundation.statistics.report.CampaignShowReporter;
import com.anythink.expressad.foundation.util.CheckUtils;
import com.anythink.expressad.foundation.util.VisibilityUtils;
import com.anythink.expressad.out.AdEvents2;
import com.anythink.expressad.out.CampaignDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 管理 NativeAdvancedBridgeListener
 * 管理 广告(Campaign) 加载 show
 */
public final class NativeAdvancedController {

    /**
     * Read when showCampaign runs, where it is passed to the bridge as 1 or 0 and can hide the
     * close button, and again on each close click. Changing it after showCampaign affects only the
     * click handling.
     */
    private boolean allowSkip = false;                      // 内部参数：开发者是否允许跳过该广告
    private String pageKey = StringDecoder.decode("", "");
    /**
     * Written by onCloseBtnState. After a successful show, showCampaign re-applies any value other
     * than -1, so a state the page sent before the view was shown still reaches the view.
     */
    private int closeBtnState = -1;                         // 关闭按钮状态，-1 表示H5尚未设置
    /**
     * Written from the page through onCardShownChanged. While true, showCampaign returns without
     * showing.
     */
    private boolean cardShown;                              // 卡片是否显示，为 true 时不展示广告

    /**
     * Created lazily by the first loadCampaignAd and reused after that. Each call only replaces
     * its listener.
     */
    private ExpressAdController adLoader;
    private String unitId;                                  // 每个广告源唯一标识；
    private String sessionId;
    private CampaignInfo campaign;                          // 当前展示的广告
    private ATNativeAdvancedView advancedView;           // 显示广告的view容器
    private ImageView closeButton;                          // 关闭按钮（既X按钮）
    private NativeAdvancedVisibilityListener visibilityListener;// 提供开发者容器view，用来判断容器是否可见
    private NativeAdvancedShowListenerImpl adListener;   // 开发者AD状态监听，包含：OnShow , OnClose ;

    /**
     * 点击关闭按钮时触发;
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (allowSkip) {
                releaseAdListener();
            }
        }
    };

    /**
     * Runs on the main looper. showCampaign posts message 2 one second after a successful show.
     * Message 2 is acted on only when the current campaign is OM-active and a view is attached.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    if (NativeAdvancedController.this.campaign != null && NativeAdvancedController.this.campaign.isActiveOm() && NativeAdvancedController.this.advancedView != null) {
                        NativeAdvancedController.this.advancedView.getAdvancedNativeWebview();
                        break;
                    }
            }
        }
    };

    /**
     * 跟H5交互事件接口 ( NativeAdvancedBridgeListener )
     */
    private NativeAdvancedBridgeListener bridgeListener = new NativeAdvancedBridgeListener() {
        @Override
        public void onPageLoaded() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onCloseRequested() {
            // The container is hidden before the listener is released, so the developer gets
            // onClose after the view is already gone.
            if (NativeAdvancedController.this.advancedView != null) {
                NativeAdvancedController.this.advancedView.setVisibility(View.GONE);
            }
            releaseAdListener();
        }

        @Override
        public void onLoadCampaign(CampaignInfo campaign) {
            NativeAdvancedController.this.loadCampaignAd(campaign);
        }

        @Override
        public void onSkipRequested() {

        }

        @Override
        public void onCardShownChanged(boolean cardShown) {
            // The flag is stored only while an ad listener is attached. Without one, the value
            // from the page is dropped and earlier values stay in effect.
            if (NativeAdvancedController.this.adListener != null) {
                NativeAdvancedController.this.cardShown = cardShown;
            }
        }

        @Override
        public void onCloseBtnState(int state) {
            // Stored even when no view is attached yet, so that showCampaign can apply it later.
            closeBtnState = state;
            if(advancedView != null){
                advancedView.changeCloseBtnState(state);
            }
        }

        @Override
        public void onCampaignData(String dataCampaignInfo) {
            // With no listener attached, nothing happens. An empty payload reports the current
            // campaign unchanged through onAdInfo. Otherwise a new object is built from the
            // current campaign's JSON, the page data is written into it, and loadCampaignAd
            // reports it, so this.campaign itself is left as it was. Any exception, such as one
            // from a null current campaign, is swallowed.
            try {
                if (NativeAdvancedController.this.adListener != null) {
                    if (TextUtils.isEmpty(dataCampaignInfo)) {
                        NativeAdvancedController.this.adListener.onAdInfo(NativeAdvancedController.this.campaign);
                        return;
                    }

                    // 复制一份广告对象后再写入H5下发的数据
                    CampaignInfo tmpCampaign = CampaignInfo.fromJson(CampaignInfo.toJson(NativeAdvancedController.this.campaign));
                    tmpCampaign.setCampaignData(dataCampaignInfo);
                    NativeAdvancedController.this.loadCampaignAd(tmpCampaign);
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
        }

        @Override
        public void onRelease() {
            releaseAdListener();
        }
    };

    /**
     * Builds the close button once per controller. It gets 2dp padding on each side, a FIT_XY
     * image and a 29x16dp size. The padding uses the passed context, while the size and image
     * resource use the SDK's app context. Every showCampaign call reuses this same ImageView.
     */
    public NativeAdvancedController(Context context, String sessionId, String unitId) {
        this.unitId = unitId;
        this.sessionId = sessionId;
        if (this.closeButton == null) {
            this.closeButton = new ImageView(context);
            this.closeButton.setPadding(AndroidUtils.dip2px(context, 2.0f), AndroidUtils.dip2px(context, 2.0f), AndroidUtils.dip2px(context, 2.0f), AndroidUtils.dip2px(context, 2.0f));

            Context applicationContext = SdkManager.getInstance().getAppContext();

            closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // A new ImageView has no layout params, so this yields null and the branch below
            // creates them.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(AndroidUtils.dip2px(applicationContext, 29.0f), AndroidUtils.dip2px(applicationContext, 16.0f));
            }
            closeButton.setLayoutParams(lp);
            closeButton.setImageResource(AndroidUtils.getResourceId(applicationContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        }
    }

    /**
     * 展示广告；开发者容器不可见时，若 retryIfHidden 为 true，则 200ms 后再尝试一次。
     *
     * @param when          要展示的广告
     * @param campaign      渲染广告的view
     * @param retryIfHidden 容器不可见时是否延迟重试
     */
    public void showCampaign(CampaignInfo when, final ATNativeAdvancedView campaign, boolean retryIfHidden) {
        // A null view returns before anything is registered or stored.
        if (campaign == null) {
            return;
        }
        // Each lifecycle callback notifies the page twice: once through the send*EventToH5 helper
        // and once through a Base64 JSON event. The JSON holds 1 on resume and 2 on pause or stop.
        // The value is added only when the SDK app context exists; otherwise an empty JSON object
        // is encoded.
        UnitViewManager.getInstance().register(unitId, new UnitStateListener() {
            @Override
            public final void onResume() {
                sendResumeEventToH5();
                String jsonStr = "";
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (SdkManager.getInstance().getAppContext() != null) {
                        jsonObject.put(StringDecoder.decode("", ""), 1);
                    }
                    jsonStr = jsonObject.toString();
                } catch (Throwable th) {
                    th.getMessage();
                }
                // Flag 2 is Base64.NO_WRAP, so the payload has no line breaks. The bytes use the
                // platform's default charset.
                String encodeToString = Base64.encodeToString(jsonStr.getBytes(), 2);
                WindVaneBridge.getInstance();
                WindVaneBridge.sendEvent(campaign.getAdvancedNativeWebview(), StringDecoder.decode("", ""), encodeToString);
            }

            @Override
            public final void onPause() {
                sendPauseEventToH5();
                String jsonStr = "";
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (SdkManager.getInstance().getAppContext() != null) {
                        jsonObject.put(StringDecoder.decode("", ""), 2);
                    }
                    jsonStr = jsonObject.toString();
                } catch (Throwable th) {
                    th.getMessage();
                }
                String encodeToString = Base64.encodeToString(jsonStr.getBytes(), 2);
                WindVaneBridge.getInstance();
                WindVaneBridge.sendEvent(campaign.getAdvancedNativeWebview(), StringDecoder.decode("", ""), encodeToString);
            }

            @Override
            public final void onStop() {
                // Stop sends the same pause signal and value 2 as onPause.
                sendPauseEventToH5();
                String jsonStr = "";
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (SdkManager.getInstance().getAppContext() != null) {
                        jsonObject.put(StringDecoder.decode("", ""), 2);
                    }
                    jsonStr = jsonObject.toString();
                } catch (Throwable th) {
                    th.getMessage();
                }
                String encodeToString = Base64.encodeToString(jsonStr.getBytes(), 2);
                WindVaneBridge.getInstance();
                WindVaneBridge.sendEvent(campaign.getAdvancedNativeWebview(), StringDecoder.decode("", ""), encodeToString);
            }
        });
        // 将该广告位的底部view移到容器底部
        if (when.hasBottomView() && UnitViewManager.getInstance().isBottomViewEnabled()) {
            View sonicBarLayout = UnitViewManager.getInstance().getBottomView(this.unitId);
            if (sonicBarLayout != null) {
                RelativeLayout.LayoutParams lp_bar = null;
                // If the bar's params belong to another layout type, the cast throws. The
                // exception is caught and lp_bar stays null, so default params from the manager's
                // sizes are built below.
                try {
                    lp_bar = (RelativeLayout.LayoutParams) sonicBarLayout.getLayoutParams();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (lp_bar == null) {
                    lp_bar = new RelativeLayout.LayoutParams(UnitViewManager.bottomViewWidth, UnitViewManager.bottomViewHeight);
                }
                // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, which pins the bar to the bottom
                // of the container.
                lp_bar.addRule(12);
                ViewGroup viewGroup = (ViewGroup) sonicBarLayout.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(sonicBarLayout);
                }
                campaign.addView(sonicBarLayout, lp_bar);
            }
        }
        // These are stored before the visibility check, so page callbacks and lifecycle events
        // during a deferred show already target this campaign and view.
        this.campaign = when;
        this.advancedView = campaign;

        // A bridge already on the view is reused and keeps its campaign list. Only a new bridge
        // gets a list holding just this campaign. In both cases the current skip flag and this
        // controller's bridge listener are set on it.
        NativeAdvancedJSBridgeImpl bridgeJSBridge = campaign.getAdvancedNativeJSBridgeImpl();
        if (bridgeJSBridge == null) {
            bridgeJSBridge = new NativeAdvancedJSBridgeImpl(campaign.getContext(), this.sessionId, this.unitId);
            List<CampaignInfo> campaignList = new ArrayList<>();
            campaignList.add(when);
            bridgeJSBridge.setCampaignList(campaignList);
        }
        bridgeJSBridge.setAllowSkip(this.allowSkip ? 1 : 0);
        bridgeJSBridge.setNativeAdvancedBridgeListener(bridgeListener);
        campaign.setAdvancedNativeJSBridgeImpl(bridgeJSBridge);

        // The shared button is hidden for self-rendered campaigns or when skipping is not allowed.
        // This method never sets it back to visible.
        if (when.isSelfRendered() || !this.allowSkip) {
            this.closeButton.setVisibility(View.GONE);
        }
        bindCloseClick(this.closeButton);
        campaign.setCloseView(this.closeButton);

        if (campaign.getVisibility() != View.VISIBLE) {
            campaign.setVisibility(View.VISIBLE);
        }

        // 容器被遮挡、不可见或卡片已显示时不展示
        final boolean intercept = VisibilityUtils.isCovered(campaign.getAdvancedNativeWebview());
        // The show is deferred when there is no visibility listener, the webview is covered, or
        // the container is missing, has alpha below 0.5, or is not VISIBLE. It is also deferred
        // while a card is shown. For example, alpha 0.4 defers the show and 0.5 lets it pass. A
        // deferred show with retryIfHidden false just returns.
        if (this.visibilityListener == null || intercept
                || this.visibilityListener.getContainerView() == null
                || (this.visibilityListener.getContainerView().getAlpha() < 0.5f)
                || (this.visibilityListener.getContainerView().getVisibility() != View.VISIBLE)
                || this.cardShown) {
            if (retryIfHidden) {
                campaign.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        NativeAdvancedController.this.showCampaign(when, campaign, false);
                    }
                }, 200L);
            }
            return;
        }
        campaign.show();

        // Reached only after the ad is shown. The campaign is then bound to this unit and
        // registered with the manager.
        ContextHolder.getInstance().setContext(campaign.getContext());
        when.setUnitId(this.unitId);
        UnitViewManager.getInstance().setCampaign(this.unitId, when);

        if (this.campaign != null) {
            if (this.campaign.isActiveOm()) {
                campaign.getAdvancedNativeWebview();
                try {
                    ShowRecorder.record(when.getId());
                } catch (Throwable e2) {
                    e2.getMessage();
                    if (this.campaign != null) {
                        this.campaign.getId();
                        this.campaign.getRequestId();
                        ((CampaignDetail) this.campaign).getCreativeId();
                    }
                }
            }
        }

        // The flag stops impressions and onShow from firing again when the same campaign object is
        // shown a second time. processCampaignLoad sets it first.
        if (!this.campaign.isReported()) {
            processCampaignLoad();
        }
        int closeBtnState = this.closeBtnState;

        if(closeBtnState != -1){
            campaign.changeCloseBtnState(closeBtnState);
        }
        ShowRecorder.record(when.getId());
        // This schedules the handler's OM check for one second after the show.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    public final void setVisibilityListener(NativeAdvancedVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public final void setAdListener(NativeAdvancedShowListenerImpl adListener) {
        this.adListener = adListener;
    }

    public final NativeAdvancedBridgeListener getBridgeListener() {
        return bridgeListener;
    }

    /**
     * Returns an empty string when there is no campaign or it has no id.
     */
    public final String getCampaignId(){
        if(this.campaign != null && this.campaign.getId() != null){
            return campaign.getId();
        }
        return "";
    }

    /**
     * Drops the listener references, destroys the view and unregisters the unit. The view and
     * campaign references are kept. After this call, getBridgeListener returns null and close
     * clicks no longer reach a listener.
     */
    public final void destroy() {

        if (this.adListener != null) {
            this.adListener = null;
        }

        if(bridgeListener != null){
            bridgeListener = null;
        }

        if(this.closeClickListener != null){
            closeClickListener = null;
        }
        if(advancedView != null){
            advancedView.destroy();
        }
        if (this.visibilityListener != null) {
            this.visibilityListener = null;
        }
        UnitViewManager.getInstance().unregister(unitId);
    }

    public final void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    /**
     * 为广告设置加载监听并通知开发者广告信息
     *
     * @param campaign 广告对象
     */
    public void loadCampaignAd(CampaignInfo campaign) {
        if (adLoader == null) {
            adLoader = new ExpressAdController(SdkManager.getInstance().getAppContext(), this.unitId);
        }
        adLoader.setListener(new AdEvents2.LoadListener() {
            @Override
            public final void onDismiss() {
            }

            @Override
            public final void onLoadFailed(CampaignInfo campaign, String errorMsg) {
                CheckUtils.checkLoad();
            }

            @Override
            public final void onCampaignFailed(CampaignDetail nonNull, String errorMsg) {
                // A null campaign detail is ignored. Otherwise only the campaign check runs, with
                // no retry and no callback to the developer.
                if (nonNull == null) {
                    return;
                }
                CheckUtils.checkCampaign();
            }

            @Override
            public final void onCampaignLoaded(CampaignDetail campaign) {
            }

            @Override
            public final void onCampaignCached(CampaignDetail output) {
            }

            @Override
            public final void onCampaignShowFailed(CampaignDetail output, String errorMsg) {
                if (output == null) {
                    return;
                }
                CheckUtils.checkCampaign();
            }

            @Override
            public final boolean isLoadIntercepted() {
                return false;
            }

            @Override
            public final void onPreloadStart() {

            }

            @Override
            public final void onCampaignReleased(CampaignDetail campaign) {
            }

            @Override
            public final void onCampaignShown(CampaignDetail campaign) {
            }
        });
        campaign.setUnitId(this.unitId);

        if (this.adListener != null) {
            this.adListener.onAdInfo(campaign);
        }
    }

    /**
     * Marks the campaign reported before anything else. For campaigns that are not self-rendered,
     * it sends the impression URL and the tracking impression URL, the latter only when the unit
     * id is non-empty. It then sends the show report, the secondary URL and each tracking URL.
     * Self-rendered campaigns skip all of these, but onShow still fires.
     */
    private void processCampaignLoad() {

        boolean sExit = false;
        this.campaign.setReported(true);
        if (!this.campaign.isSelfRendered()) {
            Context c2 = SdkManager.getInstance().getAppContext();

            final String uniId = this.unitId;
            CampaignInfo cp = this.campaign;

            ContextHolder.getInstance().setContext(c2);

            if (!TextUtils.isEmpty(cp.getImpressionUrl())) {
                ExpressAdController.loadAdWithConfig(c2, cp, uniId, cp.getImpressionUrl(), false, true, OfferCacheManager.TYPE_IMPRESSION);
            }

            if (!TextUtils.isEmpty(uniId) && cp.getTracking() != null && cp.getTracking().getImpressionUrl() != null) {
                ExpressAdController.preloadAd(c2, cp, uniId, cp.getTracking().getImpressionUrl(), false);
            }

            cp.setReported(true);
            CampaignShowReporter.report(this.unitId, cp, StringDecoder.decode("", ""));
            sExit = true;
        }

        if (sExit) {
            reportSecondaryClick(this.campaign, SdkManager.getInstance().getAppContext(), this.unitId);
            reportTrackers(this.campaign, SdkManager.getInstance().getAppContext(), this.unitId);
        }

        if (adListener != null) {
            adListener.onShow();
        }
    }

    /**
     * Runs the same reporting as the non-self-rendered branch of processCampaignLoad for the given
     * campaign. It never calls onShow, and a self-rendered campaign is left unreported.
     */
    private void reportImpression(CampaignInfo campaign) {
        boolean sExit = false;
        if (!campaign.isSelfRendered()) {
            Context c2 = SdkManager.getInstance().getAppContext();
            final String uniId = this.unitId;

            ContextHolder.getInstance().setContext(c2);

            if (!TextUtils.isEmpty(campaign.getImpressionUrl())) {
                ExpressAdController.loadAdWithConfig(c2, campaign, uniId, campaign.getImpressionUrl(), false, true, OfferCacheManager.TYPE_IMPRESSION);
            }

            if (!TextUtils.isEmpty(uniId) && campaign.getTracking() != null && campaign.getTracking().getImpressionUrl() != null) {
                ExpressAdController.preloadAd(c2, campaign, uniId, campaign.getTracking().getImpressionUrl(), false);
            }

            campaign.setReported(true);
            CampaignShowReporter.report(this.unitId, campaign, StringDecoder.decode("", ""));
            sExit = true;
        }

        if (sExit) {
            reportSecondaryClick(campaign, SdkManager.getInstance().getAppContext(), this.unitId);
            reportTrackers(campaign, SdkManager.getInstance().getAppContext(), this.unitId);
        }
    }

    /**
     * Applies the same scale type, 29x16dp size and image as the constructor to the existing
     * button.
     */
    private void initCloseButton() {
        Context applicationContext = SdkManager.getInstance().getAppContext();
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(AndroidUtils.dip2px(applicationContext, 29.0f), AndroidUtils.dip2px(applicationContext, 16.0f));
        }
        closeButton.setLayoutParams(lp);
        closeButton.setImageResource(AndroidUtils.getResourceId(applicationContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
    }

    /**
     * Because the listener is cleared after onClose, each attached listener gets onClose at most
     * once. Later close requests do nothing until setAdListener is called again.
     */
    private void releaseAdListener() {
        if (this.adListener != null) {
            this.adListener.onClose();
            this.adListener = null;
        }
    }

    private void bindCloseClick(View closeButton) {
        if (closeButton != null) {
            closeButton.setOnClickListener(this.closeClickListener);
        }
    }

    /**
     * 上报广告的 secondary 地址
     *
     * @param campaign 该广告对象Campaign
     */
    private static void reportSecondaryClick(CampaignInfo campaign, Context context, String unitId) {
        try {
            if (campaign == null || TextUtils.isEmpty(campaign.getSecondaryUrl())) {
                return;
            }
            ExpressAdController.loadAdWithConfig(context, campaign, unitId, campaign.getSecondaryUrl(), false, true, OfferCacheManager.TYPE_SECONDARY);
        } catch (Throwable e1) {
            e1.getMessage();
        }
    }

    /**
     * Sends the same two impression URLs as the reporting branch. It does not set the reported
     * flag or send the show report. A null campaign throws here, because nothing catches it.
     */
    private static void reportClickEvents(CampaignInfo campaign, Context context, String unitId) {
        ContextHolder.getInstance().setContext(context);

        if (!TextUtils.isEmpty(campaign.getImpressionUrl())) {
            ExpressAdController.loadAdWithConfig(context, campaign, unitId, campaign.getImpressionUrl(), false, true, OfferCacheManager.TYPE_IMPRESSION);
        }

        if (!TextUtils.isEmpty(unitId) && campaign.getTracking() != null && campaign.getTracking().getImpressionUrl() != null) {
            ExpressAdController.preloadAd(context, campaign, unitId, campaign.getTracking().getImpressionUrl(), false);
        }
    }

    /**
     * 逐个上报广告的追踪地址
     *
     * @param campaign
     */
    private static void reportTrackers(CampaignInfo campaign, Context context, String unitId) {
        try {
            if (campaign == null) {
                return;
            }
            List<String> impList = campaign.getTrackingUrls();
            if (impList == null || impList.size() <= 0) {
                return;
            }

            for (String event_url : impList) {
                ExpressAdController.preloadAd(context, campaign, unitId, event_url, true);
            }
        } catch (Throwable e1) {
            e1.getMessage();
        }
    }

    /**
     * Skipped when no view is attached, when the manager's pauseDisabled flag is set, or when the
     * webview is missing or destroyed. This goes through NativeAdvancedJsUtils, while resume goes
     * through WindVaneBridge.
     */
    public final void sendPauseEventToH5() {
        if (this.advancedView != null && !UnitViewManager.pauseDisabled) {
            WindVaneWebView webView = this.advancedView.getAdvancedNativeWebview();
            if (webView != null && !webView.isDestroyed()) {
                NativeAdvancedJsUtils.sendEventToH5(webView, StringDecoder.decode("", ""), "");
            }
        }
    }

    /**
     * Unlike pause, resume is not gated by pauseDisabled. It is still skipped when the view or
     * webview is missing or the webview is destroyed.
     */
    public final void sendResumeEventToH5() {
        if (this.advancedView != null) {
            WindVaneWebView webView = this.advancedView.getAdvancedNativeWebview();
            if (webView != null && !webView.isDestroyed()) {
                WindVaneBridge.getInstance();
                WindVaneBridge.sendEvent(webView, StringDecoder.decode("", ""), "");
            }
        }
    }
}
