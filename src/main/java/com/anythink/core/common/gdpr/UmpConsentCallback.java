/*
 * Finishes the UMP branch of a request that had no stored consent string: a completed flow reports
 * 103, and any UMP error falls back to the EU-traffic check.
 */
package com.anythink.core.common.gdpr;

import com.anythink.core.common.config.SdkManager;

import codec.StringDecoder;

final class UmpConsentCallback implements UmpConsentManager.ConsentCallback {

    public final ConsentCheckTask checkTask;

    public UmpConsentCallback(ConsentCheckTask consentCheckTask) {
        this.checkTask = consentCheckTask;
    }

    @Override
    public final void onResult(boolean z) {
        if (SdkManager.getInstance().isDebugMode()) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "").concat(String.valueOf(z));
        }
        // Only a form that was shown and dismissed refreshes the ConsentStore level from the
        // stored status. When no form was needed the level is left as it was, yet 103 is still
        // sent.
        if (z) {
            GdprManager.refreshConsentState(this.checkTask.context);
        }
        ConsentCheckTask consentCheckTask = this.checkTask;
        GdprManager.notifyDismiss(consentCheckTask.gdprManager, consentCheckTask.listener, "", 103);
    }

    @Override
    public final void onError(String str) {
        if (SdkManager.getInstance().isDebugMode()) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "").concat(String.valueOf(str));
        }
        // The fallback can still notify only if the listener has not already received a code, such
        // as 104 from ConsentCheckTask.
        ConsentCheckTask consentCheckTask = this.checkTask;
        consentCheckTask.gdprManager.checkEuTraffic(consentCheckTask.context, consentCheckTask.listener);
    }
}
