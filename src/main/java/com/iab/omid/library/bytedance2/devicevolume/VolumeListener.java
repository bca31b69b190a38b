package com.iab.omid.library.bytedance2.devicevolume;

/** Receives the device volume (0 to 1). */
public interface VolumeListener {
    void onVolumeChanged(float volume);
}
