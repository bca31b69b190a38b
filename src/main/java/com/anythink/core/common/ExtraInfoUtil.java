/*
 * Adds a small JSON record holding a key and a value into an extra-info Map. putInfoFromMap
 * fetches that Map from a caller's local extras under extraInfoKey, while putInfoFromConfig takes
 * the key and value from an OfferInfo. Both go through putInfo, which writes only when the target
 * is a Map.
 */
package com.anythink.core.common;

import codec.StringDecoder;

import com.anythink.core.common.config2.OfferInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 额外信息工具类
 */
public class ExtraInfoUtil {

    public static String extraInfoKey = "";
    public static final String emptyKey = StringDecoder.decode("", "");

    static {
        // Static initializers run in text order, so this replaces the value set on the declaration
        // before any method can read extraInfoKey.
        extraInfoKey = StringDecoder.decode("", "");
    }

    public static String defaultValue = "";

    /**
     * Both fields are written under fixed names, so every record has the same two-field shape
     * whatever key and value are passed.
     */
    private static JSONObject buildJsonObject(String key, String value) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode("", ""), key);
            jsonObject.put(StringDecoder.decode("", ""), value);
        } catch (Throwable e) {
            // 出错时返回已构建的部分或null
        }
        return jsonObject;
    }

    private static void putInfo(Object extraInfoValue, String infoKey, String adJson, String key, String value) {
        if (extraInfoValue == null) {
            return;
        }

        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        extraInfoValue.toString();
        try {
            if (extraInfoValue instanceof Map) {
                Map map = (Map) extraInfoValue;
                JSONObject jsonObject = buildJsonObject(key, value);
                if (jsonObject != null) {
                    // Map.put replaces any earlier record under the same infoKey. A target that is
                    // not a Map, or one that rejects the put, is left unchanged and the exception
                    // is swallowed.
                    map.put(infoKey, jsonObject);
                }
            }
        } catch (Throwable e) {
            // 忽略异常
        }
    }

    public static void putInfoFromConfig(Object extraInfoValue, String infoKey, OfferInfo offerInfo) {
        // A null offer writes nothing; the extra value is turned into text with String.valueOf
        // before it is stored.
        if (offerInfo == null) return;
        putInfo(extraInfoValue, infoKey, String.valueOf(offerInfo.getAdJson()), offerInfo.getExtraKey(),
                String.valueOf(offerInfo.getExtraValue()));
    }

    /**
     * 提取Map转换,并添加到额外信息
     */
    public static void putInfoFromMap(Map<String, Object> localExtra, String infoKey, String adJson, String key, String value) {
        if (localExtra == null) return;
        // The local extras are only read: the record goes into the nested Map stored under
        // extraInfoKey, and nothing happens if that entry is absent or is not a Map.
        putInfo(localExtra.get(extraInfoKey), infoKey, adJson, key, value);
    }
}
