package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsTokenListener;

/** Stand-in for the Unity ad SDK's implementation class (plain: no ad logic). */
public final class UnityAdsImplementation {
    public static void a(IUnityAdsTokenListener listener) {
    }
}
