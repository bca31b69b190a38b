package com.iab.omid.library.adcolony.volume;

/** Receives the device volume (0 to 1). */
public interface VolumeCallback {
    void onVolumeChanged(float volume);
}
