/*
 * Builds the JSON payloads that an ad SDK sends with its requests: one object of app and device
 * properties, one of per-request and environment data, and a nested consent object, plus helpers
 * that turn string-keyed maps into flat JSON. Every JSON key is a static string field set once
 * from the decoder when the class loads, so all methods here share the same key names. Most values
 * come from the SdkManager singleton, DeviceInfo and ConfigStore. The int requestCase that callers
 * pass is a bit mask whose bits 4, 0x10, 0x20 and 0x40 switch on optional groups of fields. Two
 * static fields cache the environment and emulator checks so later calls replay the stored result,
 * and getDeviceInfo and getRequestData swallow failures and always return a non-null, possibly
 * partly filled object.
 */
package com.anythink.core.common.request;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.anythink.core.api.ATPrivacyConfig;
import com.anythink.core.api.IExHandler;
import com.anythink.core.common.config.ConsentStore;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.DeviceSnapshot;
import com.anythink.core.common.config2.DailyCache;
import com.anythink.core.common.monitor.ResourceMonitor;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.util.EnvironmentUtil;
import com.anythink.core.ad.AdConfig;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.ad.ConfigStore;

import codec.StringDecoder;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the cached flags below are shared by all callers in the process.
 */
public final class RequestDataBuilder {

    /**
     * Bit values for the device-environment flag: FLAG_1 marks the primary check and FLAG_2 the
     * secondary one.
     */
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 1 << 1;
    /**
     * FLAG_3 equals FLAG_1 | FLAG_2, so OR-ing it in when both checks hold still yields 3.
     */
    public static final int FLAG_3 = 3;

    /**
     * JSON key names, each resolved once by the decoder at class load. The builders write values
     * under these fields, so changing one renames that field in every payload. The non-final ones
     * can be reassigned by other code at run time.
     */
    public static String formatKey = StringDecoder.decode("", "");
    public static String osVersionKey = StringDecoder.decode("", "");
    public static String sdkVersionKey = StringDecoder.decode("", "");
    public static String packageNameKey = StringDecoder.decode("", "");
    public static String versionNameKey = StringDecoder.decode("", "");
    public static String versionCodeKey = StringDecoder.decode("", "");
    public static String brandKey = StringDecoder.decode("", "");
    public static String modelKey = StringDecoder.decode("", "");
    public static String screenSizeKey = StringDecoder.decode("", "");
    public static String networkTypeKey = StringDecoder.decode("", "");
    public static String mncKey = StringDecoder.decode("", "");
    public static String mccKey = StringDecoder.decode("", "");
    public static String languageKey = StringDecoder.decode("", "");
    public static String timeZoneKey = StringDecoder.decode("", "");
    public static String defaultValueKey = StringDecoder.decode("", "");
    public static String appVersionKey = StringDecoder.decode("", "");
    public static final String reservedKeyOne = StringDecoder.decode("", "");
    public static String userAgentKey = StringDecoder.decode("", "");
    public static String orientationKey = StringDecoder.decode("", "");
    public static String platformKey = StringDecoder.decode("", "");
    public static String aidKey = StringDecoder.decode("", "");
    public static String storedIdKey = StringDecoder.decode("", "");
    public static String sessionIdKey = StringDecoder.decode("", "");
    public static String sessionKeyName = StringDecoder.decode("", "");
    public static String deviceIdKey = StringDecoder.decode("", "");
    public static String sdkIdKey = StringDecoder.decode("", "");
    public static String installerKey = StringDecoder.decode("", "");
    public static String latitudeKey = StringDecoder.decode("", "");
    public static String longitudeKey = StringDecoder.decode("", "");
    public static String personalizedKey = StringDecoder.decode("", "");
    public static String emulatorKey = StringDecoder.decode("", "");
    public static String deviceFlagKey = StringDecoder.decode("", "");
    public static String privacyIdsKey = StringDecoder.decode("", "");
    public static String initModeKey = StringDecoder.decode("", "");
    public static String unitIdKey = StringDecoder.decode("", "");
    public static String firstInstallKey = StringDecoder.decode("", "");
    public static String installDaysKey = StringDecoder.decode("", "");
    public static final String reservedKeyTwo = StringDecoder.decode("", "");
    public static String debugKey = StringDecoder.decode("", "");
    public static final String reservedKeyThree = StringDecoder.decode("", "");
    public static final String reservedKeyFour = StringDecoder.decode("", "");
    public static final String reservedKeyFive = StringDecoder.decode("", "");
    public static final String reservedKeySix = StringDecoder.decode("", "");
    public static final String reservedKeySeven = StringDecoder.decode("", "");
    public static final String reservedKeyEight = StringDecoder.decode("", "");
    public static final String reservedKeyNine = StringDecoder.decode("", "");
    public static final String reservedKeyTen = StringDecoder.decode("", "");
    public static final String reservedKeyEleven = StringDecoder.decode("", "");
    public static final String reservedKeyTwelve = StringDecoder.decode("", "");
    public static final String reservedKeyThirteen = StringDecoder.decode("", "");
    public static String sdkConfigKey = StringDecoder.decode("", "");
    public static String personalizedTagKey = StringDecoder.decode("", "");
    public static String channelIdKey = StringDecoder.decode("", "");
    public static final String reservedKeyFourteen = StringDecoder.decode("", "");
    public static String timestampKey = StringDecoder.decode("", "");
    public static String mapValueKey = StringDecoder.decode("", "");
    public static final String reservedKeyFifteen = StringDecoder.decode("", "");
    public static final String reservedKeySixteen = StringDecoder.decode("", "");
    public static String consentInfoKey = StringDecoder.decode("", "");
    public static final String reservedKeySeventeen = StringDecoder.decode("", "");
    public static final String reservedKeyEighteen = StringDecoder.decode("", "");
    public static final String reservedKeyNineteen = StringDecoder.decode("", "");
    public static final String reservedKeyTwenty = StringDecoder.decode("", "");
    public static final String reservedKeyTwentyOne = StringDecoder.decode("", "");
    public static final String reservedKeyTwentyTwo = StringDecoder.decode("", "");
    public static String androidIdKey = StringDecoder.decode("", "");
    public static String adbStateKey = StringDecoder.decode("", "");

    /**
     * Keys for the capacity group, which getRequestData writes only when requestCase has bit 0x20
     * set and the monitored value is positive.
     */
    public static String totalMemoryKey = StringDecoder.decode("", "");
    public static String cpuCountKey = StringDecoder.decode("", "");
    public static String totalStorageKey = StringDecoder.decode("", "");

    /**
     * Keys for the extended device-detail group, all gated on bit 0x40 of requestCase: cpuKey
     * through buildFlavorKey are filled by getDeviceInfo, and buildTypeKey through boardKey by
     * getRequestData.
     */
    public static String cpuKey = StringDecoder.decode("", "");
    public static String hardwareIdKey = StringDecoder.decode("", "");
    public static String bluetoothMacKey = StringDecoder.decode("", "");
    public static String imeiKey = StringDecoder.decode("", "");
    public static String meidKey = StringDecoder.decode("", "");
    public static String deviceNameKey = StringDecoder.decode("", "");
    public static String oaidKey = StringDecoder.decode("", "");
    public static String macAddressKey = StringDecoder.decode("", "");
    public static String buildFlavorKey = StringDecoder.decode("", "");
    public static String buildTypeKey = StringDecoder.decode("", "");
    public static String buildTagsKey = StringDecoder.decode("", "");
    public static String userKey = StringDecoder.decode("", "");
    public static String radioKey = StringDecoder.decode("", "");
    public static String bootloaderKey = StringDecoder.decode("", "");
    public static String hardwareKey = StringDecoder.decode("", "");
    public static String hostKey = StringDecoder.decode("", "");
    public static String codenameKey = StringDecoder.decode("", "");
    public static String incrementalKey = StringDecoder.decode("", "");
    public static String serialKey = StringDecoder.decode("", "");
    public static String displayKey = StringDecoder.decode("", "");
    public static String extraInfoKey = StringDecoder.decode("", "");
    public static String boardKey = StringDecoder.decode("", "");

    public static final String reservedKeyTwentyThree = StringDecoder.decode("", "");
    public static final String reservedKeyTwentyFour = StringDecoder.decode("", "");
    public static final String reservedKeyTwentyFive = StringDecoder.decode("", "");

    // -1 means not computed yet
    public static int cachedDeviceFlag = -1;
    /**
     * Uses the same -1 sentinel. Once computed it holds 1 when the emulator check succeeded and 0
     * otherwise.
     */
    public static int cachedEmulatorFlag = -1;

    /**
     * Device info
     */
    public static JSONObject getDeviceInfo(int requestCase) {
        // Each call first hands the application context to DeviceInfo.initUniqueId, ahead of every
        // DeviceInfo getter used below.
        DeviceInfo.initUniqueId(SdkManager.getInstance().getAppContext());

        JSONObject jsonObject = new JSONObject();
        Context context = SdkManager.getInstance().getAppContext();

        // Every put below sits inside this one try. The first exception ends the filling, and the
        // object is returned with only the fields written up to that point.
        try {
            // The format marker is fixed at 1 and written first, so it is present even if a later
            // step fails.
            jsonObject.put(formatKey, 1);

            jsonObject.put(osVersionKey, DeviceInfo.getOsVersion());

            jsonObject.put(sdkVersionKey, DeviceInfo.getSdkVersion());

            jsonObject.put(packageNameKey, DeviceInfo.getPackageName(context));

            jsonObject.put(versionNameKey, DeviceInfo.getVersionName(context));

            jsonObject.put(versionCodeKey, DeviceInfo.getVersionCode(context));

            jsonObject.put(brandKey, DeviceInfo.getBrand());

            jsonObject.put(modelKey, DeviceInfo.getModel());

            jsonObject.put(screenSizeKey, DeviceInfo.getScreenSize(context));

            jsonObject.put(networkTypeKey, DeviceInfo.getNetworkTypeName(context));

            jsonObject.put(mncKey, DeviceInfo.getMnc(context));

            jsonObject.put(mccKey, DeviceInfo.getMcc(context));

            jsonObject.put(languageKey, DeviceInfo.getLanguage(context));

            jsonObject.put(timeZoneKey, DeviceInfo.getTimeZone());

            jsonObject.put(defaultValueKey, CommonUtils.getDefaultValue());

            jsonObject.put(appVersionKey, DeviceInfo.getAppVersion(context));

            jsonObject.put(userAgentKey, DeviceInfo.buildUserAgent());

            jsonObject.put(orientationKey, DeviceInfo.getOrientation(context));
            // Platform is fixed at 1 for every object built here.
            jsonObject.put(platformKey, 1);

            String sessionId = SdkManager.getInstance().getSessionId();
            // Session id and session key are each written only when non-empty, so before a session
            // exists the fields are absent rather than empty.
            if (!TextUtils.isEmpty(sessionId)) {
                jsonObject.put(sessionIdKey, SdkManager.getInstance().getSessionId());
            }
            String sessionKey = SdkManager.getInstance().getSessionKey();
            if (!TextUtils.isEmpty(sessionKey)) {
                jsonObject.put(sessionKeyName, SdkManager.getInstance().getSessionKey());
            }

            // The device id is sent only when ConsentStore reports consent as allowed. Otherwise
            // the key is still written with an empty string, so the field is always present.
            jsonObject.put(deviceIdKey, ConsentStore.getInstance(context).isAllowed() ? SdkManager.getInstance().getDeviceId() : "");

            jsonObject.put(sdkIdKey, SdkManager.getInstance().getSdkId());

            // Config for the current app id. When none is stored, the unit id key is left out
            // entirely; a stored config with an empty unit id writes an empty string instead.
            AdConfig adConfig = ConfigStore.getInstance(context).getConfig(SdkManager.getInstance().getAppId());
            if (adConfig != null) {
                jsonObject.put(unitIdKey, !TextUtils.isEmpty(adConfig.getUnitId()) ? adConfig.getUnitId() : "");
            }

            //firstinstall time
            jsonObject.put(firstInstallKey, SdkManager.getInstance().getFirstInstallTime());
            //install days
            jsonObject.put(installDaysKey, SdkManager.getInstance().getInstallDays());

            // initialized
            jsonObject.put(initModeKey, "" + SdkManager.getInstance().getInitMode() + ConsentStore.getInstance(context).getStatusCode());

            // debug
            if (SdkManager.getInstance().getRetryCount() == 1) {
                // The debug marker 1 is written only when the retry count is exactly 1; any other
                // count leaves the key out.
                jsonObject.put(debugKey, 1);
            }

            // Picks one of four decoded tag values from two booleans, checking limit-ad-tracking
            // first and custom privacy second, so each combination maps to its own value. The tag
            // is always written.
            String personalizedTagValue;
            if (SdkManager.getInstance().isLimitAdTracking()) {
                if (SdkManager.getInstance().isCustomPrivacyEnabled()) {
                    personalizedTagValue = StringDecoder.decode("", "");
                } else {
                    personalizedTagValue = StringDecoder.decode("", "");
                }
            } else {
                if (SdkManager.getInstance().isCustomPrivacyEnabled()) {
                    personalizedTagValue = StringDecoder.decode("", "");
                } else {
                    personalizedTagValue = StringDecoder.decode("", "");
                }
            }
            jsonObject.put(personalizedTagKey, personalizedTagValue);

            //Other Info
            IExHandler exHandler = SdkManager.getInstance().getExHandler();
            // The optional extension handler may add or overwrite fields in the same object, and
            // it receives requestCase so it can follow the same bit mask. It runs after the base
            // fields, so its writes replace theirs for any shared key.
            if (exHandler != null) {
                exHandler.fillRequestDeviceData(jsonObject, requestCase);
            }

            // channel id
            String channelId = DeviceInfo.getChannelId();
            // The channel id is sent as an int. Integer.parseInt throws on a non-numeric value
            // such as "abc"; the outer catch absorbs it, and every bit-mask group below is then
            // skipped.
            if (!TextUtils.isEmpty(channelId)) {
                jsonObject.put(channelIdKey, Integer.parseInt(channelId));
            }

            //----------------------------------------------

            if ((requestCase & 4) == 4) {

                // Bit 4 adds the stored config's raw parameter object under a decoded key. The
                // inner try keeps a config read failure from aborting the rest of the object.
                ConfigStore configStore = ConfigStore.getInstance(SdkManager.getInstance().getAppContext());
                try {
                    AdConfig adConfig1 = configStore.getConfig(SdkManager.getInstance().getAppId());
                    if (adConfig1 != null) {
                        JSONObject rawParams = adConfig1.getRawParams();
                        if (rawParams != null) {
                            jsonObject.put(StringDecoder.decode("", ""), rawParams);
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Bit 0x10 copies each cached tracker value to the top level, keyed by its placement
            // id. Null entries and empty values are skipped, and a placement id equal to an
            // existing key overwrites that key. For example, requestCase 0x14 turns on both this
            // group and the raw-params group.
            if ((requestCase & 0x10) == 16) {

                List<DailyCache> trackers = DeviceInfo.getTrackers();
                if (trackers != null && trackers.size() > 0) {
                    DailyCache cache;
                    for (int k = 0; k < trackers.size(); k++) {
                        cache = trackers.get(k);
                        if (cache == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(cache.getCachedValue())) {
                            jsonObject.put(cache.getPlacementId(), cache.getCachedValue());
                        }
                    }
                }

            }

            // Bit 0x40 adds the extended hardware and identifier fields with unconditional puts. A
            // null result from DeviceInfo leaves its key out, because JSONObject.put with a null
            // value removes the mapping.
            if ((requestCase & 0x40) == 64) {
                //send Extra

                jsonObject.put(hardwareIdKey, DeviceInfo.getHardwareId());

                jsonObject.put(cpuKey, DeviceInfo.getCpuInfo());

                jsonObject.put(bluetoothMacKey, DeviceInfo.getBluetoothMac(context));

                jsonObject.put(imeiKey, DeviceInfo.getImei(context));

                jsonObject.put(meidKey, DeviceInfo.getMeid(context));

                jsonObject.put(deviceNameKey, DeviceInfo.getDeviceName(context));

                jsonObject.put(oaidKey, DeviceInfo.getOaid(context));

                jsonObject.put(macAddressKey, DeviceInfo.getMacAddress(context));

                jsonObject.put(buildFlavorKey, DeviceInfo.getBuildFlavor());

            }


        } catch (Exception e) {
        }
        // Callers get the object even after a swallowed exception, so they must tolerate missing
        // keys.
        return jsonObject;
    }

    /**
     * Place data
     */
    public static JSONObject getRequestData(int requestCase) {
        // Builds the per-request object: advertising and stored ids, location, personalization and
        // installer data, cached environment flags, privacy ids, tracking values and the 0x20 and
        // 0x40 groups. Like getDeviceInfo, it never throws.
        Context context = SdkManager.getInstance().getAppContext();

        JSONObject jsonObject = new JSONObject();

        // adConfig1 may be null. The scene-id read checks for that, and the extension handler
        // receives it as is.
        AdConfig adConfig1 = android.support.v4.media.e_2.c(ConfigStore.getInstance(context));

        // the aid is sent unless the scene settings hold a value other than 1
        boolean isDeviceInfoOverSea = true;
        try {
            // The scene id string is parsed as a JSON object. The aid is suppressed only when the
            // string parses, holds the decoded field, and optInt of that field is not 1. For
            // example, 0, or a non-numeric value that optInt turns into 0, clears the flag; an
            // unparsable string or a missing field leaves it true.
            String sceneId = adConfig1 != null ? adConfig1.getSceneId() : "";
            if (!TextUtils.isEmpty(sceneId)) {
                // Parse errors are caught here, so a malformed scene id only keeps the default
                // instead of ending the whole object.
                try {
                    JSONObject tempSceneId = new JSONObject(sceneId);
                    if (!tempSceneId.isNull(StringDecoder.decode("", ""))) {
                        int over_sea = tempSceneId.optInt(StringDecoder.decode("", ""));
                        if (over_sea != 1) {
                            isDeviceInfoOverSea = false;
                        }
                    }
                } catch (Exception e) {
                }
            }

            // When suppressed, the aid key is still written, holding an empty string.
            jsonObject.put(aidKey, isDeviceInfoOverSea ? DeviceInfo.getAid(context) : "");

            jsonObject.put(storedIdKey, DeviceInfo.getStoredId());

            // When present, the handler fills more fields from the same config and requestCase.
            // The decoded key after it then gets one of two decoded values depending on whether a
            // handler exists. It is written after the handler, so the handler's own value for that
            // key never survives.
            IExHandler exHandler = SdkManager.getInstance().getExHandler();
            if (exHandler != null) {
                exHandler.fillRequestData(jsonObject, adConfig1, requestCase);
                jsonObject.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                jsonObject.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            // The installer name is read here but written only after location and personalization.
            // An empty name becomes an empty string, so the key is always present if no earlier
            // step throws.
            String installerName = DeviceInfo.getInstallerPackageName2(context);
            Location location = SdkManager.getInstance().getLocation();
            // Latitude and longitude are written together, and only when a location is known.
            if (location != null) {
                jsonObject.put(latitudeKey, location.getLatitude());
                jsonObject.put(longitudeKey, location.getLongitude());
            }
            // The personalization status is sent as an int. A non-numeric string makes parseInt
            // throw, and the outer catch then skips every later field, including the environment
            // flags and their caching.
            String personalized = SdkManager.getInstance().getPersonalizedAdStatus();
            if (!TextUtils.isEmpty(personalized)) {
                jsonObject.put(personalizedKey, Integer.parseInt(personalized));
            }

            jsonObject.put(installerKey, !TextUtils.isEmpty(installerName) ? installerName : "");

            // This value is a static field of the AdConfig class in the config package, not of the
            // ad-package AdConfig used above.
            jsonObject.put(sdkConfigKey, com.anythink.core.common.config.AdConfig.sdkConfigValue);

            // 设备环境数据
            int flags;
            // Later calls replay the cached value without rerunning the checks. A 0 is cached too,
            // and because only positive values are written, a device where neither check holds
            // never carries the key.
            if (cachedDeviceFlag != -1) {
                flags = cachedDeviceFlag;
                if (flags > 0) {
                    jsonObject.put(deviceFlagKey, flags);
                }
            } else {
                int flagV;
                if (EnvironmentUtil.hasPrimaryFlag(context)) {
                    flagV = 1;
                } else {
                    flagV = 0;
                }
                int flagS;
                if (EnvironmentUtil.hasSecondaryFlag(context)) {
                    flagS = 1 << 1;
                } else {
                    flagS = 0;
                }
                int flags2;
                if (flagV == 0 || flagS == 0) {
                    flags2 = 0;
                } else {
                    flags2 = 3;
                }
                // Primary alone gives 1, secondary alone gives 2, both give 1 | 2 | 3 = 3, and
                // neither gives 0.
                flags = flagV | flagS | flags2;
                if (flags > 0) {
                    jsonObject.put(deviceFlagKey, flags);
                }
                // The cache is set only after both checks finish. If one of them throws, the field
                // stays -1 and the checks run again on the next call.
                cachedDeviceFlag = flags;
            }


            int flag2;
            // The emulator result is cached the same way, and its key is written only when the
            // value is 1.
            if (cachedEmulatorFlag != -1) {
                flag2 = cachedEmulatorFlag;
                if (flag2 == 1) {
                    jsonObject.put(emulatorKey, flag2);
                }
            } else {
                if (EnvironmentUtil.isEmulator()) {
                    flag2 = 1;
                } else {
                    flag2 = 0;
                }
                if (flag2 == 1) {
                    jsonObject.put(emulatorKey, 1);
                }
                cachedEmulatorFlag = flag2;
            }

            // Privacy ids from the app's privacy config go into a nested object holding only the
            // non-empty ids. When the config exists but all three ids are empty, an empty object
            // is still written.
            ATPrivacyConfig privacyConfig = SdkManager.getInstance().getPrivacyConfig();
            if (privacyConfig != null) {
                String gaid = privacyConfig.getDevGaid();
                String imei = privacyConfig.getDevImei();
                String oaid = privacyConfig.getDevOaid();

                JSONObject privacyIds = new JSONObject();
                if (!TextUtils.isEmpty(gaid)) {
                    privacyIds.put(StringDecoder.decode("", ""), gaid);
                }
                if (!TextUtils.isEmpty(imei)) {
                    privacyIds.put(StringDecoder.decode("", ""), imei);
                }
                if (!TextUtils.isEmpty(oaid)) {
                    privacyIds.put(StringDecoder.decode("", ""), oaid);
                }

                jsonObject.put(privacyIdsKey, privacyIds);
            }

            // Each tracking value is read in its own try. A timestamp that is not a valid long,
            // for example "12a", drops only that field. A null map makes both reads throw, and
            // both fields are skipped without affecting the rest.
            Map<String, Object> trackingData = SdkManager.getInstance().getTrackingData();
            try {
                Object t = trackingData.get(StringDecoder.decode("", ""));
                if (t != null) {
                    jsonObject.put(timestampKey, Long.parseLong(t.toString()));
                }
            } catch (Throwable error) {
            }
            try {
                Object info = trackingData.get(StringDecoder.decode("", ""));
                if (info != null) {
                    // The second tracking value is sent as its toString form, whatever its type.
                    jsonObject.put(mapValueKey, info.toString());
                }
            } catch (Throwable error) {
            }

            // androidid
            String androidId = DeviceInfo.getAndroidId();
            // The Android id is written only when non-empty, and the adb state only when positive,
            // so 0 or a negative state leaves its key out.
            if (!TextUtils.isEmpty(androidId)) {
                jsonObject.put(androidIdKey, androidId);
            }
            // adb
            int adbState = DeviceInfo.getAdbState();
            if (adbState > 0) {
                jsonObject.put(adbStateKey, adbState);
            }


            // Bit 0x20 adds memory, CPU count and storage, each only when the monitor reports a
            // positive number. Each getter is called twice, once for the check and once for the
            // value.
            if ((requestCase & 0x20) == 32) {

                // device status
                if (ResourceMonitor.getInstance().getTotalMemoryMb() > 0) {
                    jsonObject.put(totalMemoryKey, ResourceMonitor.getInstance().getTotalMemoryMb());
                }
                if (ResourceMonitor.getInstance().getCpuCount() > 0) {
                    jsonObject.put(cpuCountKey, ResourceMonitor.getInstance().getCpuCount());
                }
                if (ResourceMonitor.getInstance().getTotalStorageMb() > 0L) {
                    jsonObject.put(totalStorageKey, ResourceMonitor.getInstance().getTotalStorageMb());
                }
            }

            // Bit 0x40 adds build properties here, alongside the identifier fields that
            // getDeviceInfo writes for the same bit. A null property is left out by
            // JSONObject.put.
            if ((requestCase & 0x40) == 64) {

                jsonObject.put(buildTypeKey, DeviceInfo.getBuildType());
                jsonObject.put(buildTagsKey, DeviceInfo.getBuildTags());
                jsonObject.put(userKey, DeviceInfo.getUser());
                jsonObject.put(radioKey, DeviceInfo.getRadio());
                jsonObject.put(bootloaderKey, DeviceInfo.getBootloader());
                jsonObject.put(hardwareKey, DeviceInfo.getHardware());
                jsonObject.put(hostKey, DeviceInfo.getHost());
                jsonObject.put(codenameKey, DeviceInfo.getCodename());
                jsonObject.put(incrementalKey, DeviceInfo.getIncremental());
                jsonObject.put(serialKey, DeviceInfo.getSerial());
                jsonObject.put(displayKey, DeviceInfo.getDisplay());
                jsonObject.put(extraInfoKey, DeviceInfo.getExtraInfo());
                jsonObject.put(boardKey, DeviceInfo.getBoard());

            }

        } catch (Exception e) {
        }
        // The contract matches getDeviceInfo: a partly filled object is returned, never null.
        return jsonObject;
    }

    /**
     * Writes the same environment and emulator flags as getRequestData, using FLAG_1, FLAG_2 and
     * FLAG_3, whose values match the literals there. It shares the same two static caches, so
     * whichever method computes first decides the cached values. Nothing is caught here, so
     * exceptions reach the caller.
     */
    private static void putDeviceFlags(Context context, JSONObject jsonObject) throws JSONException {
        int flags;
        if (cachedDeviceFlag != -1) {
            flags = cachedDeviceFlag;
            if (flags > 0) {
                jsonObject.put(deviceFlagKey, flags);
            }
        } else {
            int flagV;
            if (EnvironmentUtil.hasPrimaryFlag(context)) {
                flagV = FLAG_1;
            } else {
                flagV = 0;
            }
            int flagS;
            if (EnvironmentUtil.hasSecondaryFlag(context)) {
                flagS = FLAG_2;
            } else {
                flagS = 0;
            }
            int flags2;
            if (flagV == 0 || flagS == 0) {
                flags2 = 0;
            } else {
                flags2 = FLAG_3;
            }
            flags = flagV | flagS | flags2;
            if (flags > 0) {
                jsonObject.put(deviceFlagKey, flags);
            }
            cachedDeviceFlag = flags;
        }


        int flag2;
        if (cachedEmulatorFlag != -1) {
            flag2 = cachedEmulatorFlag;
            if (flag2 == 1) {
                jsonObject.put(emulatorKey, flag2);
            }
        } else {
            if (EnvironmentUtil.isEmulator()) {
                flag2 = 1;
            } else {
                flag2 = 0;
            }
            if (flag2 == 1) {
                jsonObject.put(emulatorKey, 1);
            }
            cachedEmulatorFlag = flag2;
        }
    }

    /**
     * Builds a nested consent object from the device snapshot: a status reduced to 1 when it
     * equals 1 and to 0 otherwise (2 becomes 0), version and revision as strings, and a custom
     * value. The version field reuses defaultValueKey, which getDeviceInfo also uses at top level.
     * Any failure, including a null snapshot, is swallowed and leaves jsonObject untouched,
     * because the nested object is attached only as the last step.
     */
    public static void putConsentInfo(JSONObject jsonObject) {
        try {
            DeviceSnapshot deviceSettings = SdkManager.getInstance().getDeviceInfo();
            JSONObject consentInfo = new JSONObject();
            consentInfo.put(StringDecoder.decode("", ""), deviceSettings.getStatus() == 1 ? 1 : 0);
            consentInfo.put(defaultValueKey, String.valueOf(deviceSettings.getVersion()));
            consentInfo.put(StringDecoder.decode("", ""), String.valueOf(deviceSettings.getRevision()));
            consentInfo.put(StringDecoder.decode("", ""), DeviceInfo.getCustomValue());

            jsonObject.put(consentInfoKey, consentInfo);
        } catch (Throwable th) {
        }

    }

    /**
     * Flattens the manager's tracking data into a JSON object of string values. Returns null when
     * that map is null.
     */
    public static JSONObject getExtraInfo() {
        return mapToJson(SdkManager.getInstance().getTrackingData());
    }

    /**
     * Builds the same nested privacy-id object as getRequestData, but a JSONException goes to the
     * caller. When the privacy config is null, nothing is written.
     */
    private static void putPrivacyIds(JSONObject jsonObject) throws JSONException {
        ATPrivacyConfig privacyConfig = SdkManager.getInstance().getPrivacyConfig();
        if (privacyConfig != null) {
            String gaid = privacyConfig.getDevGaid();
            String imei = privacyConfig.getDevImei();
            String oaid = privacyConfig.getDevOaid();

            JSONObject privacyIds = new JSONObject();
            if (!TextUtils.isEmpty(gaid)) {
                privacyIds.put(StringDecoder.decode("", ""), gaid);
            }
            if (!TextUtils.isEmpty(imei)) {
                privacyIds.put(StringDecoder.decode("", ""), imei);
            }
            if (!TextUtils.isEmpty(oaid)) {
                privacyIds.put(StringDecoder.decode("", ""), oaid);
            }

            jsonObject.put(privacyIdsKey, privacyIds);
        }

    }

    /**
     * Applies the same flattening to the tracking info of one placement. Returns null when the
     * manager gives back a null map for that id.
     */
    public static JSONObject getPlacementInfo(String placementId) {
        return mapToJson(SdkManager.getInstance().getTrackingInfo(placementId));
    }

    /**
     * Copies a map into a JSONObject, storing each value's toString. Null values are skipped, so a
     * map holding only nulls yields an empty object, while a null map yields null. A failure on
     * one entry is ignored and the loop continues; a failure in the iteration itself stops the
     * loop, and the entries copied so far are returned.
     */
    public static JSONObject mapToJson(Map<String, Object> source) {
        JSONObject res = null;
        if (source != null) {
            try {
                res = new JSONObject();
            } catch (Throwable error) {
                // res is still null here, so construction failure returns null rather than an
                // empty object.
                return res;
            }
            try {
                Object value;
                for (String key : source.keySet()) {
                    value = source.get(key);
                    if (value != null) {
                        try {
                            res.put(key, value.toString());
                        } catch (Throwable ignore) {

                        }
                    }
                }
            } catch (Throwable ignore) {

            }
        }
        return res;
    }

}
