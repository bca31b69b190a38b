package com.tp.adx.sdk.util;

import android.content.Context;

import com.tp.adx.open.InnerSdk;

public final class JumpUtils {
    /** The page behind the ad-choices icon. */
    public static String getJumpPrivacyUrl(Context context) {
        return InnerSdk.getPrivacyUrl();
    }
}
