/*
 * Device kinds: connected TV, mobile, or anything else.
 */
package com.iab.omid.library.applovin.adsession;

public enum DeviceCategory {
    CTV, MOBILE, OTHER
}
