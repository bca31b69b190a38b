package com.google.android.exoplayer2.extractor;

/** Stand-in for the media player's extractor (plain: it extracts nothing). */
public interface Extractor {
}
