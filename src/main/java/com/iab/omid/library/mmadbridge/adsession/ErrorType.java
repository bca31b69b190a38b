/*
 * Error categories, one generic and one for video.
 */
package com.iab.omid.library.mmadbridge.adsession;

public enum ErrorType {
    GENERIC, VIDEO
}
