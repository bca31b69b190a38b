/*
 * Immutable name/value pair for one HTTP header, as read from an answer and stored in the disk
 * cache.
 */
package com.mbridge.msdk.net.http;

/** One HTTP header. */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
