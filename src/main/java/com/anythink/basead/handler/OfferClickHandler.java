package com.anythink.basead.handler;

import com.anythink.core.api.IOfferClickHandler;

/** The click handler an own-offer click hands to the landing page it opens. */
public class OfferClickHandler implements IOfferClickHandler {
}
