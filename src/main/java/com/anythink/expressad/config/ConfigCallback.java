package com.anythink.expressad.config;

/** Told when a request brought a new campaign config. */
public interface ConfigCallback {
}
