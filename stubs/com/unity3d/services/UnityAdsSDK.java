package com.unity3d.services;

import com.unity3d.ads.IUnityAdsTokenListener;

/** Stand-in for the Unity ad SDK's token call (plain: no ad logic). */
public final class UnityAdsSDK {
    public static void a(IUnityAdsTokenListener listener, String token) {
    }
}
