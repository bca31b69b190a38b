package com.google.android.exoplayer2.extractor;

/** Stand-in for the media player's FLAC stream facts: the sample at a time. */
public class FlacStreamMetadata {
    public int sampleRate;

    public long getSampleNumber(long timeUs) {
        return timeUs * sampleRate / 1000000L;
    }
}
