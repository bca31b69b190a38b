package com.anythink.expressad.foundation.tools;

import java.util.UUID;

/** The id the express SDK's page callbacks of this app run carry. */
public final class CallbackId {
    private static final String ID = UUID.randomUUID().toString();

    private CallbackId() {
    }

    public static String getId() {
        return ID;
    }
}
