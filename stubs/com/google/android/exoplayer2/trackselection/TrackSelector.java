package com.google.android.exoplayer2.trackselection;

/** Stand-in for the media player's track selector. */
public abstract class TrackSelector {
    /** Told when the selected tracks are no longer valid. */
    public interface InvalidationListener {
        void onTrackSelectionsInvalidated();
    }
}
