package com.unity3d.ads;

/** Stand-in for the Unity ad SDK's listener of a bidding token. */
public interface IUnityAdsTokenListener {
}
