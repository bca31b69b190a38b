/*
 * Runs one splash ad slot through loading and showing. The load path checks the countdown, the
 * computed splash size and the web environment, then configures a single SplashLoader. The show
 * path finds a cached campaign, wraps the show listener in a SplashShowDispatcher, and polls until
 * the campaign is ready. It then moves the shared MBSplashView into the developer container and
 * hands both to SplashRenderer. Activity-based entry points resolve a container from the
 * activity's content view and delegate to the container-based ones. The requesting flag, checked
 * and set under stateLock, turns away further loads and is cleared only through setRequesting.
 */
package com.mbridge.msdk.splash.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ViewUtils;
import com.mbridge.msdk.mbsignalcommon.webEnvCheck.WebEnvChecker;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.ZoomOutTypeEnum;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.AdSettings;
import com.mbridge.msdk.settings.SettingsRequester;
import com.mbridge.msdk.splash.loader.SplashCampaignCache;
import com.mbridge.msdk.splash.loader.SplashLoader;
import com.mbridge.msdk.splash.loader.SplashRenderer;
import com.mbridge.msdk.splash.view.BaseSplashPopView;
import com.mbridge.msdk.splash.view.MBSplashPopView;
import com.mbridge.msdk.splash.view.MBSplashView;

public final class SplashAdController {
    private static String TAG = a3.a_2.o("", "");
    private SplashLoader loader;
    private Activity activity;
    private long timeoutSeconds;
    private SplashLoadDispatcher loadListener;
    private MBSplashShowListener showListener;
    private SplashShowDispatcher showCallback;
    private SplashRenderer renderer;
    private ViewGroup containerView;
    private MBridgeIds mbridgeIds;
    private boolean keepAlive;
    private boolean skipEnabled;
    /**
     * Both requestAdInternal and showAdInContainer reject values outside 2..10, so the default of
     * 5 passes and 1 or 11 fails.
     */
    private int countDownSeconds = 5;
    private String unitId;
    private String placementId;
    /**
     * SplashShowDispatcher sets this to true on show success and to false on show error or
     * dismiss; getBidToken and getBidExtra use it to choose between renderer and loader.
     */
    public boolean useRenderer = false;
    private SettingsRequester settings;
    private MBSplashView splashView;
    private AdSettings adConfig;
    /**
     * Read by computeSplashSize: 1 takes the icon's right value off the width, 2 takes its top
     * value off the height, and any other value leaves the size untouched.
     */
    private int layoutType = 1;
    /**
     * Both sizes start at the full screen; computeSplashSize sets both to 0 to mark an icon area
     * that is too large, which later fails loads and shows.
     */
    private int splashHeight = DeviceUtils.getScreenHeight(SdkController.getInstance().getContext());
    private int splashWidth = DeviceUtils.getScreenWidth(SdkController.getInstance().getContext());
    /**
     * Set by showAdInContainer and loadAdInContainer; showCampaign refuses to show without it, and
     * showWhenReady attaches splashView to it.
     */
    private ViewGroup devContainer;
    private CampaignEx campaign;
    private View iconView;
    private MBSplashPopView popView;
    /**
     * Guards only the check-and-set of requesting in requestAdInternal, so two concurrent loads
     * cannot both pass.
     */
    private Object stateLock = new Object();
    private Object resourceLock = new Object();
    private boolean requesting;
    /**
     * Set by startCountDown and cleared by onPlayFinish; onPause and onResume touch the pop view's
     * countdown only while this is true.
     */
    private boolean countingDown = false;

    /**
     * An empty unit id is stored as "", but MBridgeIds gets the raw argument. Renderer and view
     * use the activity when one is given, otherwise the SDK application context.
     */
    public SplashAdController(Activity mActivity, String mUnitId, String mPlacementId) {
        unitId = TextUtils.isEmpty(mUnitId) ? "" : mUnitId;
        placementId = mPlacementId;
        mbridgeIds = new MBridgeIds(mPlacementId, mUnitId);
        activity = mActivity;
        if (renderer == null) {
            if (mActivity != null) {
                renderer = new SplashRenderer(mActivity, unitId, placementId);
            } else {
                renderer = new SplashRenderer(SdkController.getInstance().getContext(), unitId, placementId);

            }
        }
        if (splashView == null) {
            if (mActivity != null) {
                splashView = new MBSplashView(mActivity);
            } else {
                splashView = new MBSplashView(SdkController.getInstance().getContext());
            }
        }
        if (settings == null) {
            settings = new SettingsRequester();
        }
        // Issued once per controller, at construction, using the SDK's app id and key for this
        // placement.
        settings.requestAdSettings(SdkController.getInstance().getContext(), SdkController.getInstance().getAppId(),
                SdkController.getInstance().getAppKey(), placementId);
    }

    /**
     * Static entry used by the delayed retry in showWhenReady to re-enter the private method on
     * the same controller.
     */
    public static void delegateShow(SplashAdController target, CampaignEx ad, int retryCount, boolean isFill) {
        target.showWhenReady(ad, retryCount, isFill);
    }

    public long getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public int getCountDownSeconds() {
        return countDownSeconds;
    }


    /**
     * The source follows useRenderer: after a successful show the renderer answers, otherwise the
     * loader; "" when that source is null.
     */
    public String getBidToken() {
        if (!useRenderer) {
            if (loader != null) {
                return loader.getBidToken();
            }
        } else {
            if (renderer != null) {
                return renderer.getBidToken();
            }
        }
        return "";
    }


    public String getBidExtra() {
        if (!useRenderer) {
            if (loader != null) {
                return loader.getBidExtra();
            }
        } else {
            if (renderer != null) {
                return renderer.getBidExtra();
            }
        }
        return "";
    }


    public void startCountDown() {
        countingDown = true;
        if (popView != null) {
            popView.startCountDown();
        }
    }


    /**
     * Clearing countingDown first stops onResume and onPause from driving the pop view's countdown
     * after it has been released here.
     */
    public void onPlayFinish() {
        countingDown = false;
        if (showListener != null) {
            showListener.onZoomOutPlayFinish(new MBridgeIds(placementId, unitId));
        }
        if (popView != null) {
            popView.release();
        }
    }

    public void onResume() {
        if (renderer != null) {
            renderer.onResume();
        }
        if (popView != null && countingDown) {
            popView.reStartCountDown();
        }
    }

    public void onPause() {
        if (renderer != null) {
            renderer.onPause();
        }
        if (popView != null && countingDown) {
            popView.pauseCountDown();
        }
    }

    /**
     * Drops the campaign, listeners and activity and releases loader and renderer. Afterwards load
     * failures go unreported until setLoadListener builds a new dispatcher.
     */
    public void release() {
        campaign = null;
        if (null != showListener) {
            showListener = null;
        }
        if (null != loadListener) {
            loadListener = null;
        }
        if (null != showCallback) {
            showCallback = null;
        }
        if (loader != null) {
            loader.release();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (activity != null) {
            activity = null;
        }
    }

    public void setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
    }


    /**
     * Target type 1 marks a load without a container; loadAdInContainer uses 2.
     */
    public void loadAd(String bid) {
        requestAdInternal(bid, 1);
    }


    /**
     * True when SplashCampaignCache finds a campaign for the token under the current skip and
     * countdown settings; no container is attached here.
     */
    public boolean isAdReady(String token) {
        return SplashCampaignCache.findCampaign(splashView, placementId, unitId, token, skipEnabled, countDownSeconds, false, true) != null;
    }


    /**
     * A null or finishing activity, or a missing content view, is reported as a show failure;
     * otherwise the resolved view becomes the container.
     */
    public void showAd(final String bid, Activity cont) {
        ViewGroup content = findContentView(cont);
        if (content == null) {
            if (showListener != null) {
                showListener.onShowFailed(mbridgeIds, a3.a_2.o("", ""));
            }
            return;
        }
        showAdInContainer(bid, content);
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Same resolution as showAd, but failure is reported to the load listener as error 880036 with
     * target type 1.
     */
    public void loadAdInActivity(final String bid, Activity cont) {
        ViewGroup content = findContentView(cont);
        if (content == null) {
            if (loadListener != null) {
                MBridgeError error = new MBridgeError(880036);
                loadListener.onLoadFailed(error, 1);
            }
            return;
        }
        loadAdInContainer(bid, content);
    }


    /**
     * Like showAd, but the chosen container then goes through showValidatedAd, which also rejects
     * an empty bid.
     */
    public void showAdIfValid(final String bid, Activity cont) {
        ViewGroup content = findContentView(cont);
        if (content == null) {
            if (showListener != null) {
                showListener.onShowFailed(mbridgeIds, a3.a_2.o("", ""));
            }
            return;
        }
        showValidatedAd(bid, content);
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setTimeoutSeconds(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * A new SplashShowDispatcher is built for each show, so callbacks refer to this campaign. Size
     * is checked before countdown, and the retry count taken from adConfig.getRetryDelay() sets
     * how many extra readiness polls showWhenReady makes.
     */
    public void showAdInContainer(final String bid, ViewGroup container) {
        devContainer = container;
        if (splashView != null) {
            splashView.setDevContainer(container);
        }
        final CampaignEx ad = SplashCampaignCache.findCampaign(splashView, placementId, unitId, bid, skipEnabled, countDownSeconds, true, false);
        if (ad != null) {
            if (adConfig == null) {
                adConfig = ConfigCache.getInstance().getSettingOrDefault(SdkController.getInstance().getAppId(), placementId);
            }
            showCallback = new SplashShowDispatcher(this, showListener, ad);
            // Zero here means computeSplashSize judged the icon area too large.
            if (splashHeight != 0 && splashWidth != 0) {
                if (countDownSeconds >= 2 && countDownSeconds <= 10) {
                    // isFill is false, so showCampaign keeps the dispatcher built above. For
                    // example, a retry count of 3 gives one check plus up to 3 delayed re-checks
                    // before the show error.
                    showCampaign(ad, adConfig.getRetryDelay(), false);
                } else {
                    showCallback.onShowError(mbridgeIds, a3.a_2.o("", "") + countDownSeconds);
                }

            } else {
                showCallback.onShowError(mbridgeIds, a3.a_2.o("", ""));
            }
        } else {
            if (showListener != null) {
                showListener.onShowFailed(mbridgeIds, a3.a_2.o("", ""));
            }
        }
    }

    /**
     * The dispatcher is created only once and keeps the token from the last load; later calls only
     * swap the app listener it wraps.
     */
    public void setLoadListener(MBSplashLoadListener listener) {
        if (loadListener == null) {
            loadListener = new SplashLoadDispatcher(this, mbridgeIds);
        }
        loadListener.setListener(listener);
    }

    public void showValidatedAd(String bid, ViewGroup container) {
        if (TextUtils.isEmpty(bid)) {
            if (showListener != null) {
                showListener.onShowFailed(mbridgeIds, a3.a_2.o("", ""));
            }
        } else {
            showAdInContainer(bid, container);
        }
    }

    /**
     * Records the container before loading so the later show can attach the view without a second
     * container argument.
     */
    public void loadAdInContainer(String bid, ViewGroup container) {
        devContainer = container;
        if (splashView != null) {
            splashView.setDevContainer(container);
        }
        requestAdInternal(bid, 2);
    }

    public void setShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    /**
     * Error 880035 is the empty-bid failure; the same code is used by loadAdCheckedInContainer.
     */
    public void loadAdChecked(String bid) {
        if (TextUtils.isEmpty(bid)) {
            if (loadListener != null) {
                MBridgeError error = new MBridgeError(880035);
                loadListener.onLoadFailed(error, 1);
            }
        } else {
            requestAdInternal(bid, 1);
        }
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public void setCountDownSeconds(int countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }


    /**
     * Precondition: devContainer is set, which showCampaign checks. When ready, the container is
     * stretched to match its parent, the renderer gets the current countdown, container and
     * dispatcher, and splashView is moved into the container before rendering.
     */
    private void showWhenReady(final CampaignEx ad, final int retryCount, final boolean isFill) {
        if (!SplashCampaignCache.isCampaignReady(splashView, ad)) {
            // Not ready yet: check again shortly while retries remain
            if (retryCount > 0) {
                // Polls on the renderer's handler after 1 ms, decrementing the count each time;
                // when it reaches 0 the dispatcher reports the show error.
                renderer.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delegateShow(SplashAdController.this, ad, retryCount - 1, isFill);
                    }
                }, 1);
            } else {
                if (showCallback != null) {
                    showCallback.onShowError(mbridgeIds, a3.a_2.o("", ""));
                }
            }
            return;
        }
        // Clicks on the splash are enabled only once a show proceeds.
        setClickAllowed(true);
        ViewGroup.LayoutParams params = devContainer.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        devContainer.setLayoutParams(params);
        // Clears any previous content so the splash view is the container's only child.
        devContainer.removeAllViews();
        renderer.setCountDownSeconds(countDownSeconds);
        renderer.setContainerView(containerView);
        renderer.setShowCallback(showCallback);
        Logger2.debug(TAG, a3.a_2.o("", ""));
        if (devContainer != null) {
            devContainer.removeAllViews();
            // An Android view may have only one parent, and addView throws if it still has one, so
            // the view is first detached from any earlier container.
            ViewUtils.removeFromParent(splashView);
            devContainer.addView(splashView);
        }
        renderer.setSkipEnabled(skipEnabled);
        renderer.show(ad, splashView);
    }

    /**
     * Same container resolution as loadAdInActivity, then the empty-bid check of
     * loadAdCheckedInContainer.
     */
    public void loadAdCheckedInActivity(String bid, Activity cont) {
        ViewGroup content = findContentView(cont);
        if (content == null) {
            if (loadListener != null) {
                MBridgeError error = new MBridgeError(880036);
                loadListener.onLoadFailed(error, 1);
            }
            return;
        }
        loadAdCheckedInContainer(bid, content);
    }

    public void setClickAllowed(boolean allow) {
        if (splashView != null) {
            splashView.setAllowClickSplash(allow);
        }
    }

    public void loadAdCheckedInContainer(String bid, ViewGroup container) {
        if (TextUtils.isEmpty(bid)) {
            if (loadListener != null) {
                MBridgeError error = new MBridgeError(880035);
                loadListener.onLoadFailed(error, 1);
            }
        } else {
            loadAdInContainer(bid, container);
        }
    }

    /**
     * Argument order is swapped on purpose to match computeSplashSize(top, right).
     */
    public void updateSizeFromScreen(final int right, final int top) {
        computeSplashSize(top, right);
    }

    /**
     * With isFill and a non-null ad, the dispatcher and config are rebuilt for that ad. The
     * campaign is stored so createPopView can pass it to the pop view.
     */
    public void showCampaign(CampaignEx ad, int retryCount, boolean isFill) {
        if (ad != null && isFill) {
            if (adConfig == null) {
                adConfig = ConfigCache.getInstance().getSettingOrDefault(SdkController.getInstance().getAppId(), placementId);
            }
            showCallback = new SplashShowDispatcher(this, showListener, ad);
        }
        ViewGroup container = devContainer;
        if (container == null) {
            if (showCallback != null) {
                showCallback.onShowError(mbridgeIds, a3.a_2.o("", ""));
            }
            return;
        }
        if (renderer == null) {
            renderer = new SplashRenderer(container.getContext(), unitId, placementId);
        }
        campaign = ad;
        showWhenReady(ad, retryCount, isFill);
    }

    /**
     * The reserved area must be at most a quarter of the screen. For a 1080-wide screen in layout
     * 1, right=200 passes (1080 >= 800) and gives width 880 at full height, while right=300 fails
     * (1080 < 1200) and zeroes both sizes. In layout 2, a 1920-high screen with top=400 gives
     * height 1520.
     */
    private void computeSplashSize(int top, int right) {
        int height = DeviceUtils.getScreenHeight(SdkController.getInstance().getContext());
        int width = DeviceUtils.getScreenWidth(SdkController.getInstance().getContext());
        if (layoutType == 1) {
            if (width >= right * 4) {
                splashWidth = width - right;
                splashHeight = height;
            } else {
                splashHeight = splashWidth = 0;
            }

        } else if (layoutType == 2) {
            if (height >= top * 4) {
                splashHeight = height - top;
                splashWidth = width;
            } else {
                splashHeight = splashWidth = 0;
            }
        }
    }

    /**
     * The flag is taken first, then the checks run in order: countdown range (880037), non-zero
     * size (880028), web environment (880029). Only after these does the loader get configured and
     * started.
     */
    private void requestAdInternal(final String bid, int targetType) {
        synchronized (stateLock) {
            if (requesting) {
                if (loadListener != null) {
                    loadListener.onLoadFailed(new MBridgeError(880016, a3.a_2.o("", "")), targetType);
                    requesting = true;
                }
                return;
            }
            requesting = true;
        }

        if (countDownSeconds < 2 || countDownSeconds > 10) {
            if (loadListener != null) {
                MBridgeError error = new MBridgeError(880037);
                error.setMessage(a3.a_2.o("", ""));
                loadListener.onLoadFailed(error, targetType);
            }
            return;
        }

        if (splashHeight == 0 || splashWidth == 0) {
            if (loadListener != null) {
                MBridgeError error = new MBridgeError(880028);
                loadListener.onLoadFailed(error, targetType);
            }
            return;
        }

        boolean webviewAvailable = false;
        // An exception from the environment check counts as the web environment not being
        // available.
        try {
            webviewAvailable = WebEnvChecker.isWebEnvReady(SdkController.getInstance().getContext());
        } catch (Exception e) {
            //ignored
        }

        if (!webviewAvailable) {
            if (loadListener != null) {
                MBridgeError error = new MBridgeError(880029);
                loadListener.onLoadFailed(error, targetType);
            }
            return;
        }

        // Clears the view's resource and load state before a new load so earlier results do not
        // carry over.
        splashView.clearResState();

        adConfig = ConfigCache.getInstance().getSettingOrDefault(SdkController.getInstance().getAppId(), placementId);


        // The loader is built once, so the timeout is fixed at the first load: 5 seconds becomes
        // 5000 ms, and later setTimeoutSeconds calls do not reach it.
        if (loader == null) {
            loader = new SplashLoader(placementId, unitId, timeoutSeconds * 1000);
        }
        // The bid is stored on the dispatcher before it is attached as the loader's listener.
        if (loadListener != null) {
            loadListener.setToken(bid);
            loader.setSplashListener(loadListener);
        }
        splashView.resetLoadState();
        loader.setAdCategory(countDownSeconds);
        loader.setSplashView(splashView);
        loader.setConfig(adConfig);
        loader.setSize(splashWidth, splashHeight);
        loader.setBidding(skipEnabled);
        loader.setPageType(layoutType);
        // The target type is passed on: 1 for a plain load, 2 for a load into a container.
        loader.load2(bid, targetType);
    }

    /**
     * The icon's layout height and width are used as the top and right reservation for
     * computeSplashSize, so params must be non-null whenever iconView is. A null icon leaves the
     * size as it was.
     */
    public void setIconView(View iconView, RelativeLayout.LayoutParams params) {
        this.iconView = iconView;
        if (iconView != null) {
            computeSplashSize(params.height, params.width);
            if (splashView != null) {
                splashView.setIconVg(iconView, params);
            }
        }
    }

    /**
     * Uses the campaign from the last showCampaign and the current dispatcher. The view is kept so
     * that startCountDown, onPause and onResume can reach its countdown.
     */
    public ViewGroup createPopView(ZoomOutTypeEnum zoomOutType) {
        int type = zoomOutType.getIndex();
        BaseSplashPopView.PopViewConfig params = new BaseSplashPopView.PopViewConfig(unitId, placementId, type, campaign);

        popView = new MBSplashPopView(SdkController.getInstance().getContext(), params, showCallback);
        return popView;

    }

    /**
     * Returns the first child of android.R.id.content, which is null when that view has no
     * children, so callers report a failure. If reading the child throws, the content view itself
     * is returned. A null or finishing activity yields null.
     */
    private ViewGroup findContentView(Activity cont) {
        if (cont != null && cont.isFinishing()) {
            cont = null;
        }
        if (cont == null) {
            Logger2.error(TAG, a3.a_2.o("", ""));
            return null;
        } else {
            ViewGroup content = null;
            try {
                Window window = cont.getWindow();
                View decorView = window.getDecorView();
                content = decorView.findViewById(android.R.id.content);
                try {
                    return (ViewGroup) content.getChildAt(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return content;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return content;
        }
    }

    /**
     * Any throwable from applying the padding is logged at debug level and not rethrown.
     */
    public void applyNotchPadding(int left, int right, int top, int bottom) {
        try {
            if (splashView != null) {
                splashView.setNotchPadding(left, right, top, bottom);
            }
        } catch (Throwable e) {
            Logger2.debug(TAG, e.getMessage());
        }
    }

}
