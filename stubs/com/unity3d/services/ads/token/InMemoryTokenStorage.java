package com.unity3d.services.ads.token;

/** Stand-in for the Unity ad SDK's token store (plain: no ad logic). */
public final class InMemoryTokenStorage {
    public static void a(String token) {
    }
}
