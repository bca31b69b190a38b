package com.google.android.exoplayer2;

import android.os.Bundle;

/** Stand-in for the media player's player: the nested types that callers name. */
public interface Player {
    /** Player listener; each event is ignored unless overridden. */
    interface Listener {
        default void onRenderedFirstFrame() {
        }

        default void onSeekProcessed() {
        }
    }

    /** Keeps no state, so a value restored from a Bundle is a fresh one. */
    final class Commands implements Bundleable {
        public static Commands a(Bundle bundle) {
            return new Commands();
        }
    }

    /** Keeps no state, so a value restored from a Bundle is a fresh one. */
    final class PositionInfo implements Bundleable {
        public static PositionInfo a(Bundle bundle) {
            return new PositionInfo();
        }
    }
}
