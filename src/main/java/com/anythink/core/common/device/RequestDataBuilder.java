/*
 * Assembles the JSON body describing the device, the app and the session for SDK requests. Each
 * static field holds a JSON key name, not a value, and the static initializer assigns every key
 * once. buildRequestJson merges a base object of device and app values with an extra object of
 * identifiers, config-driven entries and handler-supplied data. Each builder wraps all of its puts
 * in one try, so a failure partway returns an object holding only the entries written before it.
 */
package com.anythink.core.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.api.IExHandler;
import com.anythink.core.common.config.SdkManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestDataBuilder {

    public static String serialNumber = "";

    public static String platform = "";

    public static String deviceModel = "";

    public static String deviceBrand = "";

    public static String deviceId = "";

    public static String androidId = "";

    public static String ipAddress = "";

    public static String cpuAbi = "";

    public static String rootState = "";

    public static String screenSize = "";

    public static String networkType = "";

    public static String simOperator = "";

    public static String chargingState = "";

    public static String storageSize = "";

    public static String kernelVersion = "";

    public static String uptime = "";

    public static String wifiState = "";

    public static final String placeholder;

    public static String locale = "";

    public static String appVersionName = "";

    public static String sdkType = "";

    public static String advertisingId = "";

    public static String appLanguage = "";

    public static String userId = "";

    public static String userTag = "";

    public static String sdkVersion = "";

    public static String appId = "";

    static {
        platform = codec.StringDecoder.decode("",
                "");
        deviceModel = codec.StringDecoder.decode("",
                "");
        deviceBrand = codec.StringDecoder.decode("",
                "");
        deviceId = codec.StringDecoder.decode("",
                "");
        androidId = codec.StringDecoder.decode("",
                "");
        ipAddress = codec.StringDecoder.decode("",
                "");
        cpuAbi = codec.StringDecoder.decode("",
                "");
        rootState = codec.StringDecoder.decode("",
                "");
        screenSize = codec.StringDecoder.decode("",
                "");
        networkType = codec.StringDecoder.decode("",
                "");
        simOperator = codec.StringDecoder.decode("",
                "");
        chargingState = codec.StringDecoder.decode("",
                "");
        storageSize = codec.StringDecoder.decode("",
                "");
        kernelVersion = codec.StringDecoder.decode("",
                "");
        uptime = codec.StringDecoder.decode("",
                "");
        wifiState = codec.StringDecoder.decode("",
                "");
        placeholder = codec.StringDecoder.decode("",
                "");
        locale = codec.StringDecoder.decode("",
                "");
        appVersionName = codec.StringDecoder.decode("",
                "");
        sdkType = codec.StringDecoder.decode("",
                "");
        advertisingId = codec.StringDecoder.decode("",
                "");
        appLanguage = codec.StringDecoder.decode("",
                "");
        userId = codec.StringDecoder.decode("",
                "");
        userTag = codec.StringDecoder.decode("",
                "");
        sdkVersion = codec.StringDecoder.decode("",
                "");
        appId = codec.StringDecoder.decode("",
                "");
        serialNumber = codec.StringDecoder.decode("",
                "");
    }

    /**
     * Adds the app id under a fixed key, then copies every extra entry onto the base object.
     * Because put overwrites, a key present in both objects ends with the extra object's value.
     */
    public static JSONObject buildRequestJson() {

        JSONObject baseInfo = buildBaseInfo();
        JSONObject extraInfo = buildExtraInfo();

        try {
            baseInfo.put(codec.StringDecoder.decode("",
                    ""), SdkManager.getInstance().getAppId());
            Iterator<String> it = extraInfo.keys();
            String tk = "";
            while (it.hasNext()) {
                tk = it.next();
                baseInfo.put(tk, extraInfo.opt(tk));
            }
        } catch (JSONException e) {
        }
        return baseInfo;
    }

    /**
     * Go by the values, not the field names: the deviceModel key carries the OS version,
     * deviceBrand the SDK version, deviceId the package name, androidId the version name,
     * ipAddress the version code, cpuAbi the brand and rootState the model.
     */
    private static JSONObject buildBaseInfo() {
        JSONObject baseObject = new JSONObject();
        // This may be null; it is passed unchecked to every DeviceInfo call below.
        Context appContext = SdkManager.getInstance().getAppContext();
        try {
            // The platform and sdkType entries are always the constant 1.
            baseObject.put(platform, 1);
            baseObject.put(deviceModel, DeviceInfo.getOsVersion());
            baseObject.put(deviceBrand, DeviceInfo.getSdkVersion());
            baseObject.put(deviceId, DeviceInfo.getPackageName(appContext));
            baseObject.put(androidId, DeviceInfo.getVersionName(appContext));
            baseObject.put(ipAddress, DeviceInfo.getVersionCode(appContext));
            baseObject.put(cpuAbi, DeviceInfo.getBrand());
            baseObject.put(rootState, DeviceInfo.getModel());
            baseObject.put(screenSize, DeviceInfo.getScreenSize(appContext));
            // The network type name is stringified, so a null result is sent as the text "null"
            // rather than dropping the key.
            baseObject.put(networkType, String.valueOf(DeviceInfo.getNetworkTypeName(appContext)));
            baseObject.put(simOperator, DeviceInfo.getMnc(appContext));
            baseObject.put(chargingState, DeviceInfo.getMcc(appContext));
            baseObject.put(storageSize, DeviceInfo.getLanguage(appContext));
            baseObject.put(kernelVersion, DeviceInfo.getTimeZone());
            baseObject.put(uptime, CommonUtils.getDefaultValue());
            baseObject.put(wifiState, DeviceInfo.getAppVersion(appContext));
            baseObject.put(locale, DeviceInfo.buildUserAgent());
            baseObject.put(appVersionName, DeviceInfo.getOrientation(appContext));
            baseObject.put(sdkType, 1);

            // The session id and key are added only when non-empty, so these keys are absent
            // rather than blank.
            if (!TextUtils.isEmpty(SdkManager.getInstance().getSessionId())) {
                baseObject.put(userId, SdkManager.getInstance().getSessionId());
            }

            if (!TextUtils.isEmpty(SdkManager.getInstance().getSessionKey())) {
                baseObject.put(userTag, SdkManager.getInstance().getSessionKey());
            }
            // The sdkVersion key carries the device id and the appId key carries the SDK id.
            baseObject.put(sdkVersion, SdkManager.getInstance().getDeviceId());
            baseObject.put(appId, SdkManager.getInstance().getSdkId());
        } catch (Exception e) {
        }
        return baseObject;
    }

    /**
     * Builds the identifier entries. The advertising id is gated by a consent flag read from the
     * stored config's scene string. The optional extension handler can then add its own fields,
     * and the installer package is appended last.
     */
    private static JSONObject buildExtraInfo() {
        Context appContext = SdkManager.getInstance().getAppContext();
        JSONObject extraObject = new JSONObject();
        // The config may be null; the scene string then falls back to empty and consent stays
        // true.
        AdConfig config = android.support.v4.media.e_2.c(ConfigStore.getInstance(appContext));
        try {
            String sceneStr = config != null ? config.getSceneId() : "";
            // Enabled unless the config JSON carries the flag with a value other than 1
            boolean userConsent = true;
            // The flag comes from a scene string such as {"<flag>":0}, which gives false; 1 gives
            // true. A missing or JSON-null flag, or an unparseable scene string caught below,
            // leaves consent true.
            if (!TextUtils.isEmpty(sceneStr)) {
                try {
                    JSONObject sceneJson = new JSONObject(sceneStr);
                    if (!sceneJson.isNull(codec.StringDecoder.decode("",
                            ""))) {
                        userConsent = sceneJson.optInt(codec.StringDecoder.decode("",
                                ""))
                                == 1;
                    }
                } catch (Exception ignore) {
                }
            }
            // Without consent, the key is still sent, with an empty value.
            extraObject.put(advertisingId,
                    userConsent ? DeviceInfo.getAid(appContext) : "");
            extraObject.put(appLanguage, DeviceInfo.getStoredId());

            IExHandler exHandler = SdkManager.getInstance().getExHandler();

            if (exHandler != null) {
                // The handler writes into the same object before the fixed entry below, so that
                // entry wins over any handler value under the same key.
                exHandler.fillRequestData(extraObject, config);
                extraObject.put(codec.StringDecoder.decode("",
                        ""), codec.StringDecoder.decode("", ""));
            } else {
                // This branch runs only when no handler is registered.
                extraObject.put(codec.StringDecoder.decode("",
                        ""), codec.StringDecoder.decode("", ""));
            }

            String packageName = DeviceInfo.getInstallerPackageName2(appContext);
            // A null or empty installer package is sent as an empty string, so the key is always
            // present once this line is reached.
            extraObject.put(serialNumber, !TextUtils.isEmpty(packageName) ? packageName : "");

        } catch (Exception ignore) {
        }
        return extraObject;
    }
}
