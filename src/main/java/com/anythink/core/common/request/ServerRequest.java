/*
 * Builds the request for one placement from a PlacementInfo snapshot taken in the constructor.
 * load stamps both wall-clock and elapsed start times before the parent sends the request.
 * getSource adds identity, device, user, placement, header, network-config and readiness fields to
 * the parent's source, then any extra payload as a JSON string. getDeepLink turns getAdId's string
 * into bytes. parseResponse attaches the extras to the response and reports the request timing,
 * while handleFailure reports the error with the network id.
 */
package com.anythink.core.common.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.AdLoadManager;
import com.anythink.core.common.PlacementCache;
import com.anythink.core.common.ReflectionBridge;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.PlacementInfo;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.pricing.NetworkConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

import decoder.StringDecoder;

public class ServerRequest extends HttpLoader {

    private Context context;

    private String unitId;
    private String networkId;
    private String placementKey;

    public Map<String, Object> extras;

    private String sdkVersion;
    private String userAgent;
    private String requestType;


    private Map<String, Object> serverParams;

    private int adType;
    private Map<String, String> headers;
    private JSONObject extraJson = null;

    public long startTimeMillis;
    public long startElapsedMillis;


    /**
     * With a null PlacementInfo every field, including context, stays null or 0; org.json put with
     * a null value removes the key, so those fields are simply left out of the source.
     */
    public ServerRequest(Context context, PlacementInfo t) {

        if (t != null) {
            unitId = t.getTitle();
            placementKey = t.getUrl();
            this.context = context;
            networkId = t.getToken();
            sdkVersion = SdkManager.getInstance().getSdkId();
            // Per-network id from SdkManager, keyed by networkId, so networkId must be set first.
            userAgent = SdkManager.getInstance().getOrGenerateId(networkId);
            requestType = t.getFormat();
            extras = t.getExtras();
            serverParams = t.getMeta();
            adType = t.getStatus();
            headers = t.getHeaders();

            extraJson = t.getPayload();
        }
    }

    @Override
    public final void load(int i, Callback callback) {
        // Both stamps must be taken before super.load, because parseResponse measures from them;
        // the elapsed clock gives a duration that wall-clock changes cannot skew.
        startTimeMillis = System.currentTimeMillis();
        startElapsedMillis = SystemClock.elapsedRealtime();
        super.load(i, callback);
    }

    @Override
    public String getAdFormat() {
        return AdInfoHelper.getInstance().getReportUrl();
    }


    private static String sKey;

    @Override
    public final byte[] getDeepLink() {
        try {
            // Encodes with a decoded charset name; if getBytes throws, getAdId runs a second time
            // and the default charset is used.
            return getAdId().getBytes(StringDecoder.decode("", ""));
        } catch (Exception e) {
            return getAdId().getBytes();
        }
    }

    static {
        sDefaultValue = "";
        sKey = StringDecoder.decode("", "");
        sDefaultValue = StringDecoder.decode("", "");
        sKey = "";
    }


    @Override
    public JSONObject getSource() {
        JSONObject source = super.getSource();
        try {
            source.put(StringDecoder.decode("", ""), unitId);
            source.put(StringDecoder.decode("", ""), networkId);
            source.put(StringDecoder.decode("", ""), userAgent);
            String deviceExtra = DeviceInfo.getExtras();


            source.put(StringDecoder.decode("", ""), deviceExtra);

            // Array produced by ReflectionBridge from the stored context, sent as is.
            JSONArray bootMark = ReflectionBridge.getInstance().invokeGetArray(context);
            source.put(StringDecoder.decode("", ""), bootMark);


            if (SdkManager.getInstance().getListJson() != null) {
                source.put(StringDecoder.decode("", ""), SdkManager.getInstance().getListJson());
            }

            String userName = SdkManager.getInstance().getUserName();
            if (!TextUtils.isEmpty(userName)) {
                source.put(StringDecoder.decode("", ""), userName);
            }

            String userToken = SdkManager.getInstance().getUserToken();
            if (!TextUtils.isEmpty(userToken)) {
                source.put(StringDecoder.decode("", ""), userToken);
            } else {
                // With no stored user token the device id is saved as the token and sent, so later
                // requests take the branch above with the same value.
                SdkManager.getInstance().setUserToken(SdkManager.getInstance().getDeviceId());

                source.put(StringDecoder.decode("", ""), SdkManager.getInstance().getDeviceId());
            }

            // Extras go in as a nested object only when mapToJson yields a non-null result.
            JSONObject json = RequestDataBuilder.mapToJson(extras);
            if (json != null) {
                source.put(StringDecoder.decode("", ""), json);
            }

            if (SdkManager.getInstance().getExHandler() != null) {
                source.put(StringDecoder.decode("", ""), DeviceInfo.getScreenDensity(SdkManager.getInstance().getActivityOrContext()));
            }

            // The debugger config writes its own fields into the source in place.
            if (SdkManager.getInstance().hasDebuggerConfig()) {
                SdkManager.getInstance().getDebuggerConfig().fillRequestParam(source);
            }

            source.put(StringDecoder.decode("", ""), PlacementCache.getInstance().getPlacementIds());

            Object property = null;
            if (serverParams != null) {
                String see = StringDecoder.decode("", "");
                // Only this one decoded key of serverParams is sent, as a string; other entries
                // are ignored here.
                property = serverParams.get(see);
                if (property != null) {
                    source.put(StringDecoder.decode("", ""), property.toString());
                }
            }
            if (headers != null && headers.size() != 0) {
                try {
                    // A non-empty header map goes in as a nested object, and a failure to build it
                    // is ignored.
                    source.put(StringDecoder.decode("", ""), new JSONObject(headers));
                } catch (Throwable e1) {
                }
            }
            source.put(StringDecoder.decode("", ""), adType);
            JSONObject ncConfig = NetworkConfig.getInstance().getConfig(networkId);
            if (ncConfig != null) {
                source.put(StringDecoder.decode("", ""), ncConfig);
            }

            // Sends 2 when AdLoadManager reports the placement for networkId as ready, otherwise
            // 1.
            if (AdLoadManager.getInstance().isPlacementReady(networkId)) {
                source.put(StringDecoder.decode("", ""), 2);
            } else {
                source.put(StringDecoder.decode("", ""), 1);
            }


            // Added only in ADX network mode; otherwise the field is absent, not 0.
            if (ATAdxSetting.getInstance().isAdxNetworkMode(networkId)) {
                source.put(StringDecoder.decode("", ""), 1);
            }


        } catch (JSONException ignored) {
            // A JSONException from any put above returns the fields gathered so far and skips the
            // payload step.
            return source;
        }

        // the extra payload is sent as a JSON string
        try {
            // Each payload key is copied into a fresh object, and the field is added only when at
            // least one key exists; any error leaves the source without it.
            JSONObject ext = new JSONObject();
            JSONObject extra = this.extraJson;
            if (extra != null && extra.length() > 0) {
                Iterator<String> keys = extraJson.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = extraJson.get(k);
                    ext.put(k, v);
                }
            }

            if (ext.length() > 0) {
                source.put(StringDecoder.decode("", ""), ext.toString());
            }
        } catch (Throwable th) {
        }


        return source;
    }


    @Override
    public final JSONObject getLandingUrl() {
        JSONObject landingUrl = super.getLandingUrl();
        try {
            if (SdkManager.getInstance().getExHandler() != null) {
                // Uptime is added only when SdkManager has an ex handler, the same check getSource
                // uses for screen density.
                landingUrl.put(StringDecoder.decode("", ""), DeviceInfo.getUptime());
            }
        } catch (JSONException ignored) {
        }
        return landingUrl;
    }


    @Override
    public final boolean isSuccessCode(int code) {
        return false;
    }


    @Override
    public final String getEcpmLevel() {
        return unitId;
    }

    @Override
    public final Context getSortOrder() {
        return context;
    }

    @Override
    public final String getBidToken() {
        return placementKey;
    }

    @Override
    public Object parseResponse(Object response) {
        try {
            // The response must be a JSONObject; a null or other type ends in the catch, returns
            // null and skips the timing report.
            JSONObject getLandingUrl = (JSONObject) response;
            if (extras != null) {
                // Extras are attached under sDefaultValue, which the static block sets to its
                // decoded key.
                getLandingUrl.put(sDefaultValue, new JSONObject(extras));
            }
            // Reports start and end wall times plus the elapsed duration; a start at elapsed 10000
            // ms and a response at 10450 ms gives 450.
            EventTracker.reportTimeRecord(StringDecoder.decode("", ""),
                    networkId, startTimeMillis, System.currentTimeMillis(), SystemClock.elapsedRealtime() - startElapsedMillis);
            return getLandingUrl;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void handleFailure(AdError adError) {
        // Sends no offer count or extra value, only the platform code, message, report URL and
        // network id.
        EventTracker.reportErrorDetail(StringDecoder.decode("", ""), adError.getPlatformCode(),
                adError.getPlatformMSG(), getAdFormat(), networkId, "", "");
    }

    @Override
    public final void handleError(AdError adError) {
    }

    public static String sDefaultValue;


    @Override
    public final boolean getScene() {
        return true;
    }

    @Override
    public final int getOfferId() {
        return 1;
    }

    @Override
    public final Map<String, Object> getPrice() {
        return null;
    }

    @Override
    public final int isReady() {
        return 63;
    }


    @Override
    public final Map<String, String> getStatus() {
        HashMap<String, String> getStatus = new HashMap<>();
        getStatus.put(android.support.v4.media.f_2.g("", "", getStatus,
                StringDecoder.decode("", ""), "",
                ""),
                StringDecoder.decode("", ""));
        return getStatus;
    }

    /**
     * Adds the network config for networkId when one exists, and leaves any JSONException to the
     * caller.
     */
    private void fillAdxParams(JSONObject source) throws JSONException {
        JSONObject ncConfig = NetworkConfig.getInstance().getConfig(networkId);
        if (ncConfig != null) {
            source.put(StringDecoder.decode("", ""), ncConfig);
        }
    }
}
