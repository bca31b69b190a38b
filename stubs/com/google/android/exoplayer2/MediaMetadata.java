package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for the media player's media metadata; it keeps no state, so a restored value is a fresh one. */
public class MediaMetadata implements Bundleable {
    public static MediaMetadata a(Bundle bundle) {
        return new MediaMetadata();
    }
}
