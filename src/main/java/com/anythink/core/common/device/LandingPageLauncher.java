/*
 * Opens links in one of two ways. openUrl sends an intent built from a decoded action and the
 * parsed URI through the SDK's application context. openLandingPage passes the URL to the SDK's
 * web landing-page activity.
 */
package com.anythink.core.common.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.anythink.core.basead.ui.web.WebLandPageActivity;
import com.anythink.core.common.config.SdkManager;

public final class LandingPageLauncher {
    public static void openUrl(String dedlink) {
        try {
            Intent intent = new Intent(codec.StringDecoder.decode("",
                    ""), Uri.parse(dedlink));
            // NEW_TASK is needed because an application context has no activity task to join; with
            // CLEAR_TASK, any existing task of the receiving activity is cleared before it starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Context appContext = SdkManager.getInstance().getAppContext();
            // Without an application context, the link is dropped silently.
            if (appContext != null) {
                appContext.startActivity(intent);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public static void openLandingPage(Context mContext, String url) {
        try {
            WebLandPageActivity.start(mContext, url);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
