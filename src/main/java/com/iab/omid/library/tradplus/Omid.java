/*
 * Public entry point that activates measurement with an application context and reports
 * activation, both through this copy's SessionRegistry singleton.
 */
package com.iab.omid.library.tradplus;

import android.content.Context;

import com.iab.omid.library.tradplus.internal.SessionRegistry;
import com.iab.omid.library.tradplus.utils.SessionValidator;

public final class Omid {

    public static void activate(Context context) {
        SessionValidator.checkNotNull(context, "Application Context cannot be null");
        SessionRegistry.getInstance().activate(context);
    }

    public static boolean isActive() {
        return SessionRegistry.getInstance().isActive();
    }
}
