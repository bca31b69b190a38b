package com.google.android.exoplayer2.drm;

/** Stand-in for the media player's DRM session manager: its session reference. */
public interface DrmSessionManager {
    /** A held DRM session. */
    interface DrmSessionReference {
        void release();
    }
}
