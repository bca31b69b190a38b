package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for the media player's playback error; it keeps no state, so a restored error is a fresh one. */
public class PlaybackException extends Exception implements Bundleable {
    public PlaybackException(Bundle bundle) {
    }
}
