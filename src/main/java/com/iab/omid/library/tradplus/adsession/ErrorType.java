/*
 * Two error categories: a generic one and one for video.
 */
package com.iab.omid.library.tradplus.adsession;

public enum ErrorType {
    GENERIC, VIDEO
}
