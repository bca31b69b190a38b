package com.mbridge.msdk.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.tools.StringUtils;

/** Click URL helpers: query parameters (position, size) and opening an offer's own deep link. */
public final class ClickUrlUtils {
    private ClickUrlUtils() {
    }

    public static String buildUrl(String url, String key, String value) {
        return StringUtils.replaceParam(url, key, value);
    }

    public static String buildClickUrl(String url, String x, String y) {
        return buildUrl(buildUrl(url, CommonConstants.CLICK_X, x), CommonConstants.CLICK_Y, y);
    }

    public static String appendSize(String url, String width, String height) {
        return buildUrl(buildUrl(url, CommonConstants.KEY_WIDTH, width), CommonConstants.KEY_HEIGHT, height);
    }

    /** With the flag set (1), opens the offer's deep link; false when there is nothing to open. */
    public static boolean handleMaitve(Context context, int flag, String link) {
        if (flag != 1 || context == null || TextUtils.isEmpty(link)) return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
