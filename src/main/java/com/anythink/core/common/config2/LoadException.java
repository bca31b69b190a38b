package com.anythink.core.common.config2;

import com.anythink.core.api.AdError;

/** A load that cannot start, with the error the listener gets. */
public class LoadException extends RuntimeException {
    public final AdError error;

    public LoadException(AdError error, String message) {
        super(message);
        this.error = error;
    }
}
