/*
 * Describes what a session measures through: either the ad's own WebView for HTML ads, or, for
 * native ads, the service script content plus verification script resources that the session loads
 * into a WebView it creates. Each factory checks its inputs and leaves empty the fields of the
 * other kind; the session reads the WebView, script and resources when constructed, and the JSON
 * forms when started.
 */
package com.iab.omid.library.mmadbridge.adsession;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.iab.omid.library.mmadbridge.utils.JsonUtils2;
import com.iab.omid.library.mmadbridge.utils.AdSessionValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/** What a session measures through: the ad's own WebView (HTML), or a WebView of its own with the service and verification scripts (native). */
public final class AdSessionContext {
    private final Partner partner;
    private final String omidJsScriptContent;
    private final List<VerificationScriptResource> verificationScriptResources;
    private final String contentUrl;
    private final String customReferenceData;
    private final WebView webView;

    private AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent, List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        this.partner = partner;
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        // Copying before wrapping snapshots the caller's list, so later changes to it do not alter
        // the session's resources, and the getter hands out a list that cannot be modified.
        this.verificationScriptResources = Collections.unmodifiableList(new ArrayList<VerificationScriptResource>(resources));
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> verificationScriptResources, @Nullable String contentUrl, @Nullable String customReferenceData) {
        AdSessionValidator.checkNotNull(partner, "Partner is null");
        AdSessionValidator.checkNotNull(omidJsScriptContent, "OM SDK JS script content is null");
        AdSessionValidator.checkNotNull(verificationScriptResources, "VerificationScriptResources is null");
        checkCustomReferenceData(customReferenceData);
        // A null WebView marks the context as native; a_2 creates its own WebView when it sees
        // one.
        return new AdSessionContext(partner, null, omidJsScriptContent, verificationScriptResources, contentUrl, customReferenceData);
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, @Nullable String contentUrl, @Nullable String customReferenceData) {
        AdSessionValidator.checkNotNull(partner, "Partner is null");
        AdSessionValidator.checkNotNull(webView, "WebView is null");
        checkCustomReferenceData(customReferenceData);
        // HTML contexts carry no script and an empty resource list, so getVerificationParameters
        // yields an empty object and a_2 loads nothing extra.
        return new AdSessionContext(partner, webView, null, Collections.<VerificationScriptResource>emptyList(), contentUrl, customReferenceData);
    }

    private static void checkCustomReferenceData(String customReferenceData) {
        // Null reference data skips the length check; a non-null value is checked against the
        // limit of 256 characters.
        if (customReferenceData != null) {
            AdSessionValidator.checkMaxLength(customReferenceData, 256, "CustomReferenceData is greater than 256 characters");
        }
    }

    /** The ad's WebView of an HTML session; null for a native one. */
    public WebView getWebView() {
        return webView;
    }

    public String getOmidJsScriptContent() {
        return omidJsScriptContent;
    }

    public List<VerificationScriptResource> getVerificationScriptResources() {
        return verificationScriptResources;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils2.putValue(json, "partnerName", partner.getName());
        JsonUtils2.putValue(json, "partnerVersion", partner.getVersion());
        JsonUtils2.putValue(json, "contentUrl", contentUrl);
        JsonUtils2.putValue(json, "customReferenceData", customReferenceData);
        return json;
    }

    /** The parameters of each verification script that has them, under its vendor key. */
    public JSONObject getVerificationParameters() {
        JSONObject json = new JSONObject();
        for (VerificationScriptResource resource : verificationScriptResources) {
            // Resources made without parameters have a null vendor key and are left out; for
            // example, a resource with key v1 and parameters p1 plus one keyless resource give
            // {"v1":"p1"}.
            if (resource.getVendorKey() != null) {
                JsonUtils2.putValue(json, resource.getVendorKey(), resource.getVerificationParameters());
            }
        }
        return json;
    }
}
