/*
 * Wraps one companion ad's resource in a serializable holder, so a VastVideoConfig can carry its
 * end cards with the rest of the ad.
 */
package com.tp.vast;

import java.io.Serializable;

/** The end card shown after the video. */
public class VastCompanionAdConfig implements Serializable {
    public final VastResource vastResource;

    public VastCompanionAdConfig(VastResource vastResource) {
        this.vastResource = vastResource;
    }

    public VastResource getVastResource() {
        return vastResource;
    }
}
