/*
 * Immutable record of a session's creative type, impression type, the owners of impressions and
 * media events, and the script isolation flag. The factory checks its arguments before
 * construction; the session reads the two ownership tests, and start serialises the whole record
 * as the environment it sends to the WebView.
 */
package com.iab.omid.library.mmadbridge.adsession;

import com.iab.omid.library.mmadbridge.utils.JsonUtils2;
import com.iab.omid.library.mmadbridge.utils.AdSessionValidator;

import org.json.JSONObject;

/** Who reports the impression and the media events of a session, and what the creative is. */
public final class AdSessionConfiguration {
    private final CreativeType creativeType;
    private final ImpressionType impressionType;
    private final Owner impressionOwner;
    private final Owner mediaEventsOwner;
    private final boolean isolateVerificationScripts;

    private AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        // A missing media events owner becomes NONE, so isNativeMediaEventsOwner is false and
        // toJsonObject never receives null for it.
        this.mediaEventsOwner = mediaEventsOwner == null ? Owner.NONE : mediaEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        AdSessionValidator.checkNotNull(creativeType, "CreativeType is null");
        AdSessionValidator.checkNotNull(impressionType, "ImpressionType is null");
        AdSessionValidator.checkNotNull(impressionOwner, "Impression owner is null");
        // Placed after the null checks, so the combination check sees the owner, creative and
        // impression types already checked.
        AdSessionValidator.validateCreativeAndImpression(impressionOwner, creativeType, impressionType);
        return new AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner, isolateVerificationScripts);
    }

    public boolean isNativeImpressionOwner() {
        return impressionOwner == Owner.NATIVE;
    }

    public boolean isNativeMediaEventsOwner() {
        return mediaEventsOwner == Owner.NATIVE;
    }

    /**
     * These keys form the environment object that a_2.start extends with deviceInfo before sending
     * it.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils2.putValue(json, "impressionOwner", impressionOwner);
        JsonUtils2.putValue(json, "mediaEventsOwner", mediaEventsOwner);
        JsonUtils2.putValue(json, "creativeType", creativeType);
        JsonUtils2.putValue(json, "impressionType", impressionType);
        JsonUtils2.putValue(json, "isolateVerificationScripts", isolateVerificationScripts);
        return json;
    }
}
