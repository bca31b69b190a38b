package com.google.android.exoplayer2.source.ads;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

/** Stand-in for the media player's ad playback state; it keeps no state, so a restored value is a fresh one. */
public class AdPlaybackState implements Bundleable {
    public static AdPlaybackState a(Bundle bundle) {
        return new AdPlaybackState();
    }

    public static class AdGroup implements Bundleable {
        public static AdGroup a(Bundle bundle) {
            return new AdGroup();
        }
    }
}
