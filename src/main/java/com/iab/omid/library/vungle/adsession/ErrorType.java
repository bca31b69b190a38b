/*
 * Error kinds an ad session can report: generic or video.
 */
package com.iab.omid.library.vungle.adsession;

public enum ErrorType {
    GENERIC, VIDEO
}
