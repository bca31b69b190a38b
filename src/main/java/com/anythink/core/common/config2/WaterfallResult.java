/*
 * Holds, for one load, the placement config, the offer and a size, plus four source lists that the
 * setters replace. The getters return those same list objects, so a change made through a returned
 * list is seen by every other holder of it.
 */
package com.anythink.core.common.config2;

import com.anythink.core.ad.PlacementConfig2;

import java.util.ArrayList;
import java.util.List;

/** The source lists one load runs through: bidding, primary, waterfall and secondary. */
public class WaterfallResult {
    private final PlacementConfig2 config;
    private final OfferInfo offer;
    private final int size;
    /**
     * Each list starts empty, so a getter returns an empty list until its setter runs; a setter
     * given null makes its getter return null.
     */
    private List<AdCandidate> biddingUnits = new ArrayList<>();
    private List<AdCandidate> primaryUnits = new ArrayList<>();
    private List<AdCandidate> waterfallUnits = new ArrayList<>();
    private List<AdCandidate> secondaryUnits = new ArrayList<>();

    public WaterfallResult(PlacementConfig2 config, OfferInfo offer, int size) {
        this.config = config;
        this.offer = offer;
        this.size = size;
    }

    public final PlacementConfig2 getConfig() { return config; }
    public final OfferInfo getOffer() { return offer; }
    public final int getSize() { return size; }
    public final void setBiddingUnits(List<AdCandidate> units) { biddingUnits = units; }
    public final void setPrimaryUnits(List<AdCandidate> units) { primaryUnits = units; }
    public final void setWaterfallUnits(List<AdCandidate> units) { waterfallUnits = units; }
    public final void setSecondaryUnits(List<AdCandidate> units) { secondaryUnits = units; }
    public final List<AdCandidate> getPrimaryUnits() { return primaryUnits; }
    /** The bidding sources, which cached sources may join. */
    public final List<AdCandidate> getTopUnits() { return biddingUnits; }
    /**
     * getFallbackUnits returns the list set by setWaterfallUnits, and getBackupUnits returns the
     * one set by setSecondaryUnits.
     */
    public final List<AdCandidate> getFallbackUnits() { return waterfallUnits; }
    public final List<AdCandidate> getBackupUnits() { return secondaryUnits; }
}
