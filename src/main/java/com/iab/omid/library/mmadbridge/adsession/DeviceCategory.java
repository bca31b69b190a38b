/*
 * Device kinds that the UI mode detection maps a device to.
 */
package com.iab.omid.library.mmadbridge.adsession;

public enum DeviceCategory {
    CTV, MOBILE, OTHER
}
