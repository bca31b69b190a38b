package com.iab.omid.library.vungle.devicevolume;

/** Receives the device volume (0 to 1). */
public interface VolumeListener {
    void onVolumeChanged(float volume);
}
