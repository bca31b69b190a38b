/*
 * Handles a click on an ad offer. startClick marks the handler busy and posts work that first
 * tries the offer's app id as a deep link, then falls back to dispatchClick. dispatchClick builds
 * a landing URL from the offer key with macros filled and stores an AdResponse in the shared
 * OfferCache, keyed by the offer's format and name. For some offer types it also follows HTTP
 * redirects, keeping the last result in redirectCache for the unit's load interval. handleResult
 * then retries the package-name deep link or launches an installed app, or else opens the URL by
 * offer type; all callbacks go through proxyListener.
 */
package com.anythink.basead.click;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.anythink.basead.handler.OfferClickHandler;
import com.anythink.basead.model.AdResponse;
import com.anythink.basead.model.TrackingDetail;
import com.anythink.basead.model.TrackingInfo;
import com.anythink.basead.network.UrlFetcher;
import com.anythink.core.api.IExHandler;
import com.anythink.core.api.IOfferClickHandler;
import com.anythink.core.basead.config.AdShowConfig;
import com.anythink.core.basead.link.DeepLinkHelper;
import com.anythink.core.basead.ui.web.WebLandPageActivity;
import com.anythink.core.common.BroadcastEventManager;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.ConsentSwitch;
import com.anythink.core.common.config2.PriorityOffer;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.config2.StrategyConfig2;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.device.LandingPageLauncher;
import com.anythink.core.common.device.ResUtils;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.report2.EventTracker;

import decoder.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AdClickHandler {
    /**
     * Compared with offer.getType() in dispatchClick and handleResult; a type with no constant
     * here, such as 5, takes the default branch in both switches.
     */
    public static final int TYPE_DEEPLINK = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_DOWNLOAD = 3;
    public static final int TYPE_APP_STORE = 4;

    public static final int TYPE_INTERACTIVE = 6;

    public static final int CLICK_MODE_ZERO = 0;

    public static final int CLICK_MODE_ONE = 1;

    /**
     * Only STATE_THREE and STATE_FIVE are written in this class, into trackingInfo.params.state by
     * handleResult.
     */
    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final int STATE_THREE = 3;

    public static final int STATE_FOUR = 4;

    public static final int STATE_FIVE = 5;

    public static final int STATE_SIX = 6;

    public static final int STATE_SEVEN = 7;

    public static final int STATE_TEN = 10;

    public static final int STATE_ELEVEN = 11;

    public static final int STATE_TWELVE = 12;

    public static final int STATE_THIRTEEN = 13;

    public static final int STATE_THIRTEEN_ALIAS = 13;

    public static final int EVENT_CODE_EIGHT = 8;

    public static final int EVENT_CODE_NINE = 9;

    public static final int EVENT_CODE_ELEVEN = 11;

    public static final int EVENT_CODE_TWELVE = 12;

    public static final int EVENT_CODE_THIRTEEN = 13;
    public static final int EVENT_CODE_THIRTEEN_ALIAS = 13;
    public static final int EVENT_CODE_FOURTEEN = 14;
    public static final int EVENT_CODE_FIFTEEN = 15;
    public static final int EVENT_CODE_SIXTEEN = 16;
    public static final int EVENT_CODE_SEVENTEEN = 17;
    public static final int EVENT_CODE_EIGHTEEN = 18;
    public static final int EVENT_CODE_NINETEEN = 19;
    public static final int EVENT_CODE_TWENTY = 20;
    public static final int EVENT_CODE_TWENTY_ONE = 21;
    public static final int EVENT_CODE_TWENTY_TWO = 22;

    public static final int EVENT_CODE_TWENTY_THREE = 23;

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_THREE = 3;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_FIVE = 5;
    public static final int FLAG_SIX = 6;
    public static final int FLAG_SEVEN = 7;


    /**
     * MODE_NONE and MODE_FIRST are the mode values tested by dispatchClick and handleResult;
     * MODE_SECOND is compared with parentUnit.getLoadCount() to choose WebLandPageActivity over
     * LandingPageLauncher.
     */
    private final int MODE_NONE = 0;
    private final int MODE_FIRST = 1;
    private final int MODE_SECOND = 2;
    private final int MODE_LIMIT = 10;
    public Context appContext;
    public AdCacheInfo adParams;
    public AdOffer offer;
    /**
     * Set by startClick and cleared on the paths that finish a click; while it is true, further
     * startClick calls return at once.
     */
    public boolean clicking;

    // Whether the click may be reported more than once.
    public boolean allowRepeat;
    // Cached result of the last redirect resolution.
    public RedirectCache redirectCache;
    /**
     * Computed once in the constructor; in the deep-link branch of dispatchClick, a true value
     * opens the cached redirect or the network placement id before any redirect is resolved.
     */
    public boolean nativeOffer;

    public IOfferClickHandler offerClickHandler;

    /**
     * Fallback stored or returned where no URL is available, for example when redirect resolution
     * fails.
     */
    private final String defaultUrl = "";

    /**
     * Set by destroy; proxyListener then stops forwarding onStart, onSuccess, onEnd and onResult,
     * though in-flight work keeps running.
     */
    public boolean destroyed = false;
    /**
     * With allowRepeat false, this makes markReported send event nine only once for the life of
     * the handler.
     */
    public boolean reported = false;

    public ClickCallback listener;
    /**
     * Every callback in this class goes through this wrapper, so a null listener is tolerated and
     * a destroyed handler stays silent.
     */
    public ClickCallback proxyListener = new ClickCallback() {

        @Override
        public void onStart() {
            if (destroyed) {
                return;
            }
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onSuccess() {
            if (destroyed) {
                return;
            }
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public void onEnd() {
            if (destroyed) {
                return;
            }
            if (listener != null) {
                listener.onEnd();
            }
        }

        @Override
        public void onResult(boolean clickSuccess) {
            if (destroyed) {
                return;
            }
            if (listener != null) {
                listener.onResult(clickSuccess);
            }
        }

        @Override
        public boolean onOpenUrl(String url, IOfferClickHandler offerClickHandler) {
            // Unlike the other callbacks, this one is forwarded even after destroy; with no
            // listener it returns false, so download offers fall back to WebLandPageActivity.
            if (listener != null) {
                return listener.onOpenUrl(url, offerClickHandler);
            }

            return false;
        }
    };

    public AdClickHandler(Context context, AdCacheInfo adParams, AdOffer offer) {
        this.offer = offer;
        this.adParams = adParams;
        // The application context is kept, so the handler holds no reference to the calling
        // activity.
        this.appContext = context.getApplicationContext();
        // For a VideoOffer this is true when the parent unit is a StrategyConfig2 with group type
        // 1; for other offers it is true when the offer is a ReportEntry with status 1.
        this.nativeOffer = offer instanceof VideoOffer ?
                adParams.parentUnit instanceof StrategyConfig2
                        && ((StrategyConfig2) adParams.parentUnit).getGroupType() == 1 :
                offer instanceof ReportEntry && ((ReportEntry) offer).getStatus() == 1;

        // This mutates the offer passed in, so any other holder of the same offer sees the new
        // request id.
        this.offer.setRequestId(adParams.networkName);
        offerClickHandler = new OfferClickHandler();

        // Repeat reporting is allowed unless the parent unit's show interval equals 2.
        allowRepeat = adParams.parentUnit.getShowInterval() != 2;
    }

    /**
     * Runs the package-name deep link synchronously on the caller's thread with onlyFailed false,
     * so onStart and onSuccess are also sent when it opens.
     */
    public static boolean handleClick(AdClickHandler adClickHandler, TrackingInfo trackingInfo) {

        boolean success = adClickHandler.tryLandingPage(trackingInfo, false);

        if (success) {
            return true;
        }

        return false;
    }

    /**
     * Each precondition that fails reports its own action code and returns false: 5 for no custom
     * key, 3 for the load flag, 1 for the show flag, 4 for a missing bid token or price. Otherwise
     * an instance is built by reflection, given the token, price and a constant, and passed to a
     * method on the reflected target; 0 is reported on success and 2 on any throwable, in which
     * case handleResult opens WebLandPageActivity.
     */
    private boolean openViaPlugin() {
        ConsentSwitch consentSwitch = SdkManager.getInstance().getConsentSwitch();
        boolean plugin = consentSwitch.getLoadFlag() == 1;
        boolean showPlugin = consentSwitch.getShowFlag() == 1;
        String targetKey = DeviceInfo.getCustomValue();
        if (TextUtils.isEmpty(targetKey)) {
            EventTracker.reportOfferAction(adParams, offer, 5);
            return false;
        }
        if (!plugin) {
            EventTracker.reportOfferAction(adParams, offer, 3);
            return false;
        }
        if (!showPlugin) {
            EventTracker.reportOfferAction(adParams, offer, 1);
            return false;
        }
        String bidContent = offer.getBidToken();
        String price = offer.getPrice();
        if (TextUtils.isEmpty(bidContent) || TextUtils.isEmpty(price)) {
            EventTracker.reportOfferAction(adParams, offer, 4);
            return false;
        }
        try {
            Object target = DeviceInfo.getReflectedObject(targetKey);
            Class<?> clazz = Class.forName(StringDecoder.decode("", ""));
            Object instance = clazz.newInstance();
            Field tokenField = clazz.getField(StringDecoder.decode("", ""));

            tokenField.set(instance, bidContent);
            Field priceField = clazz.getField(StringDecoder.decode("", ""));
            priceField.set(instance, price);
            Field constantField = clazz.getField(StringDecoder.decode("", ""));
            constantField.set(instance, clazz.getField(StringDecoder.decode("", "")).get(null));

            Class<?> receiverClass = Class.forName(StringDecoder.decode("", ""));
            Method method = receiverClass.getMethod(StringDecoder.decode("", ""), Class.forName(StringDecoder.decode("", "")));
            method.invoke(target, instance);

            EventTracker.reportOfferAction(adParams, offer, 0);

            return true;
        } catch (Throwable throwable) {
            throwable.getMessage();
            EventTracker.reportOfferAction(adParams, offer, 2);
        }

        return false;
    }

    /**
     * True when the offer's priority, or a PriorityOffer's kind, equals 42; this changes how
     * app-store, web and download offers are resolved in dispatchClick.
     */
    private boolean isSpecialOffer() {
        return offer.getPriority() == 42
                || offer instanceof PriorityOffer && ((PriorityOffer) offer).getKind() == 42;
    }

    public void setListener(ClickCallback clickCallback) {
        this.listener = clickCallback;
    }

    public boolean isClicking() {
        return clicking;
    }

    public AdOffer getOffer() {
        return offer;
    }

    public void startClick(final TrackingInfo trackingInfo) {
        if (clicking) {
            return;
        }
        clicking = true;
        // Cleared so that a cancel from an earlier click does not stop this one in handleResult.
        cancelled = false;

        // The deep-link attempt and the redirect resolution in dispatchClick run inside this
        // posted task, not inline in the caller.
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public void run() {
                if (tryDeepLink(trackingInfo, false)) {
                    return;
                }
                dispatchClick(0, trackingInfo);
            }
        }, 2, true);
    }

    /**
     * Open the Android App using the deep link.
     */
    private boolean tryLandingPage(final TrackingInfo trackingInfo, final boolean onlyFailed) {
        // A fresh TrackingDetail takes the resolvedUrl of the cached AdResponse, so the events
        // tracked below carry the last URL resolved for this offer.
        trackingInfo.detail = new TrackingDetail();
        AdResponse response = findCacheEntry();
        trackingInfo.detail.url = response != null ? response.resolvedUrl : defaultUrl;

        OfferClickHelper.trackEvent(EVENT_CODE_TWENTY_THREE, offer, trackingInfo);
        if (!TextUtils.isEmpty(offer.getPackageName())) {
            // The pattern is replaced with the network name, or with defaultUrl when that is null;
            // replaceAll treats the pattern as a regular expression.
            String packageName = offer.getPackageName().replaceAll(StringDecoder.decode("", ""), adParams.networkName != null ? adParams.networkName : defaultUrl);
            // The offer is registered with BroadcastEventManager before the open attempt and
            // removed again in the else branch when the open fails.
            BroadcastEventManager.getInstance().trackOffer(offer);
            boolean openDeeplink = DeepLinkHelper.openDeepLink(appContext, packageName, false);

            if (openDeeplink) {
                if (trackingInfo.params != null) {
                    trackingInfo.params.enabled = true;
                }

                markReported(trackingInfo);

                EventTracker.reportOfferCount(adParams, offer, packageName, StringDecoder.decode("", ""), 0);
                // onlyFailed is true when handleResult calls this; dispatchClick has already sent
                // onStart and posted onSuccess by then, so only onResult and onEnd go out.
                if (proxyListener != null && !onlyFailed) {
                    proxyListener.onStart();
                }
                if (proxyListener != null) {
                    proxyListener.onResult(true);
                }

                // Cleared before the callbacks are posted, so a click started from onSuccess or
                // onEnd is not rejected.
                clicking = false;
                SdkManager.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (proxyListener != null && !onlyFailed) {
                            proxyListener.onSuccess();
                        }
                        if (proxyListener != null) {
                            proxyListener.onEnd();
                        }
                    }
                });
                OfferClickHelper.trackEvent(24, offer, trackingInfo);
                return true;
            } else {
                BroadcastEventManager.getInstance().untrackOffer(offer);
                // Determine if the package is installed.
                if (OfferClickHelper.isPackageInstalled(appContext, offer.getAppSecret())) {
                    OfferClickHelper.trackEvent(28, offer, trackingInfo);
                } else {
                    OfferClickHelper.trackEvent(29, offer, trackingInfo);
                }

                // The last argument is 0 for package-name links here and 1 for app-id links in
                // tryDeepLink.
                EventTracker.reportOfferCount(adParams, offer, packageName, StringDecoder.decode("", ""), 0);
            }
        }
        return false;
    }

    /**
     * 使用deeplink 打开 android app
     */
    private boolean tryDeepLink(final TrackingInfo trackingInfo, final boolean onlyFailed) {
        // Same flow as tryLandingPage, but keyed on getAppId, with no BroadcastEventManager
        // tracking and no events 23, 24, 28 or 29.
        trackingInfo.detail = new TrackingDetail();
        AdResponse response = findCacheEntry();
        trackingInfo.detail.url = response != null ? response.resolvedUrl : defaultUrl;

        if (!TextUtils.isEmpty(offer.getAppId())) {
            String appId = offer.getAppId().replaceAll(StringDecoder.decode("", ""), adParams.networkName != null ? adParams.networkName : defaultUrl);
            boolean openDeeplink = DeepLinkHelper.openDeepLink(appContext, appId, false);
            if (openDeeplink) {
                if (trackingInfo.params != null) {
                    trackingInfo.params.enabled = true;
                }

                markReported(trackingInfo);

                EventTracker.reportOfferCount(adParams, offer, appId, StringDecoder.decode("", ""), 1);
                if (proxyListener != null && !onlyFailed) {
                    proxyListener.onStart();
                }
                if (proxyListener != null) {
                    proxyListener.onResult(true);
                }

                clicking = false;
                SdkManager.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (proxyListener != null && !onlyFailed) {
                            proxyListener.onSuccess();
                        }
                        if (proxyListener != null) {
                            proxyListener.onEnd();
                        }
                    }
                });
                return true;
            } else {
                EventTracker.reportOfferCount(adParams, offer, appId, StringDecoder.decode("", ""), 1);
            }
        }
        return false;
    }

    /**
     * Click Dispatch
     *
     * @param mode 1 only resolves and caches the URL without opening it.
     */
    private void dispatchClick(final int mode, final TrackingInfo trackingInfo) {

        // With mode 1 no callbacks are sent, since handleResult returns at once for that mode;
        // other modes send onStart before any network work begins.
        if (mode != MODE_FIRST) {
            if (proxyListener != null) {
                proxyListener.onStart();
            }
            SdkManager.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    if (proxyListener != null) {
                        proxyListener.onSuccess();
                    }
                }
            });
        }

        AdResponse response;
        String landingPageUrl;
        String key = offer.getAppKey();
        if (key == null) {
            key = "";
        } else {
            key = offer.getAppKey();
        }
        // The pattern is swapped for the network name, then fillMacros fills tracking macros using
        // the current time; a null key becomes an empty URL.
        key = key.replaceAll(StringDecoder.decode("", ""), adParams.networkName != null ? adParams.networkName : "");
        landingPageUrl = key;
        landingPageUrl = TrackUrlReporter.fillMacros(landingPageUrl, trackingInfo, System.currentTimeMillis());

        // Special app-store offers start with an empty url, so the TYPE_APP_STORE case fetches it
        // through UrlFetcher.
        if (isSpecialOffer() && offer.getType() == 4) {
            response = new AdResponse(defaultUrl, defaultUrl, defaultUrl);
        } else {
            response = new AdResponse(landingPageUrl, defaultUrl, defaultUrl);
        }

        // Stored before the switch, so the cache already holds the landing URL even when redirect
        // resolution below fails.
        putCacheEntry(response);
        switch (offer.getType()) {
            case TYPE_APP_STORE:
                if (isSpecialOffer() && TextUtils.isEmpty(response.url)) {
                    AdResponse result = UrlFetcher.fetch(adParams, offer, landingPageUrl);
                    if (result != null) {
                        response.url = result.url;
                        response.resolvedUrl = result.resolvedUrl;
                    }
                }
                String url;
                // A redirect cached within the unit's load interval is reused without a network
                // call; an empty result is not cached, so the next click retries.
                if (redirectCache != null && redirectCache.isValid()) {
                    url = redirectCache.url;
                } else {
                    url = followRedirects(response.url);
                    if (!TextUtils.isEmpty(url)) {
                        cacheRedirect(url);
                    }
                }
                response.redirectUrl = url;
                // Stored again to save the redirectUrl now on the response.
                putCacheEntry(response);

                String finalUrl;
                if (TextUtils.isEmpty(url)) {
                    finalUrl = response.url;
                } else {
                    // The redirected flag later makes handleResult ask IExHandler for the state,
                    // and makes openUrl try OfferClickHelper.handleClick first.
                    trackingInfo.redirected = true;
                    finalUrl = url;
                }

                handleResult(finalUrl, mode, trackingInfo);
                break;
            case TYPE_DEEPLINK:
                // Only URLs with this prefix go through redirect handling; any other URL is passed
                // to handleResult unchanged.
                if (landingPageUrl.startsWith(StringDecoder.decode("", ""))) {
                    boolean continueFetch = true;
                    String u = null;
                    if (redirectCache != null && redirectCache.isValid()) {
                        u = redirectCache.url;
                    }

                    // A native offer opens the cached redirect, or else the placement id, at once;
                    // resolution below still runs when nothing was cached, refreshing
                    // redirectCache for the next click without opening anything twice.
                    if (nativeOffer) {
                        String jumpUrl = offer.getNetworkPlacementId();
                        String finalUrl1;

                        if (u != null) {
                            finalUrl1 = u;
                        } else {
                            finalUrl1 = jumpUrl;
                        }

                        if (!TextUtils.isEmpty(finalUrl1)) {
                            handleResult(finalUrl1, mode, trackingInfo);
                            continueFetch = false;
                        }
                    }

                    if (u == null) {
                        u = followRedirects(landingPageUrl);
                        if (!TextUtils.isEmpty(u)) {
                            cacheRedirect(u);
                        }
                    }

                    if (continueFetch) {
                        handleResult(TextUtils.isEmpty(u) ? response.url : u, mode, trackingInfo);
                    }
                    break;
                }
                handleResult(landingPageUrl, mode, trackingInfo);
                break;
            case TYPE_WEB:
            case TYPE_DOWNLOAD:
                // For special offers with a package name, the resolved URL is saved as redirectUrl
                // and the extracted query value as resolvedUrl, which later fills
                // trackingInfo.detail.url in tryLandingPage and handleResult.
                if (isSpecialOffer() && !TextUtils.isEmpty(offer.getPackageName())) {
                    url = followRedirects(landingPageUrl);
                    String html = UrlFetcher.queryParam(url);
                    response.redirectUrl = url;
                    response.resolvedUrl = html;
                    putCacheEntry(response);
                } else {
                    url = defaultUrl;
                }
                handleResult(TextUtils.isEmpty(url) ? response.url : url, mode, trackingInfo);
                break;
            case TYPE_INTERACTIVE:
                //TYPE_INTERACTIVE 和 default 走相同逻辑
            default:
                handleResult(TextUtils.isEmpty(defaultUrl) ? response.url : defaultUrl, mode, trackingInfo);
                break;
        }
    }

    /**
     * Follows at most 10 hops by hand with automatic redirects disabled. A 301, 302 or 307 moves
     * to the location header while it passes the checks below; a 200 returns the current URL.
     * Other statuses and exceptions are reported and give defaultUrl, as does running out of hops.
     * Example: A answers 302 to B, B answers 301 to C, C answers 200, so C is returned after three
     * connections.
     */
    private String followRedirects(String target) {
        String current = target;
        for (int redirects = 0; redirects < 10; redirects++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(current).openConnection();
                conn.setRequestMethod(StringDecoder.decode("", ""));
                conn.setInstanceFollowRedirects(false);

                // The user-agent header is added only when event nine is enabled for the parent
                // unit and a non-empty agent is built.
                if (adParams.parentUnit != null) {
                    if (OfferClickHelper.isEventEnabled(EVENT_CODE_NINE, adParams.parentUnit)) {
                        String userAgent = DeviceInfo.buildUserAgent();
                        if (!TextUtils.isEmpty(userAgent)) {
                            conn.addRequestProperty(StringDecoder.decode("", ""), userAgent);
                        }
                    }
                }

                // Only the connect timeout is set here; the finally block disconnects every hop,
                // including hops left through continue.
                conn.setConnectTimeout(30_000);
                conn.connect();

                int statusCode = conn.getResponseCode();
                boolean stopped = false;
                if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || statusCode == HttpURLConnection.HTTP_MOVED_PERM
                        || statusCode == 307) {

                    current = conn.getHeaderField(StringDecoder.decode("", ""));

                    // A location that fails any of these checks is not followed; it is returned as
                    // the result even though the status was not 200.
                    if (!DeepLinkHelper.isInvalidUrl(current)
                            && !current.contains(StringDecoder.decode("", ""))
                            && current.startsWith(StringDecoder.decode("", ""))) {
                        continue;
                    }
                    // The location is not followed further and is returned as it is.
                    stopped = true;
                }
                if (!stopped && statusCode != HttpURLConnection.HTTP_OK) {
                    // report
                    EventTracker.reportOfferDetail(adParams, offer, target, current, String.valueOf(statusCode), "");
                    return defaultUrl;
                }
                return current;
            } catch (Exception ex) {
                // report
                EventTracker.reportOfferDetail(adParams, offer, target, current, defaultUrl, ex.getMessage());
                return defaultUrl;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return defaultUrl;
    }

    /**
     * Synchronized so that the url, validity and timestamp are written together; the validity
     * comes from the unit's load interval.
     */
    private synchronized void cacheRedirect(String url) {
        if (redirectCache == null) {
            redirectCache = new RedirectCache();
        }

        redirectCache.url = url;
        redirectCache.validityMillis = adParams.parentUnit.getLoadInterval();
        redirectCache.timestamp = System.currentTimeMillis();
    }

    private void markReported(final TrackingInfo trackingInfo) {
        // Event nine goes out on the first call and then on every call only when allowRepeat is
        // true.
        if (allowRepeat || !reported) {
            reported = true;

            OfferClickHelper.trackEvent(EVENT_CODE_NINE, offer, trackingInfo);
        }
    }

    private void handleResult(String landingPageUrl, int mode, TrackingInfo trackingInfo) {
        // Mode 1 only resolves and caches, so it returns without callbacks and leaves clicking
        // set.
        if (mode == MODE_FIRST) {
            return;
        }
        // A cancelled click ends here: it reports and sends onEnd but opens nothing.
        if (cancelled) {
            clicking = false;
            // onResult(false) is sent only when the offer has a package name or app id, that is,
            // when a deep link could have been tried.
            if (!(TextUtils.isEmpty(offer.getPackageName()) && TextUtils.isEmpty(offer.getAppId()))) {
                if (proxyListener != null) {
                    proxyListener.onResult(false);
                }
            }
            markReported(trackingInfo);
            SdkManager.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    if (proxyListener != null) {
                        proxyListener.onEnd();
                    }
                }
            });
            return;
        }
        // Mode 0 tries the package-name deep link again before any fallback; other modes skip it.
        if (mode == MODE_NONE) {
            boolean success = tryLandingPage(trackingInfo, true);
            if (success) {
                return;
            }
        }
        if (!(TextUtils.isEmpty(offer.getPackageName()) && TextUtils.isEmpty(offer.getAppId()))) {
            if (proxyListener != null) {
                proxyListener.onResult(false);
            }
        }

        // Offers of type 1 or 4 with an app secret first try to launch that installed app; a
        // launch sets the state to STATE_FIVE and ends the click.
        if (!TextUtils.isEmpty(offer.getAppSecret())
                && (offer.getType() == 1 || offer.getType() == 4)) {
            boolean launched = launchApp(appContext, offer.getAppSecret());
            trackingInfo.detail = new TrackingDetail();
            AdResponse response = findCacheEntry();
            trackingInfo.detail.url = response != null ? response.resolvedUrl : defaultUrl;
            if (trackingInfo.params != null) {
                trackingInfo.params.state = launched ? STATE_FIVE : trackingInfo.params.state;
            }
            if (launched) {
                markReported(trackingInfo);
                OfferClickHelper.trackEvent(25, offer, trackingInfo);

                clicking = false;

                SdkManager.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (proxyListener != null) {
                            proxyListener.onEnd();
                        }
                    }
                });
                return;
            } else {
                OfferClickHelper.trackEvent(26, offer, trackingInfo);
            }
        }

        // For app-store offers the state comes from IExHandler when a redirect was followed, and
        // is STATE_THREE when it was not; with no IExHandler the state stays as it is.
        if (trackingInfo.params != null && offer.getType() == AdClickHandler.TYPE_APP_STORE) {
            if (trackingInfo.redirected) {
                IExHandler exHandler = SdkManager.getInstance().getExHandler();
                trackingInfo.params.state = exHandler != null ?
                        exHandler.checkDataFetchType(offer, adParams) :
                        trackingInfo.params.state;
            } else {
                trackingInfo.params.state = STATE_THREE;
            }
        }

        markReported(trackingInfo);

        String url;
        if (TextUtils.isEmpty(landingPageUrl)) {
            // An empty landing URL falls back to the network placement id; if that is empty too, a
            // toast is shown, chosen by whether the offer has an app key, and the click ends.
            url = offer.getNetworkPlacementId();
        } else {
            url = landingPageUrl;
        }
        if (TextUtils.isEmpty(url)) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            SdkManager.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(offer.getAppKey())) {
                            Toast.makeText(appContext, ResUtils.getString(appContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(appContext, ResUtils.getString(appContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable e) {
                    }
                }
            });

            clicking = false;

            SdkManager.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    if (proxyListener != null) {
                        proxyListener.onEnd();
                    }
                }
            });
            return;
        }
        switch (offer.getType()) {
            case TYPE_APP_STORE:
                openUrl(url, trackingInfo);
                break;
            case TYPE_DEEPLINK:
                // A URL without this prefix counts as a deep link; if such a link fails to open,
                // nothing else is opened, while a failed non-deeplink URL goes to a landing page.
                boolean isDeeplink = url != null && !url.startsWith(StringDecoder.decode("", ""));
                if (!DeepLinkHelper.openDeepLink(appContext, url, isDeeplink)) {
                    if (!isDeeplink) {
                        // load in LandingPage.
                        if (adParams.parentUnit.getLoadCount() == MODE_SECOND) {
                            AdShowConfig adShowConfig = new AdShowConfig();
                            adShowConfig.offer = offer;
                            adShowConfig.adCacheInfo = adParams;
                            adShowConfig.url = url;
                            adShowConfig.clickHandler = offerClickHandler;
                            WebLandPageActivity.start(appContext, adShowConfig);
                        } else {
                            LandingPageLauncher.openUrl(url);
                        }
                    }
                }
                break;
            case TYPE_DOWNLOAD:
                // The host listener may open the URL itself; when it returns false, the in-app
                // WebLandPageActivity shows it instead.
                if (!proxyListener.onOpenUrl(url, offerClickHandler)) {
                    AdShowConfig adShowConfig = new AdShowConfig();
                    adShowConfig.offer = offer;
                    adShowConfig.adCacheInfo = adParams;
                    adShowConfig.url = url;
                    adShowConfig.clickHandler = offerClickHandler;
                    WebLandPageActivity.start(appContext, adShowConfig);
                }
                break;
            case TYPE_WEB:
                LandingPageLauncher.openUrl(url);
                break;
            case TYPE_INTERACTIVE:
                // Interactive offers first try openViaPlugin and fall back to WebLandPageActivity
                // when it returns false.
                if (!openViaPlugin()) {
                    AdShowConfig adShowConfig = new AdShowConfig();
                    adShowConfig.offer = offer;
                    adShowConfig.adCacheInfo = adParams;
                    adShowConfig.url = url;
                    adShowConfig.clickHandler = offerClickHandler;
                    WebLandPageActivity.start(appContext, adShowConfig);
                }
                break;
            default:
                if (adParams.parentUnit.getLoadCount() == MODE_SECOND) {
                    AdShowConfig adShowConfig = new AdShowConfig();
                    adShowConfig.offer = offer;
                    adShowConfig.adCacheInfo = adParams;
                    adShowConfig.url = url;
                    adShowConfig.clickHandler = offerClickHandler;
                    WebLandPageActivity.start(appContext, adShowConfig);
                } else {
                    LandingPageLauncher.openUrl(url);
                }
                break;
        }
        // Every branch of the switch reaches here, so clicking is cleared and onEnd is posted
        // once.
        clicking = false;

        SdkManager.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                if (proxyListener != null) {
                    proxyListener.onEnd();
                }
            }
        });
    }

    /**
     * Handle TYPE_APP_STORE result.
     */
    private void openUrl(String landingPageUrl, TrackingInfo trackingInfo) {
        // When a redirect was followed, OfferClickHelper.handleClick gets the cached response and
        // an OfferJumpHandler first; the URL goes to LandingPageLauncher only when that returns
        // false.
        if (trackingInfo.redirected) {
            if (TextUtils.isEmpty(landingPageUrl)) {
                LandingPageLauncher.openUrl(landingPageUrl);
                return;
            }
            boolean handlerResult = OfferClickHelper.handleClick(appContext, adParams, offer, findCacheEntry(), landingPageUrl, new OfferJumpHandler());
            if (handlerResult) {
                return;
            }
            LandingPageLauncher.openUrl(landingPageUrl);
        } else {
            LandingPageLauncher.openUrl(landingPageUrl);
        }
    }

    /**
     * Returns true only when the package has a launch intent and startActivity does not throw.
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in from handleResult
                // is the application context, not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Lets other classes run the app-id deep link with onlyFailed false.
     */
    public static boolean handleDeepLink(AdClickHandler adClickHandler, TrackingInfo trackingInfo) {
        return adClickHandler.tryDeepLink(trackingInfo, false);
    }

    /**
     * Lets other classes run dispatchClick directly, for example with mode 1 to resolve and cache
     * the URL before a click.
     */
    public static void handleDispatch(AdClickHandler adClickHandler, int mode, TrackingInfo trackingInfo) {
        adClickHandler.dispatchClick(mode, trackingInfo);
    }

    /**
     * Read by handleResult, reset by startClick and set only through cancel.
     */
    public boolean cancelled;

    private void cancel() {
        cancelled = true;
    }

    public AdCacheInfo getAdParams() {
        return adParams;
    }

    /**
     * Entries are keyed by the offer's ad format and name, so handlers for the same offer read and
     * overwrite the same AdResponse.
     */
    private AdResponse findCacheEntry() {
        return OfferCache.getInstance().getEntry(offer.getAdFormat(), offer.getName());
    }

    private void putCacheEntry(AdResponse response) {
        OfferCache.getInstance().putEntry(offer.getAdFormat(), offer.getName(), response);
    }

    public void destroy() {
        // Only sets the flag; posted tasks and network calls still run, but proxyListener stops
        // passing on their callbacks.
        destroyed = true;
    }

    /**
     * A completed click ends with onEnd posted through SdkManager; onResult(true) comes only from
     * a deep link that opened, and onResult(false) only when a deep link was possible but not
     * used.
     */
    public interface ClickCallback {
        void onStart();

        void onSuccess();

        void onEnd();

        void onResult(boolean clickSuccess);

        boolean onOpenUrl(String urlHandler, IOfferClickHandler offerClickHandler);


    }

    /**
     * Holds one resolved redirect and its validity window for reuse across clicks on this handler.
     */
    public static final class RedirectCache {

        public long timestamp;

        public String url;
        public long validityMillis;

        /**
         * Valid while the time since the redirect was cached is at most validityMillis; for
         * example, with a 60000 interval, an entry cached at time t is valid through t + 60000.
         */
        public final boolean isValid() {
            return System.currentTimeMillis() - timestamp <= validityMillis;
        }
    }
}
