/*
 * Device kinds: connected TV, mobile, or anything else.
 */
package com.iab.omid.library.bytedance2.adsession;

public enum DeviceCategory {
    CTV, MOBILE, OTHER
}
