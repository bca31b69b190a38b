package com.google.android.exoplayer2.util;

import android.view.SurfaceView;

/** Stand-in for the media player's provider of a debug preview view. */
public interface DebugViewProvider {
    SurfaceView getDebugPreviewSurfaceView(int width, int height);
}
