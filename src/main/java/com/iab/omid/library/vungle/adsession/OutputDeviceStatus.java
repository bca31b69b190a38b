/*
 * Output device states an ad session can report: not detected or unknown.
 */
package com.iab.omid.library.vungle.adsession;

public enum OutputDeviceStatus {
    NOT_DETECTED, UNKNOWN
}
