/*
 * Reports an offer's revenue to the Adjust and AppsFlyer attribution SDKs, driven by the placement
 * JSON that OfferConfigStore holds for the offer's request id. trackAttribution parses that JSON
 * and sends an Adjust revenue event when one sub-object carries a non-empty token. It sends an
 * AppsFlyer event with offer fields when another sub-object exists, so either, both or neither
 * event may fire. Every failure, from JSON parsing to the SDK calls, is swallowed, so callers
 * never see an error. The static tracking methods use no state from the singleton instance.
 */
package com.anythink.core.common;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.OfferInfo;
import com.appsflyer.AppsFlyerLib;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttributionTracker {
    private static volatile AttributionTracker instance;
    private final String firstKey = StringDecoder.decode("", "");
    private final String secondKey = StringDecoder.decode("", "");

    private AttributionTracker() {
    }

    public static AttributionTracker getInstance() {
        if (instance == null) {
            synchronized (AttributionTracker.class) {
                if (instance == null) {
                    instance = new AttributionTracker();
                }
            }
        }
        return instance;
    }

    public static void trackAttribution(OfferInfo offer) {
        if (offer == null) {
            return;
        }
        try {
            OfferConfigStore store = OfferConfigStore.getInstance(SdkManager.getInstance().getActivityOrContext());
            // The placement is looked up by the offer's request id, and a null placement means
            // nothing is sent.
            PlacementConfig2 placement = store.getPlacementConfig(offer.getRequestId());
            if (placement != null) {
                String json = placement.getJsonConfig();
                // Null or empty JSON ends the call before parsing, so no JSONException is raised
                // for it.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                JSONObject root = new JSONObject(json);

                JSONObject adjustConfig = root.optJSONObject(StringDecoder.decode("", ""));
                if (adjustConfig != null) {
                    String token = adjustConfig.optString(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(token)) {
                        String currency = "USD";
                        // The payout is divided by 1000 for Adjust, so a payout of 2500 is
                        // reported as 2.5 in USD, with the app id used as the order id.
                        double revenue = offer.getPayout() / 1000.0;
                        String orderId = offer.getAppId();
                        trackAdjustEvent(token, revenue, currency, orderId);
                    }
                }

                JSONObject appsflyerConfig = root.optJSONObject(StringDecoder.decode("", ""));
                if (appsflyerConfig != null) {
                    // A missing type key reads as 0, which keeps the scaled price. Only type 2
                    // sends the raw payout, for example 2500 instead of 2.5.
                    int revenueType = appsflyerConfig.optInt(StringDecoder.decode("", ""));
                    Map<String, Object> eventData = new HashMap<>();
                    eventData.put(StringDecoder.decode("", ""), offer.getAppId());
                    eventData.put(StringDecoder.decode("", ""), offer.getRequestId());
                    eventData.put(StringDecoder.decode("", ""), offer.getNetworkFirmId());
                    double price = offer.getPayout() / 1000d;
                    if (revenueType == 2) {
                        price = offer.getPayout();
                    }
                    eventData.put(StringDecoder.decode("", ""), price);
                    // This last entry pairs two decoded constants rather than an offer field.
                    eventData.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                    // The event goes out through the SDK manager's activity or context under a
                    // decoded event name, with the map built above as its values.
                    AppsFlyerLib.getInstance().trackEvent(SdkManager.getInstance().getActivityOrContext(), StringDecoder.decode("", ""), eventData);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Builds one Adjust event from the token, sets revenue, currency and order id, and tracks it.
     * Exceptions thrown by the Adjust SDK are swallowed.
     */
    private static void trackAdjustEvent(final String token, final double revenue, final String currency, final String orderId) {
        try {
            AdjustEvent event = new AdjustEvent(token);
            event.setRevenue(revenue, currency);
            event.setOrderId(orderId);
            Adjust.trackEvent(event);
        } catch (Throwable ignore) {
        }
    }
}
