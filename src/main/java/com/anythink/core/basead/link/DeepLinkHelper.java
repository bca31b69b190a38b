package com.anythink.core.basead.link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens an ad's link in the app that handles it (store, browser, or the advertiser's app by its scheme). */
public final class DeepLinkHelper {
    private DeepLinkHelper() {
    }

    /** True when the text is no link at all: empty, or without a scheme. */
    public static boolean isInvalidUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return true;
        }
        try {
            return TextUtils.isEmpty(Uri.parse(url.trim()).getScheme());
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Starts the app that handles the link.
     *
     * @param deepLink the link is an app's own scheme: it is started without asking first whether some app
     *                 declares it (some apps only answer a direct start)
     * @return whether an app was started
     */
    public static boolean openDeepLink(Context context, String url, boolean deepLink) {
        if (context == null || isInvalidUrl(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!deepLink && intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (Throwable e) {
            return false;
        }
    }
}
