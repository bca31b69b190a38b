/*
 * A plain holder for one offer's frequency record. No method checks or derives anything, and each
 * setter stores its value as given.
 */
package com.mbridge.msdk.foundation.entity;

/** The frequency record of one offer: caps (fca impressions within fcb seconds), state and times. */
public final class CampaignRecord {
    /**
     * Defaults are an empty id and zero for every number, which is what a record built without
     * setters reports.
     */
    String id = "";
    int type;
    int status;
    int fca;
    int fcb;
    int retryCount;
    long timestamp;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getFca() { return fca; }
    public void setFca(int fca) { this.fca = fca; }
    public int getFcb() { return fcb; }
    public void setFcb(int fcb) { this.fcb = fcb; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
