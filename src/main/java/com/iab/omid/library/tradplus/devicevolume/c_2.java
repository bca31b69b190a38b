package com.iab.omid.library.tradplus.devicevolume;

/** Receives the device volume (0 to 1). */
public interface c_2 {
    void a(float volume);
}
