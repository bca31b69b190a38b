/*
 * Continues the EU-traffic branch. A negative answer ends with 101, and an error ends with -1
 * carrying the error text. A positive answer shows the GDPR authorization page through
 * ConsentStore, and AuthResultCallback reports its outcome. The manager, listener and context from
 * checkEuTraffic are kept for those steps.
 */
package com.anythink.core.common.gdpr;

import android.content.Context;

import com.anythink.core.api.ATGDPRConsentDismissListener;
import com.anythink.core.api.NetTrafficeCallback;
import com.anythink.core.common.config.ConsentStore;

final class TrafficCheckCallback implements NetTrafficeCallback {

    public final GdprManager gdprManager;

    public final ATGDPRConsentDismissListener listener;

    public final Context context;

    public TrafficCheckCallback(GdprManager gdprManager, ATGDPRConsentDismissListener aTGDPRConsentDismissListener, Context context) {
        this.gdprManager = gdprManager;
        this.listener = aTGDPRConsentDismissListener;
        this.context = context;
    }

    @Override
    public final void onResultCallback(boolean z) {
        if (!z) {
            GdprManager gdprManager = this.gdprManager;
            ATGDPRConsentDismissListener aTGDPRConsentDismissListener = this.listener;
            GdprManager.notifyDismiss(gdprManager, aTGDPRConsentDismissListener, "", 101);
            return;
        }
        // Passing this lets AuthResultCallback reach the same manager and listener.
        ConsentStore.getInstance(this.context).showGdprAuth(this.context, new AuthResultCallback(this));
    }

    @Override
    public final void onErrorCallback(String str) {
        GdprManager.notifyDismiss(this.gdprManager, this.listener, str, -1);
    }
}
