/*
 * Keeps the start-up parameters in one map that init merges into and the two getters read; every
 * method synchronizes on the single instance, so merges and reads don't interleave.
 */
package com.anythink.expressad.foundation.controller;

import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;

/** The app ids the express SDK was started with. */
public final class SdkController {
    private static final SdkController INSTANCE = new SdkController();
    private final Map<String, String> params = new HashMap<>();

    public static SdkController getInstance() {
        return INSTANCE;
    }

    /**
     * Values are merged, so a later init overwrites the keys it repeats and keeps the rest; a null
     * map is ignored.
     */
    public final synchronized void init(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public final synchronized String getAppId() {
        // Returns null when nothing was stored under the key that StringDecoder yields.
        return params.get(StringDecoder.decode("", ""));
    }

    public final synchronized String getAppKey() {
        return params.get(StringDecoder.decode("", ""));
    }
}
