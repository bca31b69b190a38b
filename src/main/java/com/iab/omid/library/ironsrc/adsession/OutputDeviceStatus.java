/*
 * Output-device states: none detected, or not known.
 */
package com.iab.omid.library.ironsrc.adsession;

public enum OutputDeviceStatus {
    NOT_DETECTED, UNKNOWN
}
