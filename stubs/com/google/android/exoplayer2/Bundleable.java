package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for the media player's value that can be restored from a Bundle. */
public interface Bundleable {
    /** Restores a value from a Bundle. */
    interface Creator {
        Bundleable fromBundle(Bundle bundle);
    }
}
