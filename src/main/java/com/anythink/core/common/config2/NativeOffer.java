package com.anythink.core.common.config2;

/** An offer shown as a native ad. */
public abstract class NativeOffer extends AdOffer<AdConfig> {
}
