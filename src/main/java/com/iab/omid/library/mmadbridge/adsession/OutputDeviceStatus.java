/*
 * States that an output device status report can take.
 */
package com.iab.omid.library.mmadbridge.adsession;

public enum OutputDeviceStatus {
    NOT_DETECTED, UNKNOWN
}
