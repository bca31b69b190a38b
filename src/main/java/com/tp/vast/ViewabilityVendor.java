/*
 * Holds one verification vendor of a VAST ad as three immutable values: the vendor key, the
 * script's URL and the parameters handed to that script.
 */
package com.tp.vast;

import java.io.Serializable;
import java.net.URL;

/** A measurement vendor's verification script of a VAST ad. */
public class ViewabilityVendor implements Serializable {
    public final String vendorKey;
    public final URL javascriptResourceUrl;
    public final String verificationParameters;

    /**
     * No argument is checked, so any of the three may be null.
     */
    public ViewabilityVendor(String vendorKey, URL javascriptResourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.javascriptResourceUrl = javascriptResourceUrl;
        this.verificationParameters = verificationParameters;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public URL getJavascriptResourceUrl() {
        return javascriptResourceUrl;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }
}
