package com.mbridge.msdk.foundation.entity;

/** A coded setting entry: a numeric code and its value (which optional component, with what argument). */
public final class CodeEntry {
    private final int code;
    private final String value;

    public CodeEntry(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() { return code; }
    public String getValue() { return value; }
}
