/*
 * Four constants naming where a media ad sits relative to content.
 */
package com.iab.omid.library.tradplus.adsession.media;

public enum Position {
    PREROLL, MIDROLL, POSTROLL, STANDALONE
}
