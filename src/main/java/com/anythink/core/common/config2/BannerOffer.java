package com.anythink.core.common.config2;

/** An offer shown as a banner. */
public abstract class BannerOffer extends AdOffer<AdConfig> {
}
