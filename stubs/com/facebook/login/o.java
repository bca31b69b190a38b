package com.facebook.login;

import android.os.Bundle;

/** Stand-in for the sign-in client of the measurement SDK: a request and the outcome it got. */
public final class o {
    /** One sign-in request; the handlers record how it ended. */
    public static final class d_2 {
        public volatile Bundle result;
        public volatile String errorType;
        public volatile String errorMessage;
        public volatile String errorCode;
    }
}
