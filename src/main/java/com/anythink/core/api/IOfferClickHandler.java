package com.anythink.core.api;

/** App-side handler of own-offer clicks, handed to the click flow. */
public interface IOfferClickHandler {
}
