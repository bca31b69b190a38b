/*
 * Immutable description of one verification script: its URL, and optionally a vendor key with
 * parameters. Callers outside the class use one of the two factories; the session loads the URL
 * into its own WebView, and AdSessionContext groups the parameters by vendor key.
 */
package com.iab.omid.library.mmadbridge.adsession;

import com.iab.omid.library.mmadbridge.utils.AdSessionValidator;

import java.net.URL;

/** A verification script that a native session loads, with the vendor's parameters if it has any. */
public final class VerificationScriptResource {
    private final String vendorKey;
    private final URL resourceUrl;
    private final String verificationParameters;

    private VerificationScriptResource(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey, URL resourceUrl, String verificationParameters) {
        AdSessionValidator.checkNotEmpty(vendorKey, "VendorKey is null or empty");
        AdSessionValidator.checkNotNull(resourceUrl, "ResourceURL is null");
        // Key and parameters are required together, so a resource either has both or, from the
        // other factory, neither.
        AdSessionValidator.checkNotEmpty(verificationParameters, "VerificationParameters is null or empty");
        return new VerificationScriptResource(vendorKey, resourceUrl, verificationParameters);
    }

    public static VerificationScriptResource createVerificationScriptResourceWithoutParameters(URL resourceUrl) {
        AdSessionValidator.checkNotNull(resourceUrl, "ResourceURL is null");
        // The null key makes AdSessionContext.getVerificationParameters skip this resource.
        return new VerificationScriptResource(null, resourceUrl, null);
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public URL getResourceUrl() {
        return resourceUrl;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }
}
