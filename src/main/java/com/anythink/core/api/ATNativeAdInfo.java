package com.anythink.core.api;

/** A native ad as the app renders it. */
public interface ATNativeAdInfo {
    /** The views of a self-rendered native ad that take part in clicks and impressions. */
    class AdPrepareInfo {
    }
}
