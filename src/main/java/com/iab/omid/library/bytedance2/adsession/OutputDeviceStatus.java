/*
 * Output-device states: none detected, or not known.
 */
package com.iab.omid.library.bytedance2.adsession;

public enum OutputDeviceStatus {
    NOT_DETECTED, UNKNOWN
}
