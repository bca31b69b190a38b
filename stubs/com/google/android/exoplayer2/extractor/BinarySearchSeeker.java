package com.google.android.exoplayer2.extractor;

/** Stand-in for the media player's binary-search seeker: its time converter. */
public class BinarySearchSeeker {
    /** Maps a time to the target value that is searched for. */
    public interface SeekTimestampConverter {
        long timeUsToTargetTime(long timeUs);
    }
}
