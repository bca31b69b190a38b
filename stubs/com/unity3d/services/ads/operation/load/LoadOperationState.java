package com.unity3d.services.ads.operation.load;

import com.unity3d.ads.UnityAds;

/** Stand-in for the Unity ad SDK's load operation (plain: no ad logic). */
public class LoadOperationState {
    public static void b(LoadOperationState state, UnityAds.UnityAdsLoadError error, String message) {
    }
}
