/*
 * Output-device states: none detected, or not known.
 */
package com.iab.omid.library.applovin.adsession;

public enum OutputDeviceStatus {
    NOT_DETECTED, UNKNOWN
}
