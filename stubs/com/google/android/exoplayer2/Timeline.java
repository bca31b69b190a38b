package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for the media player's timeline: its nested values, which keep no state here. */
public class Timeline {
    public static class Period implements Bundleable {
        public static Period a(Bundle bundle) {
            return new Period();
        }
    }

    public static class Window implements Bundleable {
        public static Window a(Bundle bundle) {
            return new Window();
        }
    }
}
