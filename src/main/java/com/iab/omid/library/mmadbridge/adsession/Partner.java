/*
 * Immutable name and version pair; the factory checks both before construction, and
 * AdSessionContext writes them as partnerName and partnerVersion in the JSON sent when a session
 * starts.
 */
package com.iab.omid.library.mmadbridge.adsession;

import com.iab.omid.library.mmadbridge.utils.AdSessionValidator;

/** The integration partner that a session names to the verification scripts. */
public final class Partner {
    private final String name;
    private final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        AdSessionValidator.checkNotNull(name, "Name is null");
        AdSessionValidator.checkNotNull(version, "Version is null");
        // Both values go unchanged into the session's context JSON.
        return new Partner(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
