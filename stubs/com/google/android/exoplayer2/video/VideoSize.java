package com.google.android.exoplayer2.video;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

/** Stand-in for the media player's video size; it keeps no state, so a restored value is a fresh one. */
public class VideoSize implements Bundleable {
    public static VideoSize a(Bundle bundle) {
        return new VideoSize();
    }
}
