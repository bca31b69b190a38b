/*
 * Formats a measured ad creative can take, including script-defined ones.
 */
package com.iab.omid.library.adcolony.adsession;

public enum CreativeType {
    DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO
}
