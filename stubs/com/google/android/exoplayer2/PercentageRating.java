package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for one of the media player's ratings; it keeps no state, so a restored rating is a fresh one. */
public class PercentageRating extends Rating {
    public static PercentageRating b(Bundle bundle) {
        return new PercentageRating();
    }
}
