package com.anythink.core.common.config2;

/** How a waterfall run asks for server-side bids. */
public class RequestInfoHolder {
}
