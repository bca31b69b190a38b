/*
 * Gathers everything parsed from one VAST video ad into a single serializable object: media URLs,
 * click-through, tracker lists per event, companion ads and verification vendors. The fields are
 * public and are filled in place. The final collections start empty, so the getters never return a
 * null list, while the three URL strings stay null until something sets them.
 */
package com.tp.vast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** A parsed VAST video ad: media files, click-through, trackers, companions and verification vendors. */
public class VastVideoConfig implements Serializable {
    /**
     * VastManager.getVastNetworkMediaUrl turns a null here into an empty string.
     */
    public String networkMediaFileUrl;
    public String diskMediaFileUrl;
    public String clickThroughUrl;
    public final ArrayList<VastTracker> impressionTrackers = new ArrayList<>();
    public final ArrayList<VastTracker> clickTrackers = new ArrayList<>();
    public final ArrayList<VastTracker> pauseTrackers = new ArrayList<>();
    public final ArrayList<VastTracker> resumeTrackers = new ArrayList<>();
    public final ArrayList<VastTracker> skipTrackers = new ArrayList<>();
    public final ArrayList<VastTracker> closeTrackers = new ArrayList<>();
    public final ArrayList<VastTracker> errorTrackers = new ArrayList<>();
    public final ArrayList<VastTracker> progressTrackers = new ArrayList<>();
    public final ArrayList<VastCompanionAdConfig> vastCompanionAdConfigs = new ArrayList<>();
    /**
     * The LinkedHashSet keeps vendors in insertion order and drops duplicates by equals, which
     * ViewabilityVendor does not override, so only the same instance added twice is dropped.
     */
    public final Set<ViewabilityVendor> viewabilityVendors = new LinkedHashSet<>();

    public String getDiskMediaFileUrl() { return diskMediaFileUrl; }
    public String getClickThroughUrl() { return clickThroughUrl; }
    /**
     * Each getter returns the live collection, so callers that add to it change this config.
     */
    public ArrayList<VastTracker> getCloseTrackers() { return closeTrackers; }
    public ArrayList<VastTracker> getErrorTrackers() { return errorTrackers; }
    public ArrayList<VastCompanionAdConfig> getVastCompanionAdConfigs() { return vastCompanionAdConfigs; }
    public Set<ViewabilityVendor> getViewabilityVendors() { return viewabilityVendors; }
}
