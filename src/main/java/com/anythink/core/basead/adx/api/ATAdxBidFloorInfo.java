package com.anythink.core.basead.adx.api;

/** The floor price the app sets for an ADX bid request. */
public class ATAdxBidFloorInfo {
    public double bidFloor;
}
