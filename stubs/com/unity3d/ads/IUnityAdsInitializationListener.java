package com.unity3d.ads;

/** Stand-in for the Unity ad SDK's initialization listener. */
public interface IUnityAdsInitializationListener {
}
