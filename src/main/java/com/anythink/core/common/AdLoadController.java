package com.anythink.core.common;

import android.support.v4.media.a_2;
import android.support.v4.media.e_2;
import android.support.v4.media.j;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.anythink.core.common.config.AdLoadListener;
import com.anythink.core.common.config.Constants;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdLoadRequest;
import com.anythink.core.common.config2.AdRequest;
import com.anythink.core.common.config2.CacheRecord;
import com.anythink.core.common.device.NetworkLogger;
import com.anythink.core.common.loadtask.LoadConfig;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

// Dispatches load results to the registered listeners and starts follow-up loads
public final class AdLoadController {
    private final String tag = "n";
    private final Object lock = new Object();
    private List<AdLoadListener> listeners;
    public String placementId;
    public String format;
    // Internal callback: forwards the result to every registered listener and then drops it
    private AdLoadListener callback = new AdLoadListener() {
        @Override
        public final void onAdLoaded() {
            synchronized (lock) {
                if (listeners == null) {
                    return;
                }
                Iterator<AdLoadListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    AdLoadListener listener = iterator.next();
                    if (listener != null) {
                        NetworkLogger.logNetworkStatus(placementId, String.valueOf(format),
                                Constants.LogFieldNames.TYPE_LOAD, Constants.LogFieldNames.RESULT_SUCCESS,
                                StringDecoder.decode("", "") + listener.toString()+StringDecoder.decode("", ""));
                        listener.onAdLoaded();
                        iterator.remove();
                    }
                }
            }
        }

        @Override
        public final void onAdLoadFail(AdError adError) {
            synchronized (lock) {
                if (listeners == null) {
                    return;
                }
                Iterator<AdLoadListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    AdLoadListener listener = iterator.next();
                    if (listener != null) {
                        NetworkLogger.logNetworkStatus(placementId, String.valueOf(format),
                                Constants.LogFieldNames.TYPE_LOAD, Constants.LogFieldNames.RESULT_FAIL,
                                StringDecoder.decode("", "") + listener.toString()+StringDecoder.decode("", ""));
                        listener.onAdLoadFail(adError);
                        iterator.remove();
                    }
                }
            }
        }
    };

    public AdLoadController() {
    }

    /**
     * Starts a load for the request's placement when the tracker config allows it
     *
     * @param adRequest : adRequest
     */
    private static void reportBidResult(AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        AdConfig adConfig = e_2.c(j.d());
        if (adConfig != null) {
            if (adConfig.isDebugMode()) {
                String logTag = AdLoadManager.TAG;
                return;
            }
            LoadConfig loadConfig = adConfig.getTrackerConfig();
            if (loadConfig != null) {
                if (loadConfig.getCacheCount() == 2) {
                    if (AdLoadManager.getInstance().isPlacementAvailable(adRequest.getPlacementConfig())) {
                        AdLoadManager.getInstance().loadById(loadConfig, adRequest.getPlacementConfig().getPlacementId());
                    }
                } else {
                    String logTag = AdLoadManager.TAG;

                }
            } else {
                if (AdLoadManager.getInstance().isPlacementAvailable(adRequest.getPlacementConfig())) {
                    AdLoadManager.getInstance().loadById(loadConfig, adRequest.getPlacementConfig().getPlacementId());
                }
            }
        } else {
            String logTag = AdLoadManager.TAG;
        }
    }

    /**
     * Remove an existing listener
     *
     * @param listener : the listener to remove, may be null
     */
    public final void removeListener(AdLoadListener listener) {

        synchronized (lock) {
            if (listeners == null) {
                return;
            }
            listeners.remove(listener);
        }
    }

    /**
     * Registers a listener once; it is notified of the next load result
     *
     * @param listener : listener
     */
    public final void addListener(AdLoadListener listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            if (listener == null) {
                return;
            }
            boolean found = false;
            for (AdLoadListener l : listeners) {
                if (l == listener) {
                    found = true;
                }
            }

            if (!found) {
                listeners.add(listener);
            }
        }
    }

    private void setIds(String id, String index) {
        placementId = id;
        format = index;
    }

    /**
     * 处理加载成功的逻辑, 并调用 AdLoadController#callback#onAdLoaded
     */
    public final void onLoadSuccess(int loadType, AdLoadRequest loadRequest, AdRequest adRequest, int fillType) {
        StringDecoder.decode("", "");
        String requestId = loadRequest.requestId;
        a_2.o("a2yZmaKfmsOXzHzSw8rKm5xxn6PDxYqt1JVvbA==", "1268638b4a0cbfe7b734ba64d0525784",
                "a2yZmaKfmsOXzITc0sufcQ==", "1268638b4a0cbfe7b734ba64d0525784", "a2w=",
                "1268638b4a0cbfe7b734ba64d0525784");
        if (adRequest != null) {
            adRequest.toString();
        }
        ExtrasStore extrasStore = ExtrasStore.getInstance();
        AdStatus status = extrasStore.getAdStatus(placementId, String.valueOf(format));
        PlacementConfig2 placementConfig2;
        if (adRequest != null && fillType != 10) {
            placementConfig2 = adRequest.getPlacementConfig();
            if (placementConfig2 != null) {
                if (placementConfig2.getStrategyType() == 1) {
                    if (loadType == 1) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        adRequest.toString();
                        if (status != null) {
                            status.addCachedAd(new CacheRecord(System.currentTimeMillis(), adRequest.getTimestamp()), placementConfig2);
                        }
                    }
                } else {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    adRequest.toString();
                    if (status != null) {
                        status.addCachedAd(new CacheRecord(System.currentTimeMillis(), adRequest.getTimestamp()), placementConfig2);
                    }
                }
            }
        }

        if (status != null) {
            status.resetLoadState();
        }
        OfferConfigStore configStore = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext());
        PlacementConfig2 placementConfig = configStore.getPlacementConfig(placementId);

        boolean isCacheValid = placementConfig != null && status != null && !ATAdxSetting.getInstance().isAdxNetworkMode(placementId);
        if (isCacheValid) {
            isCacheValid = placementConfig.getStrategyType() == 1 && status.countReadyAds() < placementConfig.getCountLimit();
        }

        callback.onAdLoaded();
        if ((loadRequest.adType != 9) && loadType != 3 && isCacheValid && status != null) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            adRequest.toString();
            AdLoadRequest newRequest = loadRequest.copy();
            newRequest.adType = 9;
            newRequest.adUnit = null;
            newRequest.adSource = null;
            status.startLoad(SdkManager.getInstance().getAppContext(), format, placementId, newRequest, null);
        }

        if (loadType == 1 && status != null && status.cacheStrategy != null) {
            status.cacheStrategy.notifyLoaded();
        }

        if (!loadRequest.isSpecialType()) {

            boolean fallback = false;
            PlacementConfig2 pc = null;
            if (adRequest == null) {
                if (loadType == 3) {
                    fallback = true;
                }
            } else {
                fallback = adRequest.isFallbackEnabled();
            }

            if (fallback) {
                OfferConfigStore ocs = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext());
                pc = ocs.getPlacementConfig(placementId);
                if (pc == null) {
                    // 没有可用的placementConfig 有一个默认的
                    pc = ocs.getDefaultConfig(placementId);
                }
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                String scStr = pc == null ? StringDecoder.decode("", "") : pc.getSourceCount() + "";
                Objects.toString(scStr);
                StringDecoder.decode("", "");
                if (pc != null) {
                    pc.isWaterfallEnabled();
                }
                fallback = pc != null && pc.isWaterfallEnabled();
            }
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            if (fallback) {
                int adType = pc.isBidding() ? 13 : 14;
                final AdStatus adStatus = AdStatus.getInstance(loadRequest.getContext(), placementId, format);
                AdLoadRequest regularRequest = loadRequest.copy();
                regularRequest.adType = adType;
                regularRequest.adUnit = null;
                regularRequest.adSource = null;
                adStatus.startLoad(loadRequest.getContext(), format, placementId, regularRequest, null);
            }
        }

        reportBidResult(adRequest);
    }

    /**
     * Handle load error
     *
     * @param er : the load error
     */
    public final void onLoadFailure(int loadType, final AdLoadRequest loadRequest, AdRequest adRequest, AdError er) {
        ExtrasStore extrasStore = ExtrasStore.getInstance();
        final AdStatus adStatus = extrasStore.getAdStatus(placementId, String.valueOf(format));

        StringDecoder.decode("", "");
        String requestId = loadRequest.requestId;
        a_2.o("a2yZmaKfmsOXzHzSw8qrmMujbW7O0JeYuKmll29x", "1268638b4a0cbfe7b734ba64d0525784",
                "a2yZmaKfmsOXzHbEy9K5sNKcbW4=", "1268638b4a0cbfe7b734ba64d0525784", "a2w=",
                "1268638b4a0cbfe7b734ba64d0525784");
        if (adRequest != null) {
            adRequest.toString();
        }

        if (adRequest != null && loadType == 2 && adRequest.isValid()) {
            if (adStatus != null && !ExtrasStore.getInstance().isPending(placementId)) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                adRequest.toString();
                // Retry the load after the request's delay
                SdkManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        AdLoadRequest newRequest = loadRequest.copy();
                        newRequest.adType = 8;
                        newRequest.adUnit = null;
                        newRequest.adSource = null;
                        adStatus.startLoad(SdkManager.getInstance().getAppContext(), format, placementId, newRequest, null);
                    }
                }, adRequest.getDelayMillis());
            }
        } else {
            e_2.h("a2yonaeondWoqpSdnA==", "1268638b4a0cbfe7b734ba64d0525784",
                    "a2yZmaKfmsOXzHzSw8qrmMujbW7O0JeYuKmll29x", "1268638b4a0cbfe7b734ba64d0525784",
                    "a2ykp4iYjNStm2rGw9LRmcOannrDyqKI3aCabG8=", "1268638b4a0cbfe7b734ba64d0525784"
                    , "a2w=", "1268638b4a0cbfe7b734ba64d0525784");
            if (adRequest != null) {
                adRequest.toString();
            }
            if (loadType != 3 && adStatus != null) {
                adStatus.markLoadStarted();
            }
            callback.onAdLoadFail(er);
        }
        if (adStatus != null) {
            adStatus.onAutoLoadFailed(er);
        }
        if (loadType != 2 && ATSDK.isNetworkLogDebug()) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            er.printStackTrace();
        }

        reportBidResult(adRequest);
    }

    private boolean isCacheValid(AdStatus status) {
        OfferConfigStore configStore = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext());
        PlacementConfig2 placementConfig = configStore.getPlacementConfig(placementId);
        if (placementConfig != null && status != null) {
            if (ATAdxSetting.getInstance().isAdxNetworkMode(placementId)) {
                return false;
            }
            return placementConfig.getStrategyType() == 1 && status.countReadyAds() < placementConfig.getCountLimit();
        } else {
            return false;
        }
    }

    private void dispatchFallback(int loadType, AdLoadRequest loadRequest, AdRequest adRequest) {

        if (loadRequest == null) {
            return;
        }

        if (loadRequest.isSpecialType()) {
            return;
        }

        boolean fallback = false;
        PlacementConfig2 pc = null;
        if (adRequest == null) {
            if (loadType == 3) {
                fallback = true;
            }
        } else {
            fallback = adRequest.isFallbackEnabled();
        }

        if (fallback) {
            OfferConfigStore ocs = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext());
            pc = ocs.getPlacementConfig(placementId);
            if (pc == null) {
                // 没有可用的placementConfig 有一个默认的
                pc = ocs.getDefaultConfig(placementId);
            }
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            String scStr = pc == null ? StringDecoder.decode("", "") : pc.getSourceCount() + "";
            Objects.toString(scStr);
            StringDecoder.decode("", "");
            if (pc != null) {
                pc.isWaterfallEnabled();
            }
            fallback = pc != null && pc.isWaterfallEnabled();
        }
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        if (fallback) {
            int adType = pc.isBidding() ? 13 : 14;
            final AdStatus adStatus = AdStatus.getInstance(loadRequest.getContext(), placementId, format);
            AdLoadRequest regularRequest = loadRequest.copy();
            regularRequest.adType = adType;
            regularRequest.adUnit = null;
            regularRequest.adSource = null;
            adStatus.startLoad(loadRequest.getContext(), format, placementId, regularRequest, null);
        }
    }
}
