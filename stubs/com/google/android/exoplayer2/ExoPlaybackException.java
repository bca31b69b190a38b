package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for the media player's playback error of the player itself. */
public class ExoPlaybackException extends PlaybackException {
    public ExoPlaybackException(Bundle bundle) {
        super(bundle);
    }

    public static ExoPlaybackException a(Bundle bundle) {
        return new ExoPlaybackException(bundle);
    }
}
