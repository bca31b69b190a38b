package com.anythink.core.bidding.model;

/** The bid data an ad response of the own network carries. */
public class BidInfo {
    public String bidToken;
    public double price;
    public String clickTrackUrl;
    public String impressionTrackUrl;
    public String notifyUrl;
}
