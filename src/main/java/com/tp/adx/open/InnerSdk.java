package com.tp.adx.open;

import android.content.Context;

import com.tp.adx.sdk.common.GlobalInner;

import codec.StringDecoder;

/** Entry of the in-house ad SDK: started once with the application context. */
public final class InnerSdk {
    private static boolean jumpWebViewOutSide;
    /** Where the ad events go (hidden by default). */
    public static String eventUrl = StringDecoder.decode("", "");
    private static String privacyUrl = StringDecoder.decode("", "");

    public static void init(Context context) {
        GlobalInner.getInstance().setContext(context);
    }

    public static boolean isJumpWebViewOutSide() {
        return jumpWebViewOutSide;
    }

    public static String getPrivacyUrl() {
        return privacyUrl;
    }
}
