/*
 * Mutable record of one ad statistic: the setters fill its fields, toJson exports a subset of
 * them, and toString renders all of them as text. toJson writes the unit id, network name, ad
 * source id, price, timestamp, scene and show count. Every one of these passes through putIfValid,
 * so null, empty or zero values leave their key out. The placement id, slot and status appear only
 * in toString.
 */
package com.anythink.core.placement.stat;

import android.support.v4.media.h;
import android.text.TextUtils;

import androidx.appcompat.widget.i;

import format.TextFormatter;
import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单条广告统计记录模型：记录一次广告的上下文信息（价格、广告源、展示次数等）。
 */
public final class StatEntry {

    private String adSourceId;

    private double price;

    private long timestamp;

    private String scene;

    private String placementId;

    private int slot;

    private String unitId;

    private int status;

    private String networkName;

    private int showCount;

    public static final int MAX_ROWS = 10;

    public static final int DEFAULT_SIZE = 4;

    public final double getPrice() {
        return price;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getScene() {
        return scene;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final int getSlot() {
        return slot;
    }

    public final int getStatus() {
        return status;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final int getShowCount() {
        return showCount;
    }

    public final String getNetworkName() {
        return networkName;
    }

    public final String getAdSourceId() {
        return adSourceId;
    }

    /**
     * Any exception is swallowed, so if a put fails partway the JSON built up to that point is
     * returned rather than null.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            putIfValid(json, StringDecoder.decode("", ""), unitId);
            putIfValid(json, StringDecoder.decode("", ""), networkName);
            putIfValid(json, StringDecoder.decode("", ""), adSourceId);
            // Primitives are autoboxed here: price becomes a Double, timestamp a Long and
            // showCount an Integer. That boxed type decides which zero check in putIfValid
            // applies, so a price of 0.0 or a show count of 0 is omitted entirely.
            putIfValid(json, StringDecoder.decode("", ""), price);
            putIfValid(json, StringDecoder.decode("", ""), timestamp);
            putIfValid(json, StringDecoder.decode("", ""), scene);
            putIfValid(json, StringDecoder.decode("", ""), showCount);
        } catch (Exception ignored) {}
        return json;
    }

    @Override
    public final String toString() {
        // The fields are appended in a fixed order, from unitId first to status last. Changing the
        // order of these calls changes the text layout that readers of this string see.
        StringBuilder sb = new StringBuilder(StringDecoder.decode("", ""));
        TextFormatter.appendQuoted(sb, unitId, '\'', "", "");
        android.support.v4.media.a_2.s(sb, showCount, "", "");
        TextFormatter.appendQuoted(sb, networkName, '\'', "", "");
        TextFormatter.appendQuoted(sb, adSourceId, '\'', "", "");
        sb.append(price);
        sb.append(StringDecoder.decode("", ""));
        h.m(sb, timestamp, "", "");
        TextFormatter.appendQuoted(sb, scene, '\'', "", "");
        TextFormatter.appendQuoted(sb, placementId, '\'', "", "");
        return i.m(sb.append(slot).append('\'')
                .append(StringDecoder.decode("", "")), status, '}');
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public final void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public final void setScene(String scene) {
        this.scene = scene;
    }

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public final void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 仅当 key 非空、value 非空且非“空值（空串/0/0.0）”时才写入 JSON。
     */
    private static void putIfValid(JSONObject json, String key, Object value) throws JSONException {
        // An empty key is rejected before the value is inspected, so no entry is ever written
        // under an empty name.
        if (value == null || TextUtils.isEmpty(key)) return;
        // 过滤空字符串
        if (value instanceof String && ((String) value).isEmpty()) return;
        // 过滤 0 值的 Integer/Long/Double
        if (value instanceof Integer && (Integer) value == 0) return;
        if (value instanceof Long && (Long)  value == 0L) return;
        // The check uses ==, so -0.0 also counts as zero and is skipped, while a NaN price is
        // still written.
        if (value instanceof Double && (Double) value == 0d) return;
        // 该 key 以字符串形式写入
        if (key.equals(StringDecoder.decode("", "")))  {
            // This one key always gets String.valueOf of its value, so a Double 1.5 is stored as
            // "1.5" instead of a JSON number.
            json.put(key, String.valueOf(value));
            return;
        }
        // Every other key keeps the boxed value's own type in the JSON.
        json.put(key, value);
    }
}
