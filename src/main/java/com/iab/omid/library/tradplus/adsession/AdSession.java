/*
 * Abstract entry point for a measured ad. The static factory checks its inputs and returns the
 * concrete session class a_2. The abstract methods are the calls an integrator makes on a session.
 */
package com.iab.omid.library.tradplus.adsession;

import android.view.View;

import androidx.annotation.Nullable;

import com.iab.omid.library.tradplus.utils.SessionValidator;

/** One measured ad: created once OM is active, started when shown, finished when gone. */
public abstract class AdSession {

    public static AdSession createAdSession(AdSessionConfiguration adSessionConfiguration, AdSessionContext adSessionContext) {
        // Checked first because the a_2 constructor builds a WebView from SessionRegistry's
        // context, and that context stays null until activate has run.
        SessionValidator.assertOmidActive();
        SessionValidator.checkNotNull(adSessionConfiguration, "AdSessionConfiguration is null");
        SessionValidator.checkNotNull(adSessionContext, "AdSessionContext is null");
        return new a_2(adSessionConfiguration, adSessionContext);
    }

    public abstract void start();

    public abstract void finish();

    public abstract void registerAdView(View adView);

    public abstract void addFriendlyObstruction(View friendlyObstruction, FriendlyObstructionPurpose purpose, @Nullable String detailedReason);

    public abstract void removeAllFriendlyObstructions();
}
