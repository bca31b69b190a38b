/*
 * Builds the body of an ad request on top of HttpLoader from network, placement, device and SDK
 * state. The constructor fixes the ids and an encoded copy of the offer list. applyRequestInfo
 * then encodes caller-supplied identifiers into fields. getSource and getLandingUrl extend the
 * superclass JSON objects, and getAdId serializes both, encodes them and merges them with the
 * stored fields into one JSON string that getDeepLink turns into bytes. requestMode gates several
 * extras: only MODE_DEFAULT sends broadcast events and the identifier fields, so applyRequestInfo
 * must run before getAdId for those fields to appear.
 */
package com.anythink.core.bidding.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.anythink.core.common.BroadcastEventManager;
import com.anythink.core.common.PlacementCache;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.request.HttpLoader;
import com.anythink.core.common.request.RequestDataBuilder;
import com.anythink.core.pricing.NetworkConfig;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overrides below the body methods return fixed values or do nothing; only getAdId,
 * getDeepLink, getSource, getLandingUrl, getStatus and parseResponse carry logic.
 */
public class AdRequestPayload extends HttpLoader {
    public static String EX_PKG_KEY = "ex_pkg";
    private static String staticValue = StringDecoder.decode("", "");
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_BIDDING = 1;
    /**
     * Every branch compares against MODE_DEFAULT alone, so any value other than 0 behaves like
     * MODE_BIDDING.
     */
    private int requestMode = 0;
    public String placementId;
    public String unitId;
    public int apiVersion;
    public int adType;
    public String requestId;
    public String appKey;
    public int priority;
    public String bundleId;
    public String deviceId;
    public String oaid;
    public String userAgent;
    public String networkId;

    /**
     * Keys used only in the map that getAdId builds; each is computed once per instance.
     */
    private final String bodyKey = StringDecoder.decode("", "");
    private final String unitIdKey = StringDecoder.decode("", "");
    private final String requestIdKey = StringDecoder.decode("", "");
    private final String appKeyName = StringDecoder.decode("", "");
    private final String bundleKey = StringDecoder.decode("", "");
    private final String priorityKey = StringDecoder.decode("", "");
    private final String deviceIdKey = StringDecoder.decode("", "");
    private final String oaidKey = StringDecoder.decode("", "");
    private final String userAgentKey = StringDecoder.decode("", "");
    private final String adxModeKey = StringDecoder.decode("", "");
    private final String adSourceKey = StringDecoder.decode("", "");
    private final String extInfoKey = StringDecoder.decode("", "");
    private final String extraParamsKey = StringDecoder.decode("", "");
    static {
        // Replaces the field initializer's value at class load; the field is public and not final,
        // so other code can still reassign it.
        EX_PKG_KEY = StringDecoder.decode("", "");
        staticValue = "";
    }

    public String adSource;
    public String gaid;
    public String extInfo;
    /**
     * Holds the same JSONObject as the ReportData passed to applyRequestInfo, not a copy, so later
     * edits to it show up in the ADX part of getSource.
     */
    public JSONObject extraParams;
    public String offersHash;
    /**
     * Stays 0 when no placement config is given, which keeps getSource from adding network config
     * data.
     */
    private int networkFirmId = 0;

    /**
     * offers must be non-null or the loop throws; a null placementConfig leaves apiVersion, adType
     * and networkFirmId at 0.
     */
    public AdRequestPayload(String unitId, String networkId, String placementId, List<JSONObject> offers, int requestMode, PlacementConfig2 placementConfig) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.networkId = networkId;
        this.requestMode = requestMode;
        JSONArray jsonArray = new JSONArray();
        // Offer order is kept, so offers A then B encode "[A,B]" and give a different offersHash
        // than B then A.
        for (JSONObject offer : offers) {
            jsonArray.put(offer);
        }
        this.offersHash = ActionNameCodec.encode(jsonArray.toString().getBytes());
        if (placementConfig != null) {
            this.apiVersion = placementConfig.getApiVersion();
            this.adType = placementConfig.getAdType();
            this.networkFirmId = placementConfig.getNetworkFirmId();
        }
    }

    /**
     * Writes the same priority field that applyRequestInfo sets and that getAdId sends only when
     * positive.
     */
    private void setSortOrder(int i) {
        priority = i;
    }

    /**
     * info must be non-null. Most strings are stored only when non-empty and not equal to a fixed
     * sentinel; a skipped value leaves the field as it was, so a second call keeps earlier values
     * for those fields.
     */
    public final void applyRequestInfo(ReportData info) {
        if (info.requestId != null) {
            requestId = ActionNameCodec.encode(info.requestId.getBytes());
        }
        // Copied as is, so 0 or a negative value is kept and later left out of the body.
        priority = info.priority;

        if (!TextUtils.isEmpty(info.appKey) && !TextUtils.equals(StringDecoder.decode("", ""), info.appKey)) {
            this.appKey = ActionNameCodec.encode(info.appKey.getBytes());
        }
        if (!TextUtils.isEmpty(info.bundleId) && !TextUtils.equals(StringDecoder.decode("", ""), info.bundleId)) {
            this.bundleId = ActionNameCodec.encode(info.bundleId.getBytes());
        }
        if (!TextUtils.isEmpty(info.deviceId) && !TextUtils.equals(StringDecoder.decode("", ""), info.deviceId)) {
            this.deviceId = ActionNameCodec.encode(info.deviceId.getBytes());
        }
        if (!TextUtils.isEmpty(info.oaid) && !TextUtils.equals(StringDecoder.decode("", ""), info.oaid)) {
            this.oaid = ActionNameCodec.encode(info.oaid.getBytes());
        }
        // Reset on every call, so after this method userAgent is never null and an empty input
        // clears an older value.
        userAgent = "";
        if (!TextUtils.isEmpty(info.userAgent)) {
            userAgent = ActionNameCodec.encode(info.userAgent.getBytes());
        }
        // Unlike the fields around it, adSource is checked only for emptiness, with no sentinel
        // comparison.
        if (!TextUtils.isEmpty(info.adSource)) {
            this.adSource = ActionNameCodec.encode(info.adSource.getBytes());
        }
        if (!TextUtils.isEmpty(info.gaid) && !TextUtils.equals(StringDecoder.decode("", ""), info.gaid)) {
            this.gaid = ActionNameCodec.encode(info.gaid.getBytes());
        }
        if (!TextUtils.isEmpty(info.extInfo) && !TextUtils.equals(StringDecoder.decode("", ""), info.extInfo)) {
            this.extInfo = ActionNameCodec.encode(info.extInfo.getBytes());
        }
        this.extraParams = info.extraParams;
    }

    @Override
    public final Map<String, String> getStatus() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Default mode puts an extra pair before the pair shared by both modes.
        if (requestMode == MODE_DEFAULT) {
            hashMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        hashMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return hashMap;
    }

    @Override
    public final JSONObject getSource() {
        // Fields are added to the superclass object; an exception aborts the remaining puts, but
        // the partly filled object is still returned.
        JSONObject source = super.getSource();
        try {

            source.put(StringDecoder.decode("", ""), SdkManager.getInstance().getAppId());

            source.put(StringDecoder.decode("", ""), networkId);
            source.put(StringDecoder.decode("", ""), SdkManager.getInstance().getPlacementList(networkId));
            source.put(StringDecoder.decode("", ""), apiVersion);

            source.put(StringDecoder.decode("", ""), adType);

            String userName = SdkManager.getInstance().getUserName();
            if(!TextUtils.isEmpty(userName)) {
                source.put(StringDecoder.decode("", ""), userName);
            }
            // With no stored token, the device id is saved as the token, so later calls take the
            // first branch and send the same value.
            String userToken = SdkManager.getInstance().getUserToken();
            if(!TextUtils.isEmpty(userToken)){
                source.put(StringDecoder.decode("", ""), userToken);
            }else{
                SdkManager.getInstance().setUserToken(SdkManager.getInstance().getDeviceId());
                source.put(StringDecoder.decode("", ""), SdkManager.getInstance().getDeviceId());
            }

            // Extra device info is sent only when a privacy config exists.
            if (SdkManager.getInstance().getPrivacyConfig() != null) {
                source.put(StringDecoder.decode("", ""),
                        DeviceInfo.getExtraInfo(SdkManager.getInstance().getAppContext()));
            }

            // Pending broadcast events and their state go only into default-mode requests.
            if (requestMode == MODE_DEFAULT) {
                source.put(StringDecoder.decode("", ""),
                        BroadcastEventManager.getInstance().getEvents());
                String eventStateKey = StringDecoder.decode("", "");
                BroadcastEventManager.getInstance();
                source.put(eventStateKey,
                        BroadcastEventManager.getInstance().getEventState());
            }

            source.put(StringDecoder.decode("", ""), PlacementCache.getInstance().getCachedInfo());

            // Cached placement info for this network is added only when present.
            JSONObject placementCacheInfo = RequestDataBuilder.getPlacementInfo(networkId);
            if (placementCacheInfo != null) {
                source.put(StringDecoder.decode("", ""), placementCacheInfo);
            }

            RequestDataBuilder.putConsentInfo(source);

            OfferConfigStore offerConfigStore = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext());
            // This local shadows the field with the same value.
            String networkId = this.networkId;
            if (!TextUtils.isEmpty(networkId)) {
                // A failure reading the stored placement ext info is swallowed here, so it does
                // not skip the fields that follow.
                try {
                    if (!TextUtils.isEmpty(networkId)) {
                        PlacementConfig2 placementConfig2 = offerConfigStore.getPlacementConfig(networkId);
                        if (placementConfig2 != null) {
                            JSONObject extInfo = placementConfig2.getExtInfo();
                            if (extInfo != null) {
                                source.put(StringDecoder.decode("", ""), extInfo);
                            }
                        }
                    }
                }catch (Exception e) {}
            }

            // Network config data needs a positive firm id from the constructor's placement
            // config.
            if(networkFirmId > 0) {
                JSONObject networkConfigData = NetworkConfig.getInstance().getNetworkData(this.networkId, networkFirmId);
                if(networkConfigData != null) {
                    source.put(StringDecoder.decode("", ""), networkConfigData);
                }
            }

            //ADX
            if (ATAdxSetting.getInstance().isAdxNetworkMode(networkId)) {
                // When the network is in ADX mode, a flag of 1 is sent along with extraParams;
                // with Android's JSONObject a null extraParams removes that key instead of storing
                // null.
                source.put(StringDecoder.decode("", ""), 1);
                source.put(StringDecoder.decode("", ""), extraParams);
            }

            // The weight flag is 1 only when the config weight is 2 and isLegacySdk is true. For
            // example, weight 2 on a non-legacy SDK gives 2. If adConfig is null, the resulting
            // exception lands in the outer catch and both flags are left out.
            boolean unitWeight = com.anythink.core.common.device.CommonUtils.isLegacySdk();
            AdConfig adConfig = ConfigStore.getInstance(SdkManager.getInstance().getAppContext()).getConfig(SdkManager.getInstance().getAppId());
            source.put(StringDecoder.decode("", ""),
                    adConfig.getWeight() == 2 && unitWeight? 1 : 2);

            // Config priority 3 maps to 1; any other value maps to 2.
            source.put(StringDecoder.decode("", ""),
                    adConfig.getPriority() == 3 ? 1 : 2);

        } catch (Exception e) {

        }

        return source;
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final JSONObject getLandingUrl() {
        JSONObject landingUrl = super.getLandingUrl();
        // Uptime is added only with a privacy config; a JSONException just leaves it out.
        if (SdkManager.getInstance().getPrivacyConfig() != null) {
            try {
                landingUrl.put(StringDecoder.decode("", ""),
                        DeviceInfo.getUptime());
            } catch (JSONException unused) {
            }
        }
        return landingUrl;
    }

    @Override
    public final String getAdId() {
        // Both parts are rebuilt on each call, so events, caches and tokens are read fresh every
        // time the body is produced.
        String source = getSource().toString();
        String landingUrl = getLandingUrl().toString();
        String key = this.bodyKey;

        Map<String, Object> hashMap = new HashMap<>();
        // The two serialized objects are sent only in encoded form, each under its own key.
        String sourceEncode = ActionNameCodec.encode(source);
        String landingEncode = ActionNameCodec.encode(landingUrl);
        hashMap.put(StringDecoder.decode("", ""),
                sourceEncode);
        hashMap.put(StringDecoder.decode("", ""),
                landingEncode);
        // offersHash and placementId are sent in both modes.
        hashMap.put(key, this.offersHash);
        hashMap.put(unitIdKey, placementId);

        // Priority is sent only when above zero, so the default of 0 is never sent.
        if (priority > 0) {
            hashMap.put(priorityKey, priority);
        }

        if (requestMode == MODE_DEFAULT) {
            if (!TextUtils.isEmpty(requestId)) {
                hashMap.put(requestIdKey, requestId);
            }
            if (!TextUtils.isEmpty(appKey)) {
                hashMap.put(appKeyName, appKey);
            }
            if (!TextUtils.isEmpty(bundleId)) {
                hashMap.put(bundleKey, bundleId);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                hashMap.put(deviceIdKey, deviceId);
            }
            if (!TextUtils.isEmpty(oaid)) {
                hashMap.put(oaidKey, oaid);
            }
            // If applyRequestInfo never ran, userAgent is null and the JSONObject put below leaves
            // this key out.
            hashMap.put(userAgentKey, userAgent);

            // The list is serialized and encoded afresh from SdkManager on each call.
            if(SdkManager.getInstance().getListJson() != null) {
                hashMap.put(EX_PKG_KEY, ActionNameCodec.encode(SdkManager.getInstance().getListJson().toString()));
            }

            // The flag is set only when the extended feature is on and limit ad tracking is off.
            if(SdkManager.getInstance().isExtendedFeatureEnabled() && !SdkManager.getInstance().isLimitAdTracking()) {
                hashMap.put(adxModeKey, 1);
            }

            if (!TextUtils.isEmpty(adSource)) {
                hashMap.put(adSourceKey, adSource);
            }
            // gaid goes under extInfoKey and extInfo under extraParamsKey.
            if (!TextUtils.isEmpty(gaid)) {
                hashMap.put(extInfoKey, gaid);
            }
            if (!TextUtils.isEmpty(extInfo)) {
                hashMap.put(extraParamsKey, extInfo);
            }
        }

        // The entries come from a HashMap, so key order in the output string is unspecified.
        Set<Map.Entry<String, Object>> entrySet = hashMap.entrySet();
        JSONObject _json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : entrySet) {
                _json.put(entry.getKey(), entry.getValue());
            }
            return _json.toString();
        } catch (Exception unused) {
            return null;
        } catch (OutOfMemoryError unused2) {
            System.gc();
            return null;
        }
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final byte[] getDeepLink() {
        // The request bytes are the JSON text from getAdId; a null result from it makes this call
        // throw.
        return getAdId().getBytes();
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final void notifyLoadFinish(int i, Object obj) {
        // Only delegates; no extra handling here.
        super.notifyLoadFinish(i, obj);
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final int getOfferId() {
        // Fixed value, independent of instance state.
        return 1;
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final Context getSortOrder() {
        // No Context is supplied to the loader.
        return null;
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final boolean isSuccessCode(int i) {
        // Reports every code as unsuccessful to the base class.
        return false;
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final void handleError(AdError adError) {
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final Object parseResponse(Object obj) {
        try {
            // Parses the response's string form; invalid JSON or a null obj gives null.
            return new JSONObject(obj.toString());
        } catch (Exception unused) {
            return null;
        }
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final void handleFailure(AdError adError) {
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final String getAdFormat() {
        // Returns the unitId passed to the constructor.
        return unitId;
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final int isReady() {
        // Fixed value, the same for every instance.
        return 118;
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final String getBidToken() {
        // No bid token, price map or ecpm level is supplied; each of these returns null.
        return null;
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final Map<String, Object> getPrice() {
        return null;
    }

    @Override // com.anythink.core.common.request.HttpLoader
    public final String getEcpmLevel() {
        return null;
    }


}
