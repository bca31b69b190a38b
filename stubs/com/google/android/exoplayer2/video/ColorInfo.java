package com.google.android.exoplayer2.video;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

/** Stand-in for the media player's color info; it keeps no state, so a restored value is a fresh one. */
public class ColorInfo implements Bundleable {
    public static ColorInfo a(Bundle bundle) {
        return new ColorInfo();
    }
}
