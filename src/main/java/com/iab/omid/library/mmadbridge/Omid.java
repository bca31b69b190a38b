/*
 * Public entry point that activates measurement with an application context and reports
 * activation, both through the shared SessionRegistry, which ignores activations after the first.
 */
package com.iab.omid.library.mmadbridge;

import android.content.Context;

import com.iab.omid.library.mmadbridge.internal.SessionRegistry;
import com.iab.omid.library.mmadbridge.utils.AdSessionValidator;

public final class Omid {

    public static void activate(Context context) {
        AdSessionValidator.checkNotNull(context, "Application Context cannot be null");
        SessionRegistry.getInstance().activate(context);
    }

    public static boolean isActive() {
        return SessionRegistry.getInstance().isActive();
    }
}
