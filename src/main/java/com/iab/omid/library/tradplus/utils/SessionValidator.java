package com.iab.omid.library.tradplus.utils;

import android.text.TextUtils;

import com.iab.omid.library.tradplus.Omid;
import com.iab.omid.library.tradplus.adsession.CreativeType;
import com.iab.omid.library.tradplus.adsession.ImpressionType;
import com.iab.omid.library.tradplus.adsession.Owner;

public class SessionValidator {
    /**
     * Ensures that Omid is active
     */
    public static void assertOmidActive() {
        if (!Omid.isActive()) {
            throw new IllegalStateException(codec.StringDecoder.decode("", ""));
        }
    }
    public static void validateCreativeConfig(Owner impressionOwner, CreativeType creativeType, ImpressionType impressionType) {
        //Owner cannot be None
        if (impressionOwner == Owner.NONE) {
            throw new IllegalArgumentException(codec.StringDecoder.decode("", ""));
        }

        //A native owner cannot have a creative type defined by JavaScript
        if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && impressionOwner == Owner.NATIVE) {
            throw new IllegalArgumentException(codec.StringDecoder.decode("", ""));
        }

        //A native owner cannot have an impression type defined by JavaScript
        if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && impressionOwner == Owner.NATIVE) {
            throw new IllegalArgumentException(codec.StringDecoder.decode("", ""));
        }
    }
    /**
     * Throws IllegalStateException if the session is not started or already finished.
     *
     * @param adSessionInternal {@link com.iab.omid.library.tradplus.adsession.a_2}
     */
    public static void validateSession(final com.iab.omid.library.tradplus.adsession.a_2 adSessionInternal) {
        checkStarted(adSessionInternal);
        checkNotFinished(adSessionInternal);
    }

    /**
     * Checks that a variable is not null.
     *
     * @param variable variable
     * @param message  message
     */
    public static void checkNotNull(Object variable, String message) {
        if (variable == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that a string is not too long.
     *
     * @param string    string
     * @param maxLength maxLength
     * @param message   message
     */
    public static void checkMaxLength(String string, int maxLength, String message) {
        if (string.length() > maxLength) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that a string is not null or empty.
     *
     * @param string  string
     * @param message message
     */
    public static void checkNotEmpty(String string, String message) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that the session was not finished
     *
     * @param adSessionInternal to be checked
     */
    public static void checkNotFinished(final com.iab.omid.library.tradplus.adsession.a_2 adSessionInternal) {
        if (adSessionInternal.g()) {
            throw new IllegalStateException(codec.StringDecoder.decode("", ""));
        }
    }

    /**
     * Checks that the session was not started
     *
     * @param adSessionInternal to be checked
     */
    public static void checkNotStarted(final com.iab.omid.library.tradplus.adsession.a_2 adSessionInternal) {
        if (adSessionInternal.j()) {
            throw new IllegalStateException(codec.StringDecoder.decode("", ""));
        }
    }

    /**
     * Checks that the session was started
     *
     * @param adSessionInternal to be checked
     */
    private static void checkStarted(final com.iab.omid.library.tradplus.adsession.a_2 adSessionInternal) {
        if (!adSessionInternal.j()) {
            throw new IllegalStateException(codec.StringDecoder.decode("", ""));
        }
    }

    /**
     * Ensures that the session has been loaded
     *
     * @param adSessionInternal to be checked
     */
    public static void checkSessionLoaded(final com.iab.omid.library.tradplus.adsession.a_2 adSessionInternal) {
        if (!adSessionInternal.h()) {
            throw new IllegalStateException(codec.StringDecoder.decode("", ""));
        }
    }

    /**
     * Ensures that the ad session is ready
     *
     * @param adSessionInternal to be checked
     */
    public static void checkReady(final com.iab.omid.library.tradplus.adsession.a_2 adSessionInternal) {
        if (!adSessionInternal.i()) {
            throw new IllegalStateException(codec.StringDecoder.decode("", ""));
        }
    }

    /**
     * Ensures that the first publisher state is not set
     *
     * @param adSessionInternal to be checked
     */
    public static void checkNoPublisherStateOne(final com.iab.omid.library.tradplus.adsession.a_2 adSessionInternal) {
        if (adSessionInternal.getAdSessionStatePublisher().c() != null) {
            throw new IllegalStateException(codec.StringDecoder.decode("", ""));
        }
    }

    /**
     * Ensures that the second publisher state is not set
     *
     * @param adSessionInternal to be checked
     */
    public static void checkNoPublisherStateTwo(final com.iab.omid.library.tradplus.adsession.a_2 adSessionInternal) {
        if (adSessionInternal.getAdSessionStatePublisher().d() != null) {
            throw new IllegalStateException(codec.StringDecoder.decode("", ""));
        }
    }
}
