package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for the media player's rating; it keeps no state, so a restored rating is a fresh one. */
public class Rating implements Bundleable {
    public static Rating a(Bundle bundle) {
        return new Rating();
    }
}
