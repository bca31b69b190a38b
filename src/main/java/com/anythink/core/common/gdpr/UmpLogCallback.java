/*
 * Receives the outcome of the UMP refresh that ConsentCheckTask starts when a consent string is
 * already stored. Both methods only do debug-mode work and notify no listener, because that
 * listener has already received 101.
 */
package com.anythink.core.common.gdpr;

import com.anythink.core.common.config.SdkManager;

import codec.StringDecoder;

final class UmpLogCallback implements UmpConsentManager.ConsentCallback {

    public final ConsentCheckTask checkTask;

    public UmpLogCallback(ConsentCheckTask consentCheckTask) {
        this.checkTask = consentCheckTask;
    }

    @Override
    public final void onResult(boolean z) {
        if (SdkManager.getInstance().isDebugMode()) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "").concat(String.valueOf(z));
        }
    }

    @Override
    public final void onError(String str) {
        if (SdkManager.getInstance().isDebugMode()) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "").concat(String.valueOf(str));
        }
    }
}
