package com.adjust.sdk;

/** Stand-in for the Adjust SDK's entry (plain: no attribution service behind it, so events go nowhere). */
public final class Adjust {
    public static void trackEvent(AdjustEvent event) {
    }

    /** Starts the SDK with its configuration (plain: no service, so no attribution ever arrives). */
    public static void onCreate(AdjustConfig config) {
    }
}
