/*
 * Kinds of error a session can report: generic or video.
 */
package com.iab.omid.library.adcolony.adsession;

public enum ErrorType {
    GENERIC, VIDEO
}
