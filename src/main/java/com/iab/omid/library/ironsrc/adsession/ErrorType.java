/*
 * Kinds of error a session can report: generic or video.
 */
package com.iab.omid.library.ironsrc.adsession;

public enum ErrorType {
    GENERIC, VIDEO
}
