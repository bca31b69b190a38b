package com.mbridge.msdk.mbnative.controller;

import com.mbridge.msdk.foundation.controller.SdkController;

import java.util.Map;

/** Loads the campaigns of a native unit into its cache ahead of the app's load (no callbacks). */
public class NativePreloader {
    public void preload(Map<String, Object> config, int requestType) {
        new NativeController(null, null, config, SdkController.getInstance().getContext()).load(requestType, "");
    }
}
