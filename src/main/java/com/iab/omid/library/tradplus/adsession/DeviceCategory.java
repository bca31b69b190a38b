/*
 * Device category that utils.a_2 derives from the UI mode.
 */
package com.iab.omid.library.tradplus.adsession;

public enum DeviceCategory {
    CTV, MOBILE, OTHER
}
