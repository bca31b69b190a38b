package com.adjust.sdk;

/** Stand-in for the Adjust SDK's install attribution: the fields that callers read. */
public class AdjustAttribution {
    public String network;
    public String adgroup;
}
