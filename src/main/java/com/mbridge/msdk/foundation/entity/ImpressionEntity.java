/*
 * A plain holder for one impression: fields start as empty strings and zero time, and setters
 * store what they are given.
 */
package com.mbridge.msdk.foundation.entity;

/** One impression: offer, placement and time. */
public final class ImpressionEntity {
    String campaignId = "";
    String placementId = "";
    long time;

    public String getCampaignId() { return campaignId; }
    public void setCampaignId(String v) { campaignId = v; }
    public String getPlacementId() { return placementId; }
    public void setPlacementId(String v) { placementId = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
}
