/*
 * Abstract session API whose factory checks that OM is active and both arguments are non-null,
 * then returns the a_2 implementation, whose start and finish each act only once.
 */
package com.iab.omid.library.mmadbridge.adsession;

import android.view.View;

import com.iab.omid.library.mmadbridge.utils.AdSessionValidator;

/** One measured ad: created once OM is active, started when shown, finished when gone. */
public abstract class AdSession {

    public static AdSession createAdSession(AdSessionConfiguration adSessionConfiguration, AdSessionContext adSessionContext) {
        AdSessionValidator.checkOmidActive();
        AdSessionValidator.checkNotNull(adSessionConfiguration, "AdSessionConfiguration is null");
        AdSessionValidator.checkNotNull(adSessionContext, "AdSessionContext is null");
        // For a native context this constructor builds a WebView from the registry's context,
        // which is set only by activation.
        return new a_2(adSessionConfiguration, adSessionContext);
    }

    public abstract void start();

    public abstract void finish();

    public abstract void registerAdView(View adView);
}
