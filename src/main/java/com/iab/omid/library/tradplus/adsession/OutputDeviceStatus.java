/*
 * Two states in which the output device can be reported.
 */
package com.iab.omid.library.tradplus.adsession;

public enum OutputDeviceStatus {
    NOT_DETECTED, UNKNOWN
}
