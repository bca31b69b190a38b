package com.anythink.core.common.config;

/** Root of the network adapters. */
public abstract class BaseAdapterSetting {
}
