package com.anythink.basead.model;

/** Extra detail of a tracking event (e.g. the package an install event is about). */
public class TrackingInfoExtra {
    public String detail;
}
