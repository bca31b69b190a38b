/*
 * Turns an ad load request into one of four kinds of ad object (native, banner, splash or reward)
 * chosen by the request's format, and reports progress through a LoadCallback. Every loader sets
 * up its load listener, calls onLoaded, stores the object in adCache under placementId plus
 * requestId, and only then starts the load. A later success listener takes the entry back out and
 * passes it to onShown. A failure removes it and calls onError. Static helpers copy campaign data
 * into offers and rewrite playable, template and end-card urls with switch, time and value
 * parameters before a load. The shared ExpressSdk is set up on the first load that finds its
 * context still null.
 */
package com.anythink.basead.loader;

import android.text.TextUtils;
import android.view.ViewGroup;

import codec.StringDecoder;

import com.anythink.basead.click.AdClickHandler;
import com.anythink.basead.model.StringConstants;
import com.anythink.basead.model.StringPair;
import com.anythink.core.common.cache.LoadedAd;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.BaseAdRequest;
import com.anythink.core.common.config2.ResponseData;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.expressad.ExpressAdManager;
import com.anythink.expressad.advanced.nativead.NativeAdvancedVisibilityListener;
import com.anythink.expressad.foundation.core.ExpressSdk;
import com.anythink.expressad.foundation.entity.BidInfo;
import com.anythink.expressad.foundation.entity.CampaignExtended;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.CampaignPricing;
import com.anythink.expressad.foundation.entity.CampaignUnit;
import com.anythink.expressad.out.AdCampaign;
import com.anythink.expressad.out.BannerAdListener;
import com.anythink.expressad.out.BannerSize;
import com.anythink.expressad.out.ExpressAds;
import com.anythink.expressad.out.ExpressSettings;
import com.anythink.expressad.out.NativeAdCallback;
import com.anythink.expressad.out.SplashLoadCallback;
import com.anythink.expressad.out.TemplateBannerView;
import com.anythink.expressad.reward.view.RewardAdView;
import com.anythink.expressad.shake.ShakeManager;
import com.anythink.expressad.splash.view.SplashView;
import com.anythink.expressad.videocommon.listener.RewardVideoListener;
import com.anythink.expressad.videocommon.setting.RewardVideoController;
import com.anythink.expressad.videocommon.setting.RewardVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton obtained through getInstance, so every loader and listener shares one
 * adCache.
 */
public class AdLoadManager {

    private final String tag = getClass().getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AdLoadManager instance;

    /**
     * Holds each ad between the start of its load and its success or failure callback, keyed by
     * plain concatenation (placementId "a" with requestId "b" gives key "ab"). Native and splash
     * entries are put from a main-thread runnable and removed from listener callbacks, hence the
     * concurrent map.
     */
    public ConcurrentHashMap<String, LoadedAd> adCache = new ConcurrentHashMap<>(2);

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private AdLoadManager() {
    }

    // Replaces an existing url parameter or appends it when the url does not contain it yet.
    public static String updateUrlSwitch(String url, boolean enabled) {
        // The outer test on enabled picks which parameter text is searched for and written. The
        // inner contains test picks in-place replacement over appending, so calling it twice never
        // adds the parameter twice.
        return enabled ? url.contains(StringDecoder.decode("", ""))
                ? url.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                : android.support.v4.media.e_2.e("", "", android.support.v4.media.f_2.j(url))
                : url.contains(StringDecoder.decode("", ""))
                ? url.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                : android.support.v4.media.e_2.e("", "", android.support.v4.media.f_2.j(url));
    }

    /**
     * Same replace-or-append shape as updateUrlSwitch, with its own parameter. Splash and reward
     * loads use it for the skip flag on playable and template urls, and reward loads use it for
     * the network flag on end-card urls.
     */
    private static String updateUrlFlag(String url, boolean enabled) {
        return enabled ? url.contains(StringDecoder.decode("", ""))
                ? url.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                : android.support.v4.media.e_2.e("", "", android.support.v4.media.f_2.j(url))
                : url.contains(StringDecoder.decode("", ""))
                ? url.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                : android.support.v4.media.e_2.e("", "", android.support.v4.media.f_2.j(url));
    }

    /**
     * Same replace-or-append shape as the two methods above, with its own parameter text.
     */
    private static String updateUrlOption(String url, boolean enabled) {
        return enabled ? url.contains(StringDecoder.decode("", ""))
                ? url.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                : android.support.v4.media.e_2.e("", "", android.support.v4.media.f_2.j(url))
                : url.contains(StringDecoder.decode("", ""))
                ? url.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                : android.support.v4.media.e_2.e("", "", android.support.v4.media.f_2.j(url));
    }

    // Sets the switch parameter, then the time parameter (in seconds) and the value parameter.
    private static String appendUrlParams(String url, boolean enabled, int value, long millis) {
        String switched;
        // Step one: the switch parameter follows enabled, replaced when already present and
        // appended otherwise.
        if (enabled) {
            if (url.contains(StringDecoder.decode("", ""))) {
                switched = url.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                switched = android.support.v4.media.e_2.e("", "", android.support.v4.media.f_2.j(url));
            }
        } else if (url.contains(StringDecoder.decode("", ""))) {
            switched = url.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            switched = android.support.v4.media.e_2.e("", "", android.support.v4.media.f_2.j(url));
        }
        String withTime;
        // Step two: the time parameter. Integer division drops the milliseconds, so 15500 ms
        // becomes 15. replaceAll treats its first argument as a regular expression.
        if (switched.contains(StringDecoder.decode("", ""))) {
            withTime = switched.replaceAll(StringDecoder.decode("", ""),
                    new StringBuilder(StringDecoder.decode("", "")).append(millis / 1000L).toString());
        } else {
            withTime = android.support.v4.media.f_2.j(switched)
                    .append(StringDecoder.decode("", "")).append(millis / 1000L)
                    .toString();
        }
        // Step three: the value parameter is written as its decimal text, so value 3 yields the
        // text "3" after the parameter name, again replaced when present and appended otherwise.
        return withTime.contains(StringDecoder.decode("", ""))
                ? withTime.replaceAll(StringDecoder.decode("", ""),
                StringDecoder.decode("", "").concat(String.valueOf(value)))
                : android.support.v4.media.f_2.f("", "", android.support.v4.media.f_2.j(withTime), value);
    }

    /**
     * Double-checked locking: the unsynchronized first test avoids taking the lock once the
     * instance exists, and the second test stops two threads that both saw null from each building
     * one.
     */
    public static AdLoadManager getInstance() {
        if (instance == null) {
            synchronized (AdLoadManager.class) {
                if (instance == null) {
                    instance = new AdLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Makes sure ExpressSdk is set up before any ad object is built, then picks the loader by
     * comparing the format's decimal text against fixed values. Native, banner and splash each
     * return early, and any other format falls through to the reward loader.
     */
    public final void loadAd(VideoOffer offer, AdCacheInfo info, CampaignUnit deviceInfo, LoadCallback callback) {
        initExpressSdk(offer);
        if (String.valueOf(info.adFormat).equals(StringDecoder.decode("", ""))) {
            loadNativeAd(offer, info, deviceInfo, callback);
            return;
        }
        if (String.valueOf(info.adFormat).equals(StringDecoder.decode("", ""))) {
            AdConfig config = info.parentUnit;
            // Banner defaults are size type 4 with a 50 dp height, kept when no row count is set
            // and the token names none of the known sizes.
            int sizeType = 4;
            int height = AndroidUtils.dip2px(SdkManager.getInstance().getAppContext(), 50.0F);
            // A positive row count is used directly as the pixel height with size type 5,
            // bypassing the named sizes.
            if (config.getRowCount() > 0) {
                sizeType = 5;
                height = config.getRowCount();
            } else {
                String sizeName = config.getToken();
                int sizeIndex;
                // The hash picks a candidate and equals confirms it, so a different name with the
                // same hash still yields -1.
                switch (sizeName.hashCode()) {
                    case -559799608:
                        sizeIndex = sizeName.equals(StringDecoder.decode("", "")) ? 2 : -1;
                        break;
                    case 1507809854:
                        sizeIndex = sizeName.equals(StringDecoder.decode("", "")) ? 0 : -1;
                        break;
                    case 1622564786:
                        sizeIndex = sizeName.equals(StringDecoder.decode("", "")) ? 1 : -1;
                        break;
                    default:
                        sizeIndex = -1;
                        break;
                }
                // Index 0 or 1 gives 90 dp with size type 1, index 2 gives 250 dp with size type
                // 2, and -1 leaves the 50 dp, type 4 defaults. For example, a token matching the
                // first case gives 250 dp.
                if (sizeIndex != 0 && sizeIndex != 1) {
                    if (sizeIndex == 2) {
                        height = AndroidUtils.dip2px(SdkManager.getInstance().getAppContext(), 250.0F);
                        sizeType = 2;
                    }
                } else {
                    height = AndroidUtils.dip2px(SdkManager.getInstance().getAppContext(), 90.0F);
                    sizeType = 1;
                }
            }
            TemplateBannerView bannerView = new TemplateBannerView(SdkManager.getInstance().getAppContext());
            // The unit id is appKey2 when it is non-empty, and otherwise the ad source id. Every
            // loader resolves it the same way.
            bannerView.init(new BannerSize(sizeType, config.getRowCount()), "",
                    TextUtils.isEmpty(offer.getAppKey2()) ? info.adSourceId : offer.getAppKey2());
            // The close button is offered only when the batch size is 0.
            bannerView.setAllowShowCloseBtn(config.getBatchSize() == 0);
            if (height > 0) {
                // Width -1 is MATCH_PARENT, so the banner fills its parent's width at the computed
                // height.
                bannerView.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
            }
            bannerView.setBannerAdListener(createBannerListener(info, callback));
            // The caller receives the view before loading starts. The cache entry is written
            // before load so that a success callback arriving during load can find it.
            callback.onLoaded(bannerView);
            adCache.put(info.placementId + info.requestId, bannerView);
            bannerView.load(deviceInfo);
            return;
        }
        if (String.valueOf(info.adFormat).equals(StringDecoder.decode("", ""))) {
            loadSplashAd(offer, info, deviceInfo, callback);
            return;
        }
        loadRewardAd(offer, info, deviceInfo, callback);
    }

    /**
     * Expects an AdCampaign, since four getters need that cast. ResponseData is created on first
     * use, and impression, click and notify urls are copied only when pricing exists. fillAdOffer
     * then sets app id and key again, plus price, bid token and track urls.
     */
    public static void fillOffer(VideoOffer offer, CampaignInfo campaign) {
        offer.setAppSecret(((AdCampaign) campaign).getAppSecret());
        offer.setVideoUrl(((AdCampaign) campaign).getVideoUrl());
        offer.setIconUrl(((AdCampaign) campaign).getIconUrl());
        offer.setImageUrl(((AdCampaign) campaign).getImageUrl());
        offer.setAppKey(campaign.getAppKey());
        offer.setAppId(campaign.getAppId());
        ResponseData responseData = offer.getResponseData();
        if (responseData == null) {
            responseData = new ResponseData();
            offer.setResponseData(responseData);
        }
        CampaignPricing pricing = campaign.getPricing();
        if (pricing != null) {
            responseData.setImpressionUrl(pricing.getImpressionUrl());
            responseData.setClickUrl(pricing.getClickUrl());
            responseData.setNotifyUrl(pricing.getNotifyUrl());
        }
        fillAdOffer(offer, campaign);
    }

    public static void initExpressSdk(VideoOffer offer) {
        // A non-empty ad title replaces the global base url on every call, even after the SDK is
        // already set up.
        if (!TextUtils.isEmpty(offer.getAdTitle())) {
            ExpressSettings.baseUrl = offer.getAdTitle();
        }
        // Setup runs only while the SDK has no context. It passes the app context, the resource
        // package and a map of user agent and SDK version to the ad manager.
        if (ExpressSdk.getInstance().getContext() == null) {
            ExpressSdk.getInstance().init(SdkManager.getInstance().getAppContext());
            ExpressSdk.getInstance().setResourcePackage(SdkManager.getInstance().getResourcePackage());
            ExpressAdManager manager = ExpressAds.getInstance();
            HashMap<String, String> params = new HashMap<>(3);
            params.put(StringDecoder.decode("", ""), offer.getUserAgent());
            params.put(StringDecoder.decode("", ""), offer.getSdkVersion());
            manager.init(params, SdkManager.getInstance().getAppContext());
        }
    }

    /**
     * Only formats 1 and 3, the two the reward loader preloads, get the configured count, and only
     * on the first campaign. The list must then be non-empty.
     */
    public static void applyNativeAdCount(AdCacheInfo info, List<CampaignInfo> campaigns) {
        int format = info.adFormat;
        if (format == 1 || format == 3) {
            campaigns.get(0).setNativeAdCount(info.parentUnit.getNativeAdCount());
        }
    }

    /**
     * A null or empty list is a no-op. Otherwise every campaign gets the offer's session id.
     */
    public static void applySessionId(VideoOffer offer, List<CampaignInfo> campaigns) {
        if (campaigns != null && campaigns.size() > 0) {
            for (CampaignInfo campaign : campaigns) {
                campaign.setSessionId(offer.getSessionId());
            }
        }
    }

    /**
     * trackedOffer is the same object as adOffer when it is a VideoOffer. Nothing is written
     * unless both arguments are non-null.
     */
    public static void fillAdOffer(AdOffer adOffer, CampaignInfo campaign) {
        BaseAdRequest trackedOffer;
        if (adOffer instanceof VideoOffer) {
            trackedOffer = (VideoOffer) adOffer;
        } else {
            trackedOffer = null;
        }
        if (adOffer != null && campaign != null) {
            adOffer.setAppId(campaign.getAppId());
            adOffer.setAppKey(campaign.getAppKey());
            adOffer.setPrice(((CampaignExtended) campaign).getPrice());
            adOffer.setBidToken(((CampaignExtended) campaign).getBidToken());
            ArrayList<String> trackUrls = new ArrayList<>();
            // The first track url is the campaign id string plus a fixed suffix, followed by any
            // pricing track urls in their original order.
            trackUrls.add(campaign.getCampaignIdStr() + StringDecoder.decode("", ""));
            CampaignPricing pricing = campaign.getPricing();
            if (pricing != null) {
                String[] pricingUrls = pricing.getTrackUrls();
                if (pricingUrls != null) {
                    for (String url : pricingUrls) {
                        trackUrls.add(url);
                    }
                }
            }
            // ResponseData is created and attached on first use, as in fillOffer, before the
            // combined track urls are stored.
            ResponseData responseData = trackedOffer.getResponseData();
            if (responseData == null) {
                responseData = new ResponseData();
                trackedOffer.setResponseData(responseData);
            }
            responseData.setTrackUrls(trackUrls.toArray(new String[trackUrls.size()]));
        }
    }

    /**
     * Removing the entry first means a success that arrives later finds nothing and reports an
     * error instead of onShown. The message is wrapped with a fixed code.
     */
    private void handleLoadFailed(String message, AdCacheInfo info, LoadCallback callback) {
        adCache.remove(info.placementId + info.requestId);
        if (callback != null) {
            callback.onError(StringConstants.create(StringDecoder.decode("", ""), message));
        }
    }

    /**
     * When the handler's offer already has the campaign's unit id, that offer is refreshed and the
     * same handler is returned. Otherwise a new VideoOffer and a new handler are built for the
     * campaign.
     */
    public static AdClickHandler resolveClickHandler(AdClickHandler handler, CampaignInfo campaign) {
        AdConfig config = handler.getOffer().getParentUnit();
        if (handler.getOffer().getUnitId().equals(((AdCampaign) campaign).getUnitId())) {
            fillOffer((VideoOffer) handler.getOffer(), campaign);
            return handler;
        }
        VideoOffer offer = new VideoOffer();
        fillOffer(offer, campaign);
        offer.setUnitId(((AdCampaign) campaign).getUnitId());
        // Campaign type maps to offer type: 0, 5 and 9 give 2; 1 and 2 give 1; 3 gives 4; 4 and 8
        // give 3; 12 gives 6. Any other type leaves the offer type unset, so campaign type 8 ends
        // as type 3.
        switch (campaign.getCampaignType()) {
            case 0:
            case 5:
            case 9:
                offer.setType(2);
                break;
            case 1:
            case 2:
                offer.setType(1);
                break;
            case 3:
                offer.setType(4);
                break;
            case 4:
            case 8:
                offer.setType(3);
                break;
            case 12:
                offer.setType(6);
                break;
            default:
                break;
        }
        // Bid info, when present, overrides the bid token and price that fillOffer set and adds
        // click, impression and notify tracking urls.
        BidInfo bidInfo = ((CampaignExtended) campaign).getBidInfo();
        if (bidInfo != null) {
            offer.setBidToken(bidInfo.getBidToken());
            offer.setPrice(bidInfo.getPrice());
            offer.setClickTrackUrl(bidInfo.getClickTrackUrl());
            offer.setImpressionTrackUrl(bidInfo.getImpressionTrackUrl());
            offer.setNotifyUrl(bidInfo.getNotifyUrl());
        }
        AdCacheInfo adParams = handler.getAdParams();
        AdClickHandler clickHandler = new AdClickHandler(SdkManager.getInstance().getAppContext(), adParams, offer);
        // The new offer keeps the parent unit of the original handler's offer.
        offer.setParentUnit(config);
        return clickHandler;
    }

    /**
     * Shared by both banner load paths. Only load failure and load success act, and the remaining
     * events are ignored.
     */
    private BannerAdListener createBannerListener(final AdCacheInfo info, final LoadCallback callback) {
        return new BannerAdListener() {

            public final void onLoadFailed(String message) {
                handleLoadFailed(message, info, callback);
            }

            public final void onLoadSuccess() {
                // remove both fetches and clears the entry, so only the first of success or
                // failure acts on it. A missing entry turns the success into an error report.
                TemplateBannerView bannerView = (TemplateBannerView) adCache.remove(info.placementId + info.requestId);
                if (bannerView != null) {
                    // With a view but no callback, the entry is still cleared and nothing is
                    // reported.
                    if (callback != null) {
                        callback.onShown(bannerView);
                        return;
                    }
                } else if (callback != null) {
                    StringPair error = StringConstants.create(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    callback.onError(error);
                }
            }

            public final void onClick(CampaignInfo campaign) {
            }

            public final void onShow() {
            }

            public final void onClose() {
            }

            public final void onLeaveApp() {
            }

            public final void onShowFullScreen() {
            }

            public final void onCloseFullScreen() {
            }
        };
    }

    private void loadNativeAd(final VideoOffer offer, final AdCacheInfo info, final CampaignUnit deviceInfo, final LoadCallback callback) {
        // Native ad creation and its callback wiring are posted to the main thread, so
        // loadNativeAd returns before the ad exists.
        SdkManager.getInstance().runOnMainThread(new Runnable() {

            @Override
            public final void run() {
                String unitId = TextUtils.isEmpty(offer.getAppKey2()) ? info.adSourceId : offer.getAppKey2();
                // Built with an empty first argument and the resolved unit id.
                NativeAdvancedVisibilityListener nativeAd = new NativeAdvancedVisibilityListener("", unitId, SdkManager.getInstance().getAppContext());
                nativeAd.setCallback(new NativeAdCallback() {

                    @Override
                    public final void onLoadFailed(String message) {
                        handleLoadFailed(message, info, callback);
                    }

                    @Override
                    public final void onLoadSuccess() {
                        // Same take-once success handling as the banner listener.
                        NativeAdvancedVisibilityListener loadedAd = (NativeAdvancedVisibilityListener) adCache.remove(info.placementId + info.requestId);
                        if (loadedAd != null) {
                            if (callback != null) {
                                callback.onShown(loadedAd);
                                return;
                            }
                        } else if (callback != null) {
                            StringPair error = StringConstants.create(StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""));
                            callback.onError(error);
                        }
                    }

                    @Override
                    public final void onClick(CampaignInfo campaign) {
                    }

                    @Override
                    public final void onShow() {
                    }

                    public final void onLeaveApp() {
                    }

                    public final void onShowFullScreen() {
                    }

                    public final void onCloseFullScreen() {
                    }

                    @Override
                    public final void onClose() {
                    }
                });
                // onLoaded, the cache put and handing over the campaign data happen in that order.
                // The entry therefore exists before the native ad receives its data.
                if (callback != null) {
                    callback.onLoaded(nativeAd);
                }
                adCache.put(info.placementId + info.requestId, nativeAd);
                nativeAd.setDeviceInfo(deviceInfo);
            }
        });
    }

    private void loadSplashAd(final VideoOffer offer, final AdCacheInfo info, final CampaignUnit deviceInfo, final LoadCallback callback) {
        // Splash view setup is also posted to the main thread.
        SdkManager.getInstance().runOnMainThread(new Runnable() {

            @Override
            public final void run() {
                SplashView splashView = new SplashView(SdkManager.getInstance().getAppContext(), "",
                        TextUtils.isEmpty(offer.getAppKey2()) ? info.adSourceId : offer.getAppKey2());
                // Closing is allowed only when the user level is 0.
                splashView.setAllowClose(info.parentUnit.getUserLevel() == 0);
                // The cast binds before the division, so the expire time is taken in whole
                // seconds: 5000 gives 5, and 1500 gives 1, which the clamp below raises to 2.
                int countdown = (int) info.parentUnit.getExpireTime() / 1000;
                // countdown is kept between 2 and 10
                if (countdown <= 2) {
                    splashView.setCountdown(2);
                } else if (countdown >= 10) {
                    splashView.setCountdown(10);
                } else {
                    splashView.setCountdown(countdown);
                }
                // Skipping is allowed only when the splash timeout is 0. The same test drives the
                // skip flag written into playable urls below.
                splashView.setSkipAllowed(info.parentUnit.getSplashTimeout() == 0);
                splashView.setSkipTime(info.parentUnit.getUserScore());
                splashView.prepare();
                // Each non-null campaign's playable url is rewritten before load so that the page
                // receives the skip, shake, time and duration settings.
                List<CampaignInfo> campaigns = deviceInfo.campaigns;
                if (campaigns != null && campaigns.size() > 0) {
                    for (CampaignInfo campaign : campaigns) {
                        if (campaign != null) {
                            String url = campaign.getPlayableUrl();
                            if (!TextUtils.isEmpty(url)) {
                                boolean skipEnabled = info.parentUnit.getSplashTimeout() == 0;
                                // Shake counts only when the shake manager reports it enabled and
                                // the max cache count is exactly 1.
                                boolean shakeEnabled = ShakeManager.getInstance().isShakeEnabled()
                                        && info.parentUnit.getMaxCacheCount() == 1;
                                // The flag follows skipEnabled and the switch follows
                                // shakeEnabled. The time parameter is the request timeout in
                                // seconds and the value is the shake duration.
                                url = appendUrlParams(updateUrlFlag(url, skipEnabled), shakeEnabled,
                                        info.parentUnit.getShakeDuration(), info.parentUnit.getRequestTimeout());
                                // The switch is then rewritten again: forced true when neither
                                // shake nor skip is on, and false when shake is on. When only skip
                                // is on, the value from appendUrlParams stays.
                                if (!shakeEnabled && !skipEnabled) {
                                    url = updateUrlSwitch(url, true);
                                } else if (shakeEnabled) {
                                    url = updateUrlSwitch(url, false);
                                }
                            }
                            // Runs even for an empty url, writing back the value that was read.
                            campaign.setPlayableUrl(url);
                        }
                    }
                }
                splashView.setCallback(new SplashLoadCallback() {

                    public final void onLoadSuccess() {
                        SplashView loadedView = (SplashView) adCache.remove(info.placementId + info.requestId);
                        if (loadedView != null) {
                            if (callback != null) {
                                callback.onShown(loadedView);
                                return;
                            }
                        } else if (callback != null) {
                            StringPair error = StringConstants.create(StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""));
                            callback.onError(error);
                        }
                    }

                    public final void onLoadFailed(String message) {
                        handleLoadFailed(message, info, callback);
                    }

                    public final void onLoadStart() {
                    }
                });
                // Same order as the other loaders: report the object, cache it, then start the
                // load.
                if (callback != null) {
                    callback.onLoaded(splashView);
                }
                adCache.put(info.placementId + info.requestId, splashView);
                splashView.load(deviceInfo);
            }
        });
    }

    /**
     * Differs from the banner branch of loadAd. Here the default size type is 2: an unmatched name
     * gives type 4 at 50 dp, the third name gives type 2 at 250 dp, and onLoaded is skipped when
     * the callback is null.
     */
    private void loadBannerAd(VideoOffer offer, AdCacheInfo info, CampaignUnit deviceInfo, LoadCallback callback) {
        AdConfig config = info.parentUnit;
        int height = AndroidUtils.dip2px(SdkManager.getInstance().getAppContext(), 50.0F);
        int sizeType = 2;
        if (config.getRowCount() > 0) {
            sizeType = 5;
            height = config.getRowCount();
        } else {
            String sizeName = config.getToken();
            int sizeIndex;
            switch (sizeName.hashCode()) {
                case -559799608:
                    sizeIndex = sizeName.equals(StringDecoder.decode("", "")) ? 2 : -1;
                    break;
                case 1507809854:
                    sizeIndex = sizeName.equals(StringDecoder.decode("", "")) ? 0 : -1;
                    break;
                case 1622564786:
                    sizeIndex = sizeName.equals(StringDecoder.decode("", "")) ? 1 : -1;
                    break;
                default:
                    sizeIndex = -1;
                    break;
            }
            if (sizeIndex != 0 && sizeIndex != 1) {
                if (sizeIndex != 2) {
                    sizeType = 4;
                } else {
                    height = AndroidUtils.dip2px(SdkManager.getInstance().getAppContext(), 250.0F);
                }
            } else {
                height = AndroidUtils.dip2px(SdkManager.getInstance().getAppContext(), 90.0F);
                sizeType = 1;
            }
        }
        TemplateBannerView bannerView = new TemplateBannerView(SdkManager.getInstance().getAppContext());
        bannerView.init(new BannerSize(sizeType, config.getRowCount()), "",
                TextUtils.isEmpty(offer.getAppKey2()) ? info.adSourceId : offer.getAppKey2());
        bannerView.setAllowShowCloseBtn(config.getBatchSize() == 0);
        if (height > 0) {
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
        }
        bannerView.setBannerAdListener(createBannerListener(info, callback));
        if (callback != null) {
            callback.onLoaded(bannerView);
        }
        adCache.put(info.placementId + info.requestId, bannerView);
        bannerView.load(deviceInfo);
    }

    private void loadRewardAd(VideoOffer offer, final AdCacheInfo info, CampaignUnit deviceInfo, final LoadCallback callback) {
        RewardAdView rewardAd = new RewardAdView();
        String unitId;
        if (TextUtils.isEmpty(offer.getAppKey2())) {
            unitId = info.adSourceId;
        } else {
            unitId = offer.getAppKey2();
        }
        int format = info.adFormat;
        // Format 1 preloads without cache mode and format 3 with it. Other formats skip this
        // preload.
        if (format == 1) {
            RewardVideoManager.getInstance().preload(ExpressSdk.getInstance().getAppContext(), unitId, false);
            rewardAd.setCacheMode(false);
        } else if (format == 3) {
            RewardVideoManager.getInstance().preload(ExpressSdk.getInstance().getAppContext(), unitId, true);
            rewardAd.setCacheMode(true);
        }
        // Orientation 1 when the banner refresh setting is 0, and 2 otherwise.
        rewardAd.setOrientation(info.parentUnit.getBannerRefresh() == 0 ? 1 : 2);
        rewardAd.setPlacement("", unitId);
        // The controller is always fetched with cache mode off, whatever the format.
        RewardVideoController controller = RewardVideoManager.getInstance().preload(ExpressSdk.getInstance().getAppContext(), unitId, false);
        // A negative count leaves the controller's own count unchanged, and only format 1 is
        // prepared ahead of the load.
        if (info.parentUnit.getNativeAdCount() >= 0) {
            controller.setAdCount(info.parentUnit.getNativeAdCount());
        }
        if (info.adFormat == 1) {
            controller.prepare();
        }
        List<CampaignInfo> campaigns = deviceInfo.campaigns;
        if (campaigns != null && campaigns.size() > 0) {
            for (CampaignInfo campaign : campaigns) {
                if (campaign != null) {
                    // Shake and skip are computed as in the splash loader. They rewrite both
                    // template urls but, unlike splash, apply no second switch pass.
                    boolean shakeEnabled = ShakeManager.getInstance().isShakeEnabled()
                            && info.parentUnit.getMaxCacheCount() == 1;
                    boolean skipEnabled = info.parentUnit.getSplashTimeout() == 0;
                    String templateUrl = campaign.getTemplateUrl();
                    if (!TextUtils.isEmpty(templateUrl)) {
                        campaign.setTemplateUrl(appendUrlParams(updateUrlFlag(templateUrl, skipEnabled), shakeEnabled,
                                info.parentUnit.getShakeDuration(), info.parentUnit.getRequestTimeout()));
                    }
                    String videoTemplateUrl = campaign.getVideoTemplateUrl();
                    if (!TextUtils.isEmpty(videoTemplateUrl)) {
                        campaign.setVideoTemplateUrl(appendUrlParams(updateUrlFlag(videoTemplateUrl, skipEnabled), shakeEnabled,
                                info.parentUnit.getShakeDuration(), info.parentUnit.getRequestTimeout()));
                    }
                    CampaignInfo.CampaignDetail endCard = campaign.getEndCard();
                    // The end-card flag is set only when the network type is 1.
                    boolean networkFlag = info.parentUnit.getNetworkType() == 1;
                    if (endCard != null) {
                        String endCardUrl = endCard.getUrl();
                        if (!TextUtils.isEmpty(endCardUrl)) {
                            endCard.setUrl(updateUrlFlag(endCardUrl, networkFlag));
                        }
                    }
                }
            }
        }
        rewardAd.setListener(new RewardVideoListener() {

            public final void onVideoLoadSuccess() {
                RewardAdView loadedAd = (RewardAdView) adCache.remove(info.placementId + info.requestId);
                // Success also requires the reward ad to report ready. A cleared entry or an
                // unready ad both lead to an error.
                if (loadedAd != null && loadedAd.isReady()) {
                    if (callback != null) {
                        callback.onShown(loadedAd);
                        return;
                    }
                } else if (callback != null) {
                    StringPair error = StringConstants.create(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    callback.onError(error);
                }
            }

            public final void onAdShow() {
            }

            public final void onAdClick(CampaignInfo campaign) {
            }

            public final void onVideoLoadFail(String message) {
                handleLoadFailed(message, info, callback);
            }

            public final void onAdClose(boolean completed, String rewardName, float rewardAmount) {
            }

            public final void onShowFail(String message) {
            }

            public final void onVideoComplete() {
            }

            public final void onEndcardShow() {
            }

            public final void onEndcardClose() {
            }

            public final void onSkip() {
            }
        });
        // Same report, cache, load order as the other loaders, so a success during load finds the
        // entry.
        if (callback != null) {
            callback.onLoaded(rewardAd);
        }
        adCache.put(info.placementId + info.requestId, rewardAd);
        rewardAd.load(deviceInfo);
    }

    /**
     * onLoaded receives the object before its load starts. onShown receives it after the load
     * listener reports success. onError reports a failure or a success with no cached entry.
     */
    public interface LoadCallback {

        void onError(StringPair error);

        void onLoaded(LoadedAd adEntry);

        void onShown(LoadedAd adEntry);
    }
}
