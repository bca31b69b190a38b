/*
 * Builds one report line through a fluent chain. create() starts an empty builder, each setter
 * appends one name/value pair through put, and build() puts the key in front. Values are
 * URL-encoded as UTF-8, and null is sent as an empty value. Pairs keep their call order, and
 * calling a setter twice appends its pair twice.
 */
package com.mbridge.msdk.advanced.common;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import codec.StringDecoder;

/** Builds the text of a "native advanced" report line (key=value pairs). */
public final class AdvancedReportBuilder {
    private final StringBuilder values = new StringBuilder();
    private String key = "";

    private AdvancedReportBuilder() {
    }

    public static AdvancedReportBuilder create() {
        return new AdvancedReportBuilder();
    }

    /**
     * Appends a fixed string, the name, a second fixed string, and then the encoded value. If
     * encoding throws, the raw value is appended instead.
     */
    private AdvancedReportBuilder put(String name, Object value) {
        values.append(StringDecoder.decode("", "")).append(name).append(StringDecoder.decode("", ""));
        try {
            values.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            values.append(value);
        }
        return this;
    }

    public AdvancedReportBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public AdvancedReportBuilder setCampaignId(String id) {
        return put(StringDecoder.decode("", ""), id);
    }

    public AdvancedReportBuilder setUnitId(String unitId) {
        return put(StringDecoder.decode("", ""), unitId);
    }

    public AdvancedReportBuilder setRequestId(String requestId) {
        return put(StringDecoder.decode("", ""), requestId);
    }

    public AdvancedReportBuilder setRequestIdNotice(String requestIdNotice) {
        return put(StringDecoder.decode("", ""), requestIdNotice);
    }

    public AdvancedReportBuilder setCreativeId(String creativeId) {
        return put(StringDecoder.decode("", ""), creativeId);
    }

    public AdvancedReportBuilder setReason(String reason) {
        return put(StringDecoder.decode("", ""), reason);
    }

    public AdvancedReportBuilder setResult(int result) {
        return put(StringDecoder.decode("", ""), result);
    }

    public AdvancedReportBuilder setType(int type) {
        return put(StringDecoder.decode("", ""), type);
    }

    /**
     * Booleans are sent as numbers: true as 1, false as 0.
     */
    public AdvancedReportBuilder setBid(boolean bid) {
        return put(StringDecoder.decode("", ""), bid ? 1 : 0);
    }

    /** The report line: the key, then the values in the order they were set. */
    public String build() {
        // A null key counts as empty, in which case the line is just the values.
        return (key == null ? "" : key) + values;
    }
}
