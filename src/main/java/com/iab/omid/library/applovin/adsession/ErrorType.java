/*
 * Kinds of error a session can report: generic or video.
 */
package com.iab.omid.library.applovin.adsession;

public enum ErrorType {
    GENERIC, VIDEO
}
