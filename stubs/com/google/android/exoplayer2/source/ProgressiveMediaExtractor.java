package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.analytics.PlayerId;

/** Stand-in for the media player's progressive media extractor. */
public interface ProgressiveMediaExtractor {
    /** Makes an extractor for a player. */
    interface Factory {
        ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId);
    }
}
