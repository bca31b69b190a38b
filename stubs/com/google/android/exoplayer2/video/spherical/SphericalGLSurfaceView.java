package com.google.android.exoplayer2.video.spherical;

import android.graphics.SurfaceTexture;

/** Stand-in for the media player's spherical video view (plain: no media logic). */
public class SphericalGLSurfaceView {
    public static void a(SphericalGLSurfaceView view, SurfaceTexture texture) {
    }
}
