package com.mbridge.msdk.foundation.controller.authoritycontroller;

import android.content.Context;

import com.mbridge.msdk.foundation.controller.ConsentManager;
import com.mbridge.msdk.foundation.controller.SdkController;

/**
 * What the SDK may collect: every data kind follows the user's consent as the app stored it
 * (the TCF keys of the default preferences, read by {@link ConsentManager}).
 */
public final class AuthorityManager {
    private static final AuthorityManager INSTANCE = new AuthorityManager();
    private volatile ConsentManager consent;

    private AuthorityManager() {
    }

    public static AuthorityManager getInstance() {
        return INSTANCE;
    }

    private ConsentManager consent() {
        if (consent == null) {
            Context c = SdkController.getInstance().getContext();
            if (c != null) {
                synchronized (this) {
                    if (consent == null) consent = new ConsentManager(c);
                }
            }
        }
        return consent;
    }

    /** 1 = consent given (or not asked for), 0 = refused. */
    public int getStatus() {
        ConsentManager c = consent();
        return c == null || c.isConsentAllowed() ? 1 : 0;
    }

    public boolean isAllowed(String kind) {
        return getStatus() == 1;
    }

    /** 1 when data collection is limited (consent refused). */
    public int getLimitStatus() {
        return getStatus() == 1 ? 0 : 1;
    }

    /** The consent string the app stored. */
    public String getLimitValue() {
        ConsentManager c = consent();
        return c == null ? "" : c.getConsentStatus();
    }
}
