package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for the media player's track list: it keeps no state, so a restored value is a fresh one. */
public class Tracks implements Bundleable {
    public static Tracks a(Bundle bundle) {
        return new Tracks();
    }

    public static class Group implements Bundleable {
        public static Group a(Bundle bundle) {
            return new Group();
        }
    }
}
