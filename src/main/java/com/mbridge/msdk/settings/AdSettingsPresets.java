/*
 * Static factories build AdSettingsPresets objects with fixed field values for a unit or placement
 * id, or parse one from a JSON string through the parent's fromJson. forUnit and forSession wrap
 * their setter calls in a try block that logs only when the debug flag is set, and they still
 * return the partly filled object. defaultSettings has no such guard. Each call returns a new
 * object, and no state is shared between calls.
 */
package com.mbridge.msdk.settings;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AdSettingsPresets extends AdSettings {

    /**
     * If any setter throws, the fields set before it keep their values and later ones stay at
     * their defaults. The object is still returned, so this method never returns null.
     */
    public static AdSettingsPresets forUnit(String unitId) {
        AdSettingsPresets settings = new AdSettingsPresets();
        try {
            settings.setUnitId(unitId);
            settings.setRequestType(1);
            settings.setRefreshInterval(1);

            settings.setTtlSeconds(5);
            settings.setLoadTimeout(1);
            settings.setShowCount(1);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.e(codec.StringDecoder.decode("", ""), e.getMessage());
            }
        }
        return settings;
    }


    public static AdSettingsPresets defaultSettings(String placementId) {
        AdSettingsPresets settings = new AdSettingsPresets();

        // The include list holds the single value 1.
        ArrayList<Integer> types = new ArrayList<Integer>();
        types.add(1);
        // ArrayList keeps duplicates, so adding 8 twice gives an exclude list of two elements, [8,
        // 8].
        ArrayList<Integer> apisnew = new ArrayList<Integer>();
        apisnew.add(8);
        apisnew.add(8);
        settings.setRequestType(1);
        settings.setUnitId(placementId);
        settings.setIncludeIds(types);

        settings.setExcludeIds(apisnew);
        settings.setRefreshInterval(1);

        // Load timeout and show count both get -2 here, while forUnit sets both to 1.
        settings.setLoadTimeout(-2);
        settings.setShowCount(-2);
        settings.setTtlSeconds(5);

        // The request interval is passed as a long literal, 3600L, not an int.
        settings.setRequestInterval(3600L);
        settings.setLoadMode(2);
        settings.setFrequencyCap(1);

        settings.setFillRatio(100);
        settings.setSessionLimit(0);
        settings.setRequestCount(1);
        settings.setPreloadCount(0);
        settings.setRefreshSeconds(60);
        settings.setMaxStoredCount(10);
        settings.setCacheSeconds(60);

        return settings;
    }

    /**
     * Same pattern as defaultSettings for the shared fields, but the exclude list is [30], the
     * frequency cap is 3 instead of 1, and the fill, session, count and cache fields are left at
     * their defaults.
     */
    public static AdSettingsPresets forSession(String unitId) {
        AdSettingsPresets settings = new AdSettingsPresets();
        try {
            ArrayList<Integer> int1 = new ArrayList<Integer>();
            int1.add(1);
            settings.setIncludeIds(int1);
            ArrayList<Integer> arrayX = new ArrayList<Integer>();

            arrayX.add(30);
            settings.setExcludeIds(arrayX);
            settings.setUnitId(unitId);
            settings.setRequestType(1);
            settings.setRefreshInterval(1);

            settings.setLoadTimeout(-2);
            settings.setShowCount(-2);
            settings.setTtlSeconds(5);
            settings.setRequestInterval(3600L);
            settings.setLoadMode(2);

            settings.setFrequencyCap(3);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.e(codec.StringDecoder.decode("", ""), e.getMessage());
            }
        }
        return settings;
    }

    /**
     * Starts from newInstance and sets only the id and a frequency cap of 0. Every other field
     * keeps its default.
     */
    public static AdSettingsPresets minimal(String placementId) {
        AdSettingsPresets settings = newInstance();
        settings.setUnitId(placementId);
        settings.setFrequencyCap(0);
        return settings;
    }

    public static AdSettingsPresets fromJsonString(String json) {
        // Null or empty input returns null without parsing. Malformed JSON also returns null after
        // a debug-only log, so callers must handle null in both cases.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return AdSettings.fromJson(new JSONObject(json));
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.d(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), e);
            }
            return null;
        }
    }

    public static AdSettingsPresets newInstance() {
        return new AdSettingsPresets();
    }

}
