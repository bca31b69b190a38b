/*
 * Immutable name and version pair, both checked for null at creation. AdSessionContext writes them
 * into the partnerName and partnerVersion fields of the session's start event, so both must be
 * present before a context can be built from this partner.
 */
package com.iab.omid.library.tradplus.adsession;

import com.iab.omid.library.tradplus.utils.SessionValidator;

/** The integration partner that a session names to the verification scripts. */
public final class Partner {
    private final String name;
    private final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        SessionValidator.checkNotNull(name, "Name is null");
        SessionValidator.checkNotNull(version, "Version is null");
        return new Partner(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
