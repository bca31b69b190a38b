/*
 * Side that reports an event; NONE is the media-events default.
 */
package com.iab.omid.library.tradplus.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
