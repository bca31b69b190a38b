/*
 * Caches SDK settings in memory on top of LocalStore strings: one parsed CampaignSettings in a
 * static field, and per-unit AdSettings in a static map whose keys join an app-key prefix with a
 * setting type. Reads try the map first. Otherwise they parse the stored JSON with
 * AdSettingsPresets and remember the result. Writes store the JSON and replace the map entry.
 * preload fills the map in bulk from a FastKV file, or from SharedPreferences when that store
 * can't be opened. The timing checks compare stored timestamps plus config durations against the
 * clock, and canRequest uses them to decide when to start a SettingsRequester fetch.
 */
package com.mbridge.msdk.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.ReportManager;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.storage.LocalStore;
import com.mbridge.msdk.foundation.tools.FastKV;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.PreferenceUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import format.TextFormatter;
import strings.StringDecoder;

public class ConfigCache {
    public static String TAG = StringDecoder.decode("", "");
    /**
     * Set once by getInstance under a class lock, and volatile so other threads see the finished
     * object.
     */
    private static volatile ConfigCache instance = null;
    /**
     * Filled by the first getConfig that parses successfully and replaced by storeConfig; while it
     * is non-null, getConfig returns it for any key without touching storage.
     */
    private static volatile CampaignSettings cachedConfig = null;
    /**
     * Shared by all callers through the static field. A key mapped to null still counts as
     * present, so loadSetting returns that null without reading LocalStore again.
     */
    private static HashMap<String, AdSettings> cache = new HashMap<>();

    static {
        TAG = "";
    }

    private ConfigCache() {
    }

    /**
     * Returns "" rather than null for a null id, a missing entry or any exception, so callers can
     * test the result with TextUtils.isEmpty.
     */
    public final String readRaw(String unitId) {
        if (unitId == null) {
            return "";
        }
        try {
            String raw = LocalStore.getInstance().getString(unitId);
            if (raw == null) {
                return "";
            }
            return raw;
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /** The stored JSON of a unit's settings (of the current app), "" when there is none. */
    public final String getUnitSetting(String unitId) {
        // The key has the same form that saveSetting and loadSetting build, so this reads the raw
        // JSON stored for unitId under the current app key.
        StringBuilder fullKey = android.support.v4.media.f_2.j(SdkController.getInstance().getAppKey());
        return readRaw(TextFormatter.format("", "", fullKey, unitId));
    }

    public final void saveSetting(String appId, String settingType, String jsonValue) {
        // Storage and map are written under one key, so a later loadSetting gets the parsed object
        // without reading LocalStore.
        String key = TextFormatter.format("", "", android.support.v4.media.f_2.j(appId), settingType);
        LocalStore.getInstance().putString(key, jsonValue);
        AdSettings setting = AdSettingsPresets.fromJsonString(jsonValue);
        cache.put(key, setting);
    }

    public final CampaignSettings getConfig(String key) {
        if (cachedConfig == null) {
            try {
                // Reached only while cachedConfig is null; an empty or missing string leaves it
                // null and the method returns null.
                String raw = LocalStore.getInstance().getString(key);
                if (!TextUtils.isEmpty(raw)) {
                    JSONObject json = new JSONObject(raw);
                    // Two fields are dropped from the parsed copy before parseUrlRules; the stored
                    // string keeps them.
                    if (json.has(StringDecoder.decode("", ""))) {
                        json.remove(StringDecoder.decode("", ""));
                    }
                    if (json.has(StringDecoder.decode("", ""))) {
                        json.remove(StringDecoder.decode("", ""));
                    }
                    cachedConfig = CampaignSettings.parseUrlRules(json.toString());
                    if (cachedConfig != null) {
                        cachedConfig.fillDefaultUrls();
                    }
                }
            } catch (Exception e) {
                // A string that isn't valid JSON leaves cachedConfig null, so the next call reads
                // storage again.
                e.printStackTrace();
            }
        }
        return cachedConfig;
    }

    private AdSettings loadSetting(String appId, String settingKey) {
        AdSettings result = null;
        // An empty appId falls back to the SDK's app key, so getSetting(null, type) and
        // getSetting("", type) both read the current app's entry.
        if (TextUtils.isEmpty(appId)) {
            appId = SdkController.getInstance().getAppKey();
        }
        StringBuilder fullKey = android.support.v4.media.f_2.j(appId);
        String key = TextFormatter.format("", "", fullKey, settingKey);
        if (cache.containsKey(key)) {
            result = cache.get(key);
        } else {
            try {
                String jsonStr = LocalStore.getInstance().getString(key);
                result = AdSettingsPresets.fromJsonString(jsonStr);
                cache.put(key, result);
            } catch (Exception e) {
                // On an exception nothing is put in the map, so the next call retries the read.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns a new default object, not stored in cachedConfig, whenever the key is empty, no
     * config can be loaded, or getConfig throws.
     */
    public final CampaignSettings getConfigOrDefault(String key) {
        CampaignSettings config = null;
        try {
            if (TextUtils.isEmpty(key)) {
                config = ConfigDefaults.createDefaultConfig();
            } else {
                config = getConfig(key);
                if (config == null) {
                    config = ConfigDefaults.createDefaultConfig();
                }
            }
        } catch (Exception e) {
            config = ConfigDefaults.createDefaultConfig();
        }
        return config;
    }

    public final String getRawValue(String key) {
        return LocalStore.getInstance().getString(StringDecoder.decode("", "") + key);
    }

    // Returns true and stores the current time once the cooldown for this key has passed.
    public final boolean checkFrequency(String appKey, int index, String unitId) {
        try {
            Context ctx = SdkController.getInstance().getContext();
            // Each combination of appKey, index and unitId gets its own timestamp; canRequest
            // passes index 1 and its setting type as unitId.
            String prefKey = appKey + StringDecoder.decode("", "") +
                    index + StringDecoder.decode("", "") + unitId;
            long currentTime = System.currentTimeMillis();
            long baseTime = 0L;
            long lastTime = (long) PreferenceUtils2.get(ctx, prefKey, 0L);
            SdkConfig config = getConfig(appKey);
            if (config == null) {
                getInstance();
                config = ConfigDefaults.createDefaultConfig();
            } else {
                // The stored time only counts when a saved config exists.
                baseTime = lastTime;
            }
            // Example with a saved config: a cacheDuration of 1800 gives a cooldown of 1,800,000
            // ms, so a key stamped at 5,000,000 stays blocked until the clock reaches 6,800,000,
            // and at exactly that value the check passes.
            long cooldown = (long) config.getCacheDuration() * 1000L;
            if (baseTime + cooldown > currentTime) {
                return false;
            }
            // The time is written only when the check passes, so repeated refused calls don't push
            // the cooldown further out; any exception returns false.
            PreferenceUtils2.put(ctx, prefKey, currentTime);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final AdSettings getSetting(String appId, String settingType) {
        return loadSetting(appId, settingType);
    }

    /**
     * Unlike getSettingOrDefault, this leaves a zero frequency cap as it is.
     */
    public final AdSettings getSettingOrEmpty(String appId, String settingType) {
        AdSettings setting = loadSetting(appId, settingType);
        if (setting == null) {
            setting = AdSettingsPresets.defaultSettings(settingType);
        }
        return setting;
    }

    public final AdSettings getAndMarkSetting(String appId, String settingType) {
        AdSettings setting = loadSetting(appId, settingType);
        // The object comes from the shared map, so raising a zero frequency cap to 1 changes it
        // for every later reader of that key.
        if (setting != null && setting.getFrequencyCap() == 0) {
            setting.setFrequencyCap(1);
        }
        return setting;
    }

    public final AdSettings getSettingOrDefault(String appId, String settingType) {
        AdSettings setting = getAndMarkSetting(appId, settingType);
        if (setting == null) {
            setting = AdSettingsPresets.defaultSettings(settingType);
        }
        return setting;
    }

    public final void storeConfig(String key, String json) {
        LocalStore.getInstance().putString(key, json);
        // The field is replaced even when parsing returns null, after which getConfig reads
        // storage again.
        cachedConfig = CampaignSettings.parseUrlRules(json);
        if (cachedConfig != null) {
            cachedConfig.fillDefaultUrls();
        }
    }

    public final boolean canRefresh(String key) {
        SdkConfig config = getConfig(key);
        if (config != null) {
            // Example: a cacheMaxAge of 3600 and a lastUpdateTime of 1,000,000 give a
            // nextRefreshAt of 4,600,000. Before that time the method logs both times and returns
            // false. With no config it returns true.
            long cacheMaxAgeMs = 1000L * (long) config.getCacheMaxAge();
            long currentTime = System.currentTimeMillis();
            long nextRefreshAt = config.getLastUpdateTime() + cacheMaxAgeMs;
            if (nextRefreshAt > currentTime) {
                StringBuilder builder = new StringBuilder();
                android.support.v4.media.g_2.m("", "", builder, nextRefreshAt, "", "", currentTime);
                Logger2.debug(TAG, builder.append(StringDecoder.decode("", "")).toString());
                return false;
            }
        }
        Logger2.debug(TAG, StringDecoder.decode("", ""));
        return true;
    }

    /**
     * Arguments are (settingType, appId), the reverse of the other setting methods. A fetch starts
     * only when canRefresh passes and then checkFrequency passes, and the && means the frequency
     * timestamp is written only after canRefresh allowed it. config is read before that fetch, so
     * the check below uses the config as it was.
     */
    public final boolean canRequest(String settingType, String appId) {
        SdkConfig config = getConfig(appId);
        if (canRefresh(appId) && checkFrequency(appId, 1, settingType)) {
            new SettingsRequester().requestSettings(SdkController.getInstance().getContext(),
                    appId, SdkController.getInstance().getAppId());
        }
        AdSettings setting = getAndMarkSetting(appId, settingType);
        if (config != null && setting != null) {
            // lastReportTime is scaled by 1000 while timeoutDuration is added unscaled. For
            // example, a lastReportTime of 1,000 and a timeoutDuration of 5,000 give 1,005,000,
            // and the method returns false until the clock reaches that value.
            long resetAtMs = 1000L * (long) config.getLastReportTime();
            long currentTime = System.currentTimeMillis();
            long nextResetAt = setting.getTimeoutDuration() + resetAtMs;
            if (nextResetAt > currentTime) {
                StringBuilder builder = new StringBuilder();
                android.support.v4.media.g_2.m("", "", builder, nextResetAt, "", "", currentTime);
                Logger2.debug(TAG, builder.append(StringDecoder.decode("", "")).toString());
                return false;
            }
        }
        Logger2.debug(TAG, StringDecoder.decode("", ""));
        return true;
    }

    public final void remove(String key) {
        // Deletes under the same prefixed key form that getRawValue reads.
        LocalStore.getInstance().remove(StringDecoder.decode("", "") + key);
    }

    public static ConfigCache getInstance() {
        // Double-checked locking: the second test inside the lock keeps two racing threads from
        // each creating an instance.
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    public static void preload(Context ctx, String appId) {
        ReportManager.getInstance();
        Map<String, Object> entries = null;
        FastKV fastKV = null;
        // If the FastKV store can't be built, the error is swallowed and SharedPreferences is read
        // instead. If it is built but getAll fails or returns null, nothing is loaded.
        try {
            fastKV = new FastKV.Builder(DirectoryManager.getPath(DirectoryType.KV_STORE),
                    StringDecoder.decode("", "")).build();
        } catch (Exception e) {
        }
        if (fastKV != null) {
            try {
                entries = fastKV.getAll();
            } catch (Exception e) {
            }
            if (entries != null) {
                try {
                    // Only keys starting with appId plus the separator are taken, and existing map
                    // entries with those keys are overwritten. A non-String value throws on the
                    // cast, which ends the loop and skips the remaining keys.
                    for (String entryKey : entries.keySet()) {
                        if (entryKey.startsWith(appId + StringDecoder.decode("", ""))) {
                            cache.put(entryKey, AdSettingsPresets.fromJsonString((String) entries.get(entryKey)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            SharedPreferences sp;
            try {
                sp = ctx.getSharedPreferences(StringDecoder.decode("", ""), 0);
                Map<String, ?> spEntries = sp.getAll();
                for (String entryKey : spEntries.keySet()) {
                    if (entryKey.startsWith(appId + StringDecoder.decode("", ""))) {
                        cache.put(entryKey, AdSettingsPresets.fromJsonString((String) spEntries.get(entryKey)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void markUpdated(String appId) {
        try {
            // readRaw uses appId itself as the key. A missing entry does nothing; otherwise a
            // timestamp field is added and storeConfig rewrites both storage and cachedConfig.
            String raw = readRaw(appId);
            if (!TextUtils.isEmpty(raw)) {
                JSONObject obj = new JSONObject(raw);
                obj.put(StringDecoder.decode("", ""), System.currentTimeMillis());
                storeConfig(appId, obj.toString());
            }
        } catch (Throwable t) {
            Logger2.error(TAG, t.getMessage());
        }
    }

    public final void markUpdatedFor(String appId, String unitId) {
        try {
            String raw = LocalStore.getInstance()
                    .getString(appId + StringDecoder.decode("", "") + unitId);
            if (!TextUtils.isEmpty(raw)) {
                JSONObject obj = new JSONObject(raw);
                obj.put(StringDecoder.decode("", ""), System.currentTimeMillis());
                // Writing goes through saveSetting, so the map entry is replaced along with the
                // stored JSON.
                saveSetting(appId, unitId, obj.toString());
            }
        } catch (Throwable t) {
            Logger2.error(TAG, t.getMessage());
        }
    }

    // Copies every key of update into base; for one array key the first objects are merged recursively.
    public final JSONObject mergeJson(JSONObject base, JSONObject update) {
        // base is changed in place and returned. When either side is null or empty, the other
        // object is returned as is, e.g. mergeJson({}, {"a":1}) returns the update object itself.
        if (base == null || base.length() == 0) return update;
        if (update == null || update.length() == 0) return base;
        Iterator<String> keys = update.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Only this key is merged, and only when base has it: element 0 of each array is
                // merged recursively and stored back, other update elements are dropped, and
                // base's later elements are kept. A failure on one key skips only that key.
                if (StringDecoder.decode("", "").equals(key) &&
                        base.has(StringDecoder.decode("", ""))) {
                    JSONArray baseArr = base.getJSONArray(
                            StringDecoder.decode("", ""));
                    JSONObject updateInner = (JSONObject) update
                            .getJSONArray(StringDecoder.decode("", ""))
                            .get(0);
                    JSONObject merged = mergeJson(
                            (JSONObject) baseArr.get(0), updateInner);
                    baseArr.put(0, merged);
                    base.put(key, baseArr);
                } else {
                    // Any other key replaces base's value wholesale, including nested objects.
                    base.put(key, update.opt(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return base;
    }
}
