package com.anythink.basead.model;

/** The landing url a click resolved to, filled into tracking urls. */
public class TrackingDetail {
    public String url;
}
