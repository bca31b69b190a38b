package com.google.android.exoplayer2.source;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

/** Stand-in for the media player's track group; it keeps no state, so a restored value is a fresh one. */
public class TrackGroup implements Bundleable {
    public static TrackGroup a(Bundle bundle) {
        return new TrackGroup();
    }
}
