package com.unity3d.services.banners;

/** Stand-in for the Unity ad SDK's banner view (plain: no ad logic). */
public class BannerView {
    public static void a(BannerView view) {
    }
}
