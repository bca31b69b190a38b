package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for the media player's media format; it keeps no state, so a restored value is a fresh one. */
public class Format implements Bundleable {
    public static Format a(Bundle bundle) {
        return new Format();
    }
}
