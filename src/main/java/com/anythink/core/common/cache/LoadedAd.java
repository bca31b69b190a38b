package com.anythink.core.common.cache;

/** An ad object the express ad SDK loaded for an own offer (banner, splash, reward or native view). */
public interface LoadedAd {
}
