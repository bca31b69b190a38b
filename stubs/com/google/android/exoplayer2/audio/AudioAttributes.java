package com.google.android.exoplayer2.audio;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

/** Stand-in for the media player's audio attributes; it keeps no state, so a restored value is a fresh one. */
public class AudioAttributes implements Bundleable {
    public static AudioAttributes a(Bundle bundle) {
        return new AudioAttributes();
    }
}
