/*
 * Parties that can report impressions or media events for a session.
 */
package com.iab.omid.library.mmadbridge.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
