/*
 * Reads consent values stored in the app's default SharedPreferences under four keys that are
 * fixed when the instance is built. One process-wide instance is created lazily. Each getter
 * returns an empty string when its key is absent. GdprManager and ConsentCheckTask read the
 * consent string, purposes, vendor ids and status through it.
 */
package com.anythink.core.common.gdpr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import codec.StringDecoder;

public final class ConsentPrefs {
    public SharedPreferences prefs;
    public final String statusKey;
    public final String consentStringKey;
    public final String vendorIdsKey;
    public final String purposesKey;

    // Singleton instance
    private static volatile ConsentPrefs instance;

    // Private constructor to prevent instantiation outside of the class
    private ConsentPrefs(Context appContext) {
        statusKey = StringDecoder.decode("", "");
        consentStringKey = StringDecoder.decode("", "");
        vendorIdsKey = StringDecoder.decode("", "");
        purposesKey = StringDecoder.decode("", "");
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    // Public method to provide a global point of access to the singleton instance
    public static ConsentPrefs getInstance(Context appContext) {
        // Only the Context from the first call builds the instance; later calls get the same
        // instance whatever context they pass.
        if (instance == null) {
            // The double-checked creation locks GdprManager.class, so it shares a monitor with
            // GdprManager.getInstance. The volatile field makes the finished instance visible to
            // other threads.
            synchronized (GdprManager.class) {
                if (instance == null) {
                    instance = new ConsentPrefs(appContext);
                }
            }
        }
        return instance;
    }

    public final String getConsentString() {
        if (prefs != null) {
            return prefs.getString(consentStringKey, "");
        }
        return "";
    }

    public final String getVendorIds() {
        if (prefs != null) {
            return prefs.getString(vendorIdsKey, "");
        }
        return "";
    }

    public final String getPurposes() {
        if (prefs != null) {
            return prefs.getString(purposesKey, "");
        }
        return "";
    }

    public final String getStatus() {
        if (prefs != null) {
            return prefs.getString(statusKey, "");
        }
        return "";
    }
}
