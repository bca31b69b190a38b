package com.anythink.expressad.foundation.util;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.anythink.expressad.ExpressAdConstants;

/** Checks of the express SDK: urls, and logging of failed campaign loads and shows in debug builds. */
public final class CheckUtils {
    private static final String TAG = "ExpressCheck";

    private CheckUtils() {
    }

    public static void checkLoad() {
        if (ExpressAdConstants.DEBUG_ENABLED) {
            Log.d(TAG, "campaign load failed");
        }
    }

    public static void checkCampaign() {
        if (ExpressAdConstants.DEBUG_ENABLED) {
            Log.d(TAG, "campaign failed");
        }
    }

    public static final class UrlValidator {
        private UrlValidator() {
        }

        /** An http(s) url with a host. */
        public static boolean isValid(String url) {
            return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url) && android.net.Uri.parse(url).getHost() != null;
        }
    }
}
