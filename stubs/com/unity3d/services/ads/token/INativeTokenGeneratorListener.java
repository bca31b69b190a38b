package com.unity3d.services.ads.token;

/** Stand-in for the Unity ad SDK's listener of a generated token. */
public interface INativeTokenGeneratorListener {
    void onReady(String token);
}
