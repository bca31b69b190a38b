/*
 * Guard methods that throw when a precondition fails: IllegalArgumentException for bad arguments,
 * and IllegalStateException for an inactive Omid or an ad session in the wrong lifecycle state.
 * Each returns normally when its condition holds and keeps no state, so callers can run them one
 * after another before acting.
 */
package com.iab.omid.library.ironsrc.utils;

import android.text.TextUtils;

import codec.StringDecoder;

import com.iab.omid.library.ironsrc.Omid;
import com.iab.omid.library.ironsrc.adsession.AdSession2;
import com.iab.omid.library.ironsrc.adsession.CreativeType;
import com.iab.omid.library.ironsrc.adsession.ImpressionType;
import com.iab.omid.library.ironsrc.adsession.Owner;

public class Validator {

    public static void checkOmidActive(){
        if (!Omid.isActive())
            throw new IllegalStateException(StringDecoder.decode("", ""));
    }

    public static void checkNotNull(final Object object, final String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * An owner of NONE is rejected first. A NATIVE owner is then rejected if either the creative
     * type or the impression type is DEFINED_BY_JAVASCRIPT; for example, NATIVE with a
     * JavaScript-defined creative throws.
     */
    public static void validateCreativeOwner(Owner owner,
                                                       CreativeType creativeType,
                                                       ImpressionType impressionType) {

        if (owner == Owner.NONE) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        }

        if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        }

        if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        }
    }

    /**
     * The started check runs first, so a session that was never started fails with the not-started
     * message even if it is also finished.
     */
    public static void validateAdSession(AdSession2 adSession) {
        checkStarted(adSession);
        checkNotFinished(adSession);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one throws.
     */
    public static void checkNotEmpty(String s, String message) {
        if (TextUtils.isEmpty(s))
            throw new IllegalArgumentException(message);
    }

    /**
     * A length equal to the limit passes, e.g. 10 characters with a limit of 10. A null s throws
     * NullPointerException rather than the given message.
     */
    public static void checkMaxLength(String s, int length, String message) {
        if (s.length() > length)
            throw new IllegalArgumentException(message);
    }

    public static void checkNotFinished(AdSession2 adSession) {
        if (adSession.isFinished())
            throw new IllegalStateException(StringDecoder.decode("", ""));
    }

    public static void checkNotStarted(AdSession2 adSession) {
        if (adSession.isStarted())
            throw new IllegalStateException(StringDecoder.decode("", ""));
    }

    private static void checkStarted(AdSession2 adSession) {
        if (!adSession.isStarted())
            throw new IllegalStateException(StringDecoder.decode("", ""));
    }

    public static void checkAvailable(AdSession2 adSession) {
        if (!adSession.isAvailable())
            throw new IllegalStateException(StringDecoder.decode("", ""));
    }

    public static void checkReady(AdSession2 adSession) {
        if (!adSession.isReady())
            throw new IllegalStateException(StringDecoder.decode("", ""));
    }

    /**
     * Passes only while no handler is registered on the session's state publisher.
     */
    public static void checkNoRegisteredHandler(AdSession2 adSession) {
        if (adSession.getAdSessionStatePublisher().getRegisteredHandler() != null)
            throw new IllegalStateException(StringDecoder.decode("", ""));
    }

    /**
     * Passes only while no listener is registered on the session's state publisher.
     */
    public static void checkNoRegisteredListener(AdSession2 adSession) {
        if (adSession.getAdSessionStatePublisher().getRegisteredListener() != null)
            throw new IllegalStateException(StringDecoder.decode("", ""));
    }
}
