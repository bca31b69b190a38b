/*
 * Turns a JSON array of slot entries into AdSlot objects, each holding two integers read from the
 * entry and an optional StringPair built from a nested object through StringPair.fromJson.
 * Instances expose only the id and the priority after construction.
 */
package com.mbridge.msdk.videocommon.model;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdSlot {
    private int slotId;
    private int priority;
    private StringPair config;

    public AdSlot(int i, int i2, StringPair stringPair) {
        this.slotId = i;
        this.priority = i2;
        this.config = stringPair;
    }

    public final int getSlotId() {
        return this.slotId;
    }

    /**
     * Returns null for a null or empty array, and also null if any element is not a JSON object,
     * because optJSONObject then yields null and the next call throws into the catch. Missing
     * integer fields become 0, and a missing nested object leaves config null.
     */
    public static List<AdSlot> parseList(JSONArray jSONArray) {
        if (jSONArray == null || jSONArray.length() <= 0) {
            return null;
        }
        List<AdSlot> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                int optInt = optJSONObject.optInt(StringDecoder.decode("", ""));
                int optInt2 = optJSONObject.optInt(StringDecoder.decode("", ""));
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(StringDecoder.decode("", ""));
                StringPair stringPair = null;
                if (optJSONObject2 != null) {
                    stringPair = StringPair.fromJson(optJSONObject2);
                }
                arrayList.add(new AdSlot(optInt, optInt2, stringPair));
            }
        } catch (Exception e) {
            e.printStackTrace();
            arrayList = null;
        }
        return arrayList;
    }

    public final int getPriority() {
        return this.priority;
    }
}
