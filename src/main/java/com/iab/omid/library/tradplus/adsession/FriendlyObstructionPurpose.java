/*
 * Reason for a friendly obstruction; e_2 stores it and returns it as text.
 */
package com.iab.omid.library.tradplus.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}
