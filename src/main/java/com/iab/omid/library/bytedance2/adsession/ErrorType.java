/*
 * Kinds of error a session can report: generic or video.
 */
package com.iab.omid.library.bytedance2.adsession;

public enum ErrorType {
    GENERIC, VIDEO
}
