package com.applovin.exoplayer2;

import android.os.Bundle;

/** Stand-in for the AppLovin SDK's bundled media player: a value that can be restored from a Bundle. */
public interface g_2 {
    /** Restores a value from a Bundle. */
    interface a_2 {
        g_2 fromBundle_2(Bundle bundle);
    }
}
