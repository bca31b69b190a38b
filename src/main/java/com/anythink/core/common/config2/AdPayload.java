package com.anythink.core.common.config2;

/** Data handed to an optional provider class at start (JSON text). */
public class AdPayload {
    public String data;
}
