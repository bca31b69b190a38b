package com.google.android.exoplayer2.util;

import android.view.SurfaceView;

/** Stand-in for the media player's default debug view provider: there is no debug preview view. */
public class a_2 {
    public static SurfaceView a(int width, int height) {
        return null;
    }
}
