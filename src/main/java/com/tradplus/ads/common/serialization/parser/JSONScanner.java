/*
 * Wraps JSON text for scanning; charAt returns character 26 past the end instead of throwing.
 */
package com.tradplus.ads.common.serialization.parser;

/** Reads JSON text character by character. */
public class JSONScanner {
    private final String text;

    public JSONScanner(String text) {
        this.text = text;
    }

    public final char charAt(int index) {
        return index < text.length() ? text.charAt(index) : (char) 26;
    }
}
