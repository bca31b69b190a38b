package com.anythink.core.api;

import android.content.Context;
import android.webkit.GeolocationPermissions;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.listener.OfferJumpListener;

import org.json.JSONObject;

/** An optional extension of the SDK, loaded by reflection when present. */
public interface IExHandler {
    void onApplicationBoot();

    void onAppForegroundStatusChanged(boolean foreground);

    boolean checkDebuggerDevice(Context context, String debuggerId);

    void initDeviceInfo(Context context);

    void cleanExpiredInfo();

    void fillTestDeviceData(JSONObject json, AdConfig config);

    void fillRequestDeviceData(JSONObject json, int requestCase);

    void fillRequestData(JSONObject json, AdConfig config);

    void fillRequestData(JSONObject json, AdConfig config, int requestCase);

    String fillCDataParam(String value);

    void fillDataFetchStatus(Context context, AdOffer offer, AdCacheInfo cacheInfo);

    void fillDataFetchStatus(Context context, ReportEntry entry, AdCacheInfo cacheInfo);

    int checkDataFetchType(AdOffer offer, AdCacheInfo cacheInfo);

    boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    /**
     * Handles the click on an app offer (download, store, or asks through {@code listener} first);
     * {@code onStarted} runs once the offer's app is on its way.
     */
    void handleOfferClick(Context context, AdCacheInfo cacheInfo, AdOffer offer, String downloadConfirmText,
                          String trackingUrl, Runnable onStarted, OfferJumpListener listener);
}
