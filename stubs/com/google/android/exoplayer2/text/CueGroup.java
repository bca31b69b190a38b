package com.google.android.exoplayer2.text;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

/** Stand-in for the media player's subtitle cue group; it keeps no state, so a restored value is a fresh one. */
public class CueGroup implements Bundleable {
    public static CueGroup a(Bundle bundle) {
        return new CueGroup();
    }
}
