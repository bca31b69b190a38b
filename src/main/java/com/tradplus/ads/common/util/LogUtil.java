package com.tradplus.ads.common.util;

import android.util.Log;

import com.tradplus.ads.base.common.TPDataManager;

public final class LogUtil {
    /** The SDK's own trace, shown in debug mode. */
    public static void ownShow(String message) {
        if (TPDataManager.getInstance().isDebugMode()) Log.d("AdSdk", String.valueOf(message));
    }
}
