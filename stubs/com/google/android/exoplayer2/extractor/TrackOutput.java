package com.google.android.exoplayer2.extractor;

/** Stand-in for the media player's track output. */
public interface TrackOutput {
}
