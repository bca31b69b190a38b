/*
 * Pulls a nested JSON object out of a parameter map: it reads one entry and, only when that entry
 * is a JSONObject, returns its extra-object child; otherwise it returns null.
 */
package com.anythink.core.common.device;

import com.anythink.core.setting.PlacementSetting;

import java.util.Map;

import org.json.JSONObject;

public final class ExtrasParser {

    public static JSONObject extractJsonObject(Map<String, Object> erasParams) {
        Object object = erasParams.get(codec.StringDecoder.decode("npGp", "1268638b4a0cbfe7b734ba64d0525784"));
        if (object instanceof JSONObject) {
            return ((JSONObject) object).optJSONObject(PlacementSetting.ExtraKeys.EXTRA_OBJECT);
        }
        return null;
    }
}
