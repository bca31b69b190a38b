/*
 * Holds four immutable player settings and turns them into a JSON object with fixed key names. The
 * only factory shown marks the media as skippable and stores the given offset.
 */
package com.iab.omid.library.tradplus.adsession.media;

import com.iab.omid.library.tradplus.utils.JsonUtils2;

import org.json.JSONObject;

/** Player facts of a VAST video that the loaded event carries. */
public final class VastProperties {
    private final boolean isSkippable;
    private final Float skipOffset;
    private final boolean isAutoPlay;
    private final Position position;

    private VastProperties(boolean isSkippable, Float skipOffset, boolean isAutoPlay, Position position) {
        this.isSkippable = isSkippable;
        this.skipOffset = skipOffset;
        this.isAutoPlay = isAutoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean isAutoPlay, Position position) {
        // The float offset is boxed into the Float field; no range check is made on it or on
        // position.
        return new VastProperties(true, skipOffset, isAutoPlay, position);
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils2.putKeyValue(json, "skippable", isSkippable);
        JsonUtils2.putKeyValue(json, "skipOffset", skipOffset);
        JsonUtils2.putKeyValue(json, "autoPlay", isAutoPlay);
        JsonUtils2.putKeyValue(json, "position", position);
        return json;
    }
}
