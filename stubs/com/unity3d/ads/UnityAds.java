package com.unity3d.ads;

/** Stand-in for the Unity ad SDK's entry class: only the nested result types that callers name. */
public final class UnityAds {
    public enum UnityAdsInitializationError { }

    public enum UnityAdsLoadError { }

    public enum UnityAdsShowError { }

    public enum UnityAdsShowCompletionState { }
}
