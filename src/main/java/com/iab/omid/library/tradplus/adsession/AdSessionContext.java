/*
 * Immutable inputs for a native session's measurement WebView: the service script, the
 * verification script resources, and the partner and reference data. The a_2 constructor runs the
 * script and loads each resource URL. At start, toJsonObject and getVerificationParameters become
 * two of the three JSON parts of the first event.
 */
package com.iab.omid.library.tradplus.adsession;

import androidx.annotation.Nullable;

import com.iab.omid.library.tradplus.utils.JsonUtils2;
import com.iab.omid.library.tradplus.utils.SessionValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/** What a native session loads into its own measurement WebView: the service script and the verification scripts. */
public final class AdSessionContext {
    private final Partner partner;
    private final String omidJsScriptContent;
    private final List<VerificationScriptResource> verificationScriptResources;
    private final String contentUrl;
    private final String customReferenceData;

    private AdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        this.partner = partner;
        this.omidJsScriptContent = omidJsScriptContent;
        // The caller's list is copied before it is wrapped, so later changes to that list do not
        // reach the session. getVerificationScriptResources returns a read-only view of the copy.
        this.verificationScriptResources = Collections.unmodifiableList(new ArrayList<VerificationScriptResource>(resources));
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> verificationScriptResources, @Nullable String contentUrl, @Nullable String customReferenceData) {
        SessionValidator.checkNotNull(partner, "Partner is null");
        SessionValidator.checkNotNull(omidJsScriptContent, "OM SDK JS script content is null");
        SessionValidator.checkNotNull(verificationScriptResources, "VerificationScriptResources is null");
        // Only a non-null reference string is checked against the 256-character limit. contentUrl
        // gets no check at all.
        if (customReferenceData != null) {
            SessionValidator.checkMaxLength(customReferenceData, 256, "CustomReferenceData is greater than 256 characters");
        }
        return new AdSessionContext(partner, omidJsScriptContent, verificationScriptResources, contentUrl, customReferenceData);
    }

    public String getOmidJsScriptContent() {
        return omidJsScriptContent;
    }

    public List<VerificationScriptResource> getVerificationScriptResources() {
        return verificationScriptResources;
    }

    /**
     * partner cannot be null here because the factory checked it. contentUrl and
     * customReferenceData may be null.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils2.putKeyValue(json, "partnerName", partner.getName());
        JsonUtils2.putKeyValue(json, "partnerVersion", partner.getVersion());
        JsonUtils2.putKeyValue(json, "contentUrl", contentUrl);
        JsonUtils2.putKeyValue(json, "customReferenceData", customReferenceData);
        return json;
    }

    /** The parameters of each verification script that has them, under its vendor key. */
    public JSONObject getVerificationParameters() {
        JSONObject json = new JSONObject();
        for (VerificationScriptResource resource : verificationScriptResources) {
            // Resources made without parameters have a null vendor key and are skipped. For
            // example, resources with keys A and B plus one without a key give an object with
            // entries only for A and B.
            if (resource.getVendorKey() != null) {
                JsonUtils2.putKeyValue(json, resource.getVendorKey(), resource.getVerificationParameters());
            }
        }
        return json;
    }
}
