package com.anythink.core.api;

/** App-side filter: returns true for an ad that must not be used. */
public interface IATAdFilter {
    boolean isAdFilter(ATAdInfo adInfo, BaseAd baseAd);
}
