/*
 * Picks which consent path a GdprManager.requestConsent call takes, and ends each path in a
 * dismiss notification. A consent string already in preferences ends the flow at once with code
 * 101. Otherwise the UMP library is asked, and when it could not be created the EU-traffic check
 * runs instead. The fields are the arguments captured by requestConsent, and the UMP callbacks
 * read them later.
 */
package com.anythink.core.common.gdpr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATGDPRConsentDismissListener;

import codec.StringDecoder;

final class ConsentCheckTask implements Runnable {

    public final GdprManager gdprManager;

    public final Context context;

    public final ATGDPRConsentDismissListener listener;

    /**
     * True only when UmpConsentManager.getInstance did not throw inside requestConsent.
     */
    public final boolean umpInitialized;

    public final Activity activity;

    public ConsentCheckTask(GdprManager gdprManager, Context context, ATGDPRConsentDismissListener listener, boolean umpInitialized, Activity activity) {
        this.gdprManager = gdprManager;
        this.context = context;
        this.listener = listener;
        this.umpInitialized = umpInitialized;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(ConsentPrefs.getInstance(this.context).getConsentString())) {
            GdprManager.notifyDismiss(this.gdprManager, this.listener, "", 101);
            // Stored consent still starts a UMP refresh, but its result goes to UmpLogCallback,
            // which notifies no one, because the listener has just received 101.
            if (this.umpInitialized) {
                UmpConsentManager umpManager = UmpConsentManager.getInstance(this.context);
                umpManager.requestConsentUpdate(this.activity, new UmpLogCallback(this));
            }
            return;
        }
        if (this.umpInitialized) {
            UmpConsentManager umpManager2 = UmpConsentManager.getInstance(this.context);
            umpManager2.requestConsentUpdate(this.activity, new UmpConsentCallback(this));
            // canRequestAds is read as soon as the update is requested. If it already allows ads,
            // the listener gets 104 at once, and GdprManager's per-listener de-duplication drops
            // any later notification from UmpConsentCallback.
            if (UmpConsentManager.getInstance(this.context).canRequestAds()) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                GdprManager.notifyDismiss(this.gdprManager, this.listener, "", 104);
                return;
            }
            return;
        }
        // Without UMP, GdprManager.checkEuTraffic makes the decision.
        this.gdprManager.checkEuTraffic(this.context, this.listener);
    }
}
