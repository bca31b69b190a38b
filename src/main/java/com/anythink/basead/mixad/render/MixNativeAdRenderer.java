/*
 * Turns a cached mixed-mediation native ad into a view and starts its full-screen display.
 * createAdInfo builds the ad info that carries the base ad, a controller and an optional custom
 * render. createView later reads that info back from RenderParams and returns either a custom
 * self-render view or a built-in full-screen, half-screen, splash or banner view, chosen by
 * network firm id and the unit's AdSettings. show registers callbacks under the request id that
 * forward to the params' RenderListener, caches the params under the same id, tries the custom
 * render and then starts BaseATActivity. A custom view made in show is stored on the params, so
 * createView reuses it.
 */
package com.anythink.basead.mixad.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdRegistry;
import com.anythink.basead.mixad.MixAdParamsCache;
import com.anythink.basead.mixad.shake.ShakeAdHandler;
import com.anythink.basead.model.StringPair;
import com.anythink.basead.ui.BaseATActivity;
import com.anythink.basead.ui.ThirdPartyBannerATView;
import com.anythink.basead.ui.ThirdPartyFullScreenATView;
import com.anythink.basead.ui.ThirdPartyHalfScreenATView;
import com.anythink.basead.ui.ThirdPartySelfRenderScreenATView;
import com.anythink.basead.ui.ThirdPartySplashATView;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.BaseAd;
import com.anythink.core.basead.config.AdShowConfig;
import com.anythink.core.common.config.AdInfoFactory;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.nativead.AdSettings;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.nativead.OnShakeCallback;
import com.anythink.core.common.nativead.render.BaseRenderListener;
import com.anythink.core.common.nativead.render.api.MediationNativeAdInfo;
import com.anythink.core.common.nativead.render.NativeAdRenderer;
import com.anythink.core.common.nativead.render.NativeAdView;
import com.anythink.core.common.nativead.render.RenderListener;

public class MixNativeAdRenderer implements NativeAdRenderer {

    private static String tag = codec.StringDecoder.decode("", "");

    static {
        tag = "";
    }

    /**
     * Returns null when the context, cache info or ad source is missing. Any Throwable raised
     * while building, including a failed cast of the ad info, is swallowed and also gives null, so
     * callers must handle null. A custom self-render view is tried first; otherwise the view type
     * comes from the network firm id, and a firm id matching none of the known ids also yields
     * null.
     */
    @Override
    public NativeAdView createView(RenderParams renderParams) {

        try {
            AdCacheInfo cacheInfo = renderParams.getConfig();
            AdOffer adOffer = renderParams.getAdSource();
            Context context = renderParams.getContext();
            int position = renderParams.getPosition();
            String user2 = renderParams.getTag();

            if (context != null && cacheInfo != null && adOffer != null) {
                // Defaults used when the parent unit is not AdSettings: full-screen group, no
                // shake callback (only network mode 1 gets one), and sort type treated as 1, which
                // skips the custom render.
                int groupType = 1;
                int adNetworkType = 2;
                boolean isSort = true;
                AdSettings adSettings = null;
                if (cacheInfo.parentUnit instanceof AdSettings) {
                    adSettings = (AdSettings) cacheInfo.parentUnit;
                    isSort = adSettings.getSortType() == 1;
                    groupType = adSettings.getGroupType();
                    adNetworkType = adSettings.getNetworkMode();
                }
                int networkFirmId = cacheInfo.networkFirmId;

                MediationNativeAdInfo mixInfo = (MediationNativeAdInfo) renderParams.getAdInfo();


                BaseAd baseAd = mixInfo.getBaseAd();
                // The shake handler is attached to the ad info before any branch, so it is set
                // even when the custom self-render path returns early.
                ShakeAdHandler shakeAdHandler = new ShakeAdHandler(context, baseAd, adSettings);
                mixInfo.setShakeAdHandler(shakeAdHandler);

                ATNativeAdCustomRender customRender = mixInfo.getCustomRender();

                if (customRender != null && !isSort) {
                    // A view already stored on the params, as renderMediationView does during
                    // show, is reused so the custom render is not asked twice.
                    View customView = renderParams.getAdView();
                    if (customView == null) {
                        customView = customRender.getMediationViewFromNativeAd(
                                mixInfo, AdInfoFactory.create(baseAd, mixInfo.getCacheItem()));
                    }
                    // When the custom render yields no view, control falls through to the built-in
                    // views below.
                    if (customView != null) {
                        ATNativeAdInfo.AdPrepareInfo prepareInfo = mixInfo.getPrepareInfo();

                        ThirdPartySelfRenderScreenATView selfRenderATView = new ThirdPartySelfRenderScreenATView(context,
                                cacheInfo, adOffer, user2, networkFirmId, position, baseAd, customView, prepareInfo);
                        // Only for these two firm ids does the self-render view get the render
                        // listener and init(); for other ids it is returned without either.
                        if (String.valueOf(networkFirmId).equals(codec.StringDecoder.decode("", ""))
                                || String.valueOf(networkFirmId).equals(codec.StringDecoder.decode("", ""))) {
                            selfRenderATView.setMixNativeAdEventListener(renderParams.getListener());
                            selfRenderATView.init();
                        }

                        return selfRenderATView;
                    }
                }

                String firmId = String.valueOf(networkFirmId);
                OnShakeCallback shakeCallback = null;
                // Only network mode 1 gets a shake callback, sized as a square from getShakeSize;
                // other modes pass null to the view constructors.
                if (adNetworkType == 1) {
                    int shakeWidth = getShakeSize(context, firmId);
                    shakeCallback = shakeAdHandler.createShakeCallback(shakeWidth, shakeWidth, null);
                }

                // Picks the view type by matching the network firm id against the encoded ids
                int viewType = -1;
                // The hashCode case only narrows the candidates and the equals check confirms the
                // match, so an id with a matching hash but different text leaves viewType at -1.
                switch (firmId.hashCode()) {
                    case 50:
                        if (firmId.equals(codec.StringDecoder.decode("", ""))) {
                            viewType = 2;
                        }
                        break;
                    case 51:
                        if (firmId.equals(codec.StringDecoder.decode("", ""))) {
                            viewType = 0;
                        }
                        break;
                    case 52:
                        if (firmId.equals(codec.StringDecoder.decode("", ""))) {
                            viewType = 1;
                        }
                        break;
                    default:
                        break;
                }

                NativeAdView adView = null;
                if (viewType == 0) {
                    // groupType 1, which is also the default without AdSettings, selects full
                    // screen; any other value selects half screen.
                    if (groupType == 1) {
                        adView = new ThirdPartyFullScreenATView(context, cacheInfo, adOffer, user2, networkFirmId, position, baseAd, shakeCallback);
                    } else {
                        adView = new ThirdPartyHalfScreenATView(context, cacheInfo, adOffer, user2, networkFirmId, position, baseAd, shakeCallback);
                    }
                } else if (viewType == 1) {
                    RenderListener reminds = renderParams.getListener();
                    // The splash event listener is set on the base ad before the view is built,
                    // and both it and the view listener forward to the same RenderListener.
                    baseAd.setNativeEventListener(new SplashNativeEventListener(this, reminds));
                    ThirdPartySplashATView thirdPartySplashATView = new ThirdPartySplashATView(context, cacheInfo, adOffer,
                            new SplashViewListener(this, reminds), "", baseAd);

                    adView = thirdPartySplashATView;
                    // With caching enabled in the params, the splash countdown is turned off.
                    thirdPartySplashATView.setDontCountDown(renderParams.isCacheEnabled());
                } else if (viewType == 2) {
                    RenderListener reminds = renderParams.getListener();
                    ThirdPartyBannerATView thirdPartyBannerATView = new ThirdPartyBannerATView(context,
                            baseAd, cacheInfo, adOffer,
                            new BannerViewListener(this, reminds));

                    adView = thirdPartyBannerATView;
                    // Set after construction because the banner event listener needs the banner
                    // view itself.
                    baseAd.setNativeEventListener(new BannerNativeEventListener(this, reminds, thirdPartyBannerATView));
                }
                // Stays null when the firm id matched no known id.
                return adView;
            }
            return null;

        } catch (Throwable t) {
            t.getMessage();
            return null;
        }
    }

    /**
     * Does nothing without an activity or params, but config is read unconditionally. The callback
     * and the params are both stored under config.requestId before BaseATActivity starts, so they
     * are in place when the activity runs.
     */
    @Override
    public void show(Activity activity, final AdShowConfig config, RenderParams renderParams) {
        if (activity != null && renderParams != null) {
            String s = config.requestId;

            RenderListener reminds = renderParams.getListener();

            AdRegistry.getInstance().register(s, new AdRegistry.AdCallback() {
                @Override
                public void close() {
                    AdRegistry.getInstance().unregister(s);

                    if (reminds != null) {
                        reminds.onAdClosed();
                    }
                }

                @Override
                public void onAdClick(AdEvent placementId) {
                    // Click info from the event is copied to a BaseRenderListener first, because
                    // onAdClick itself is given null.
                    if (reminds instanceof BaseRenderListener
                            && placementId != null) {
                        ((BaseRenderListener) reminds).setClickInfo(placementId.clickInfo);
                    }

                    if (reminds != null) {
                        reminds.onAdClick(null);
                    }
                }

                @Override
                public void onAdShow(AdEvent adEvent) {
                    if (reminds != null) {
                        reminds.onAdShow();
                    }
                }

                @Override
                public void onAdReady() {
                }

                @Override
                public void onShowFailed(StringPair error) {
                    if (reminds != null) {
                        if (error != null) {
                            reminds.onShowFailed(error.getFirst(), error.getSecond());
                        } else {
                            // A null error is passed on as two empty strings rather than dropped.
                            reminds.onShowFailed("", "");
                        }
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    if (reminds != null) {
                        reminds.onVideoStart();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (reminds != null) {
                        reminds.onVideoEnd();
                    }
                }

                @Override
                public void onDeeplinkCallback(boolean success) {
                    if (reminds != null) {
                        reminds.onDeeplinkCallback(success);
                    }
                }
            });

            MixAdParamsCache.getInstance().put(s, renderParams);

            // 判断三方是否可渲染
            boolean b = renderMediationView(renderParams);
            // True means renderMediationView stored a custom view on the params; the flag travels
            // in config into BaseATActivity.start, and createView will reuse that stored view.
            if (b) {
                config.mediationViewRendered = true;
            }
            BaseATActivity.start(activity, config);
        }

    }

    /**
     * Builds the info that createView and renderMediationView later read back from the params: a
     * controller over the info's own base ad, plus the custom render, which may be null and then
     * turns off the self-render paths.
     */
    @Override
    public ATNativeAdInfo createAdInfo(Context context, String s, AdCacheItem adCacheItem, ATNativeAdCustomRender customRender) {
        MixNativeAdInfo mixNativeAdInfo = new MixNativeAdInfo(context, s, adCacheItem);
        mixNativeAdInfo.setAdController(new MixNativeAdController(mixNativeAdInfo.getBaseAd()));
        mixNativeAdInfo.setCustomRender(customRender);
        return mixNativeAdInfo;
    }

    private NativeAdView createSplashView(RenderParams renderParams, BaseAd baseAd, final Context context, AdCacheInfo cacheInfo, AdOffer adOffer) {
        RenderListener reminds = renderParams.getListener();
        baseAd.setNativeEventListener(new SplashNativeEventListener(this, reminds));
        ThirdPartySplashATView thirdPartySplashATView = new ThirdPartySplashATView(context, cacheInfo, adOffer,
                new SplashViewListener(this, reminds), "", baseAd);
        thirdPartySplashATView.setDontCountDown(renderParams.isCacheEnabled());

        return thirdPartySplashATView;
    }

    private NativeAdView createBannerView(RenderParams renderParams, BaseAd baseAd, final Context context, AdCacheInfo cacheInfo, AdOffer<?> adOffer) {
        RenderListener reminds = renderParams.getListener();
        ThirdPartyBannerATView thirdPartyBannerATView = new ThirdPartyBannerATView(context,
                baseAd, cacheInfo, adOffer,
                new BannerViewListener(this, reminds));
        baseAd.setNativeEventListener(new BannerNativeEventListener(this, reminds, thirdPartyBannerATView));
        return thirdPartyBannerATView;
    }


    // Asks the custom render for a mediation view and stores it in the params when one is given
    private static boolean renderMediationView(NativeAdRenderer.RenderParams params) {
        // Returns false unless the unit is AdSettings with a sort type other than 1, the info is a
        // MediationNativeAdInfo, a custom render is set and it returns a view. These are the same
        // sort-type and custom-render conditions that gate the self-render path in createView.
        boolean renderResult = false;
        AdConfig unitAdSettings = params.getConfig().parentUnit;
        if (unitAdSettings instanceof AdSettings && ((AdSettings) unitAdSettings).getSortType() != 1) {
            ATNativeAdInfo adInfo = params.getAdInfo();
            if (adInfo instanceof MediationNativeAdInfo) {
                MediationNativeAdInfo mixInfo = (MediationNativeAdInfo) adInfo;
                BaseAd baseAd = mixInfo.getBaseAd();
                ATNativeAdCustomRender customRender = mixInfo.getCustomRender();
                if (customRender != null) {
                    View customView = customRender.getMediationViewFromNativeAd(
                            adInfo, AdInfoFactory.create(baseAd, mixInfo.getCacheItem()));
                    if (customView != null) {
                        params.setAdView(customView);
                        renderResult = true;
                    }
                }
            }
        }
        return renderResult;
    }

    // Shake view size in pixels for the given network firm id, 0 when none applies
    private static int getShakeSize(Context context, String firmId) {
        // Type numbers match createView's viewType: 0 and 1 (full/half screen and splash) get 100
        // dp and 2 (banner) gets 50 dp, converted to pixels by dip2px; an unmatched id returns 0.
        int size = 0;
        int type = -1;
        switch (firmId.hashCode()) {
            case 50:
                if (firmId.equals(codec.StringDecoder.decode("", ""))) {
                    type = 2;
                }
                break;
            case 51:
                if (firmId.equals(codec.StringDecoder.decode("", ""))) {
                    type = 0;
                }
                break;
            case 52:
                if (firmId.equals(codec.StringDecoder.decode("", ""))) {
                    type = 1;
                }
                break;
            default:
                break;
        }
        if (type == 0 || type == 1) {
            size = AndroidUtils.dip2px(context, 100.0F);
        } else if (type == 2) {
            size = AndroidUtils.dip2px(context, 50.0F);
        }
        return size;
    }


}
