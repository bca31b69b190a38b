/*
 * Impression criterion, checked against owner and creative type in the configuration.
 */
package com.iab.omid.library.tradplus.adsession;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER
}
