/*
 * Immutable description of how a session is measured, built only through the checking factory. a_2
 * asks the two ownership methods whether the native side reports the impression and the media
 * events. At start, a_2 turns the whole object into the environment JSON it sends.
 */
package com.iab.omid.library.tradplus.adsession;

import com.iab.omid.library.tradplus.utils.JsonUtils2;
import com.iab.omid.library.tradplus.utils.SessionValidator;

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
        // A null media-events owner is stored as NONE, so isNativeMediaEventsOwner compares
        // against a real value and returns false for it.
        this.mediaEventsOwner = mediaEventsOwner == null ? Owner.NONE : mediaEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        SessionValidator.checkNotNull(creativeType, "CreativeType is null");
        SessionValidator.checkNotNull(impressionType, "ImpressionType is null");
        SessionValidator.checkNotNull(impressionOwner, "Impression owner is null");
        // Only the media-events owner may be null. The pairing of impression owner, creative type
        // and impression type is checked by SessionValidator before anything is built.
        SessionValidator.validateCreativeConfig(impressionOwner, creativeType, impressionType);
        return new AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner, isolateVerificationScripts);
    }

    public boolean isNativeImpressionOwner() {
        return impressionOwner == Owner.NATIVE;
    }

    public boolean isNativeMediaEventsOwner() {
        return mediaEventsOwner == Owner.NATIVE;
    }

    /**
     * A new object is built on each call, and a_2.start adds a deviceInfo key to it before firing
     * it through the bridge.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils2.putKeyValue(json, "impressionOwner", impressionOwner);
        JsonUtils2.putKeyValue(json, "mediaEventsOwner", mediaEventsOwner);
        JsonUtils2.putKeyValue(json, "creativeType", creativeType);
        JsonUtils2.putKeyValue(json, "impressionType", impressionType);
        JsonUtils2.putKeyValue(json, "isolateVerificationScripts", isolateVerificationScripts);
        return json;
    }
}
