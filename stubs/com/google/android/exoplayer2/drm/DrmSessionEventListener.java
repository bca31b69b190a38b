package com.google.android.exoplayer2.drm;

/** Stand-in for the media player's DRM event listener: its event dispatcher. */
public interface DrmSessionEventListener {
    /** Event dispatcher (plain: this stand-in holds no DRM sessions, so it reports nothing). */
    class EventDispatcher {
        public void drmKeysLoaded() {
        }

        public void drmKeysRemoved() {
        }

        public void drmKeysRestored() {
        }
    }
}
