/*
 * Serializable holder of an offer's public fields. Every string starts empty rather than null, and
 * rating, type and timestamp start at zero. Only id, appName and timestamp have setters here; the
 * other fields are protected and are filled in by subclasses or by this package.
 */
package com.mbridge.msdk.out;

import java.io.Serializable;

/** The public face of an ad offer: id, app name, package, images and rating. */
public class Campaign implements Serializable {
    protected String id = "";
    protected String appName = "";
    protected String appDesc = "";
    protected String packageName = "";
    protected String iconUrl = "";
    protected String imageUrl = "";
    protected String adCall = "";
    protected double rating;
    protected int type;
    protected long timestamp;

    public String getId() { return id; }
    /**
     * There is no null check, so passing null makes getId return null despite the empty default.
     */
    public void setId(String id) { this.id = id; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppDesc() { return appDesc; }
    public String getPackageName() { return packageName; }
    public String getIconUrl() { return iconUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getAdCall() { return adCall; }
    public double getRating() { return rating; }
    public int getType() { return type; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
