/*
 * Fetches a placement's strategy from the server and hands the result to an OfferConfigStore.
 * requestStrategy issues the request through loadStrategy. When the request finishes with a
 * JSONObject, the callback stamps it with the current time, lets the store's matching config
 * update itself from it, then parses a PlacementConfig2 and asks the store to save it.
 * Cancellation, errors and start events are ignored.
 */
package com.anythink.core.ad;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.config2.PlacementInfo;
import com.anythink.core.common.request.Callback;
import com.anythink.core.common.request.ServerRequest;

import java.util.Objects;

import org.json.JSONObject;

import decoder.StringDecoder;

public class PlacementStrategyLoader {
    private static String cachedValue;
    /**
     * May be null, since the constructor does not check it; the callback tests it before each use.
     */
    private final OfferConfigStore manager;

    static {
        cachedValue = StringDecoder.decode("", "");
        cachedValue = "";
    }

    public static String getCachedValue() {
        return cachedValue;
    }

    public PlacementStrategyLoader(OfferConfigStore android) {
        this.manager = android;
    }

    /**
     * Static accessor the anonymous callback uses to reach the store.
     */
    public static OfferConfigStore getManager(PlacementStrategyLoader loader) {
        return loader.manager;
    }

    /**
     * A null placementInfo sends no request.
     */
    public final void requestStrategy(final Context context, final PlacementInfo placementInfo) {
        if (placementInfo == null) {
            return;
        }
        loadStrategy(context, placementInfo, new Callback() {
            @Override
            public final void onLoadCanceled(int requestType) {
            }

            @Override
            public final void onLoadError(int requestType, String s, AdError errorCode) {
            }

            @Override
            public final void onLoadStart(int requestType) {
            }

            @Override
            public final void onLoadFinish(int requestType, Object object) {
                // Any other result type is dropped without saving.
                if (!(object instanceof JSONObject)) {
                    return;
                }
                JSONObject json = (JSONObject) object;
                try {
                    // The timestamp is added before parsing, so the parsed config and any saved
                    // JSON include it.
                    json.put(StringDecoder.decode("", ""), System.currentTimeMillis());
                    // The source value, 0 when absent, selects which config getConfig returns for
                    // this token.
                    int source = json.optInt(StringDecoder.decode("", ""), 0);
                    if (PlacementStrategyLoader.getManager(PlacementStrategyLoader.this) != null) {
                        BaseConfig placementConfig = PlacementStrategyLoader.getManager(PlacementStrategyLoader.this).getConfig(placementInfo.getToken(), source);
                        if (placementConfig != null) {
                            placementConfig.update(json, placementInfo.getToken());
                        }
                    }
                } catch (Throwable exception) {
                    PlacementStrategyLoader.getCachedValue();
                    StringDecoder.decode("", "");
                    exception.getMessage();
                }

                // Parsing runs even when the update above threw, so a failed update does not stop
                // the save.
                PlacementConfig2 config = PlacementConfig2.parse(placementInfo.getToken(), json);
                if (PlacementStrategyLoader.getManager(PlacementStrategyLoader.this) != null && config != null) {
                    PlacementStrategyLoader.getCachedValue();
                    StringDecoder.decode("", "");
                    placementInfo.getToken();
                    StringDecoder.decode("", "");
                    placementInfo.getStatus();
                    StringDecoder.decode("", "");
                    config.getStorageType();
                    // The JSON is handed on only when the config's saveJsonFlag is 1, and null
                    // otherwise. The config's storage type is passed as the last argument.
                    PlacementStrategyLoader.getManager(PlacementStrategyLoader.this).saveStrategy(placementInfo.getToken(), config, config.getSaveJsonFlag() != 1 ? null : json, config.getStorageType());
                }
            }
        });
    }

    public static void loadStrategy(Context context, PlacementInfo placementInfo, Callback callback) {
        StringDecoder.decode("", "");
        Objects.toString(placementInfo);
        // Request type 0 is passed to load, and the callback receives the outcome.
        new ServerRequest(context, placementInfo).load(0, callback);
    }
}
