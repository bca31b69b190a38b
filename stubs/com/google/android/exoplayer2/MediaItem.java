package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for the media player's media item; it keeps no state, so a restored value is a fresh one. */
public class MediaItem implements Bundleable {
    public static MediaItem a(Bundle bundle) {
        return new MediaItem();
    }

    public static class LiveConfiguration implements Bundleable {
        public static LiveConfiguration a(Bundle bundle) {
            return new LiveConfiguration();
        }
    }

    public static class RequestMetadata implements Bundleable {
        public static RequestMetadata a(Bundle bundle) {
            return new RequestMetadata();
        }
    }
}
