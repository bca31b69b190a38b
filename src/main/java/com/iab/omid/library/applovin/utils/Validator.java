/*
 * Guards that either return normally or throw. Argument checks throw IllegalArgumentException with
 * the caller's message or a fixed one, and session and library checks throw IllegalStateException.
 * The session checks read flags and publisher state from an a_2 session, and validateSession
 * chains two of them.
 */
package com.iab.omid.library.applovin.utils;

import android.text.TextUtils;

import com.iab.omid.library.applovin.Omid;
import com.iab.omid.library.applovin.adsession.CreativeType;
import com.iab.omid.library.applovin.adsession.ImpressionType;
import com.iab.omid.library.applovin.adsession.Owner;

import strings.StringDecoder;

public class Validator
{
    public static void validateCreativeOwner(final Owner owner, final CreativeType creativeType, final ImpressionType impressionType)
    {
        // NONE is rejected first; a NATIVE owner is then rejected when either the creative type or
        // the impression type is DEFINED_BY_JAVASCRIPT, and each case has its own message.
        if (owner == Owner.NONE) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        } else if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        } else if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        }
    }
    public static void checkNotNull(final Object object, final String message)
    {
        // Only null fails; an empty string passes, unlike in checkNotEmpty.
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkMaxLength(final String string, final int length, final String message)
    {
        // The limit is inclusive: with length 5, "hello" passes and "hello!" throws; a null string
        // throws NullPointerException instead.
        if (string.length() > length) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotEmpty(final String string, final String message)
    {
        // Both null and the empty string throw.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotStarted(final com.iab.omid.library.applovin.adsession.a_2 adSession)
    {
        if (adSession.g()) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
    }

    public static void checkNotFinished(final com.iab.omid.library.applovin.adsession.a_2 adSession)
    {
        if (adSession.j()) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
    }

    private static void checkStarted(final com.iab.omid.library.applovin.adsession.a_2 adSession)
    {
        if (!adSession.j()) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
    }

    public static void checkSessionActive(final com.iab.omid.library.applovin.adsession.a_2 adSession)
    {
        if (!adSession.h()) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
    }

    public static void checkAdSessionActive(final com.iab.omid.library.applovin.adsession.a_2 adSession)
    {
        if (!adSession.i()) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
    }

    public static void checkNoPublisherState(final com.iab.omid.library.applovin.adsession.a_2 adSession)
    {
        if (adSession.getAdSessionStatePublisher().c() != null) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
    }

    public static void checkNoPublisherError(final com.iab.omid.library.applovin.adsession.a_2 adSession)
    {
        if (adSession.getAdSessionStatePublisher().d() != null) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
    }

    public static void ensureOmidActive()
    {
        if (!Omid.isActive()) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
    }

    public static void validateSession(final com.iab.omid.library.applovin.adsession.a_2 adSession)
    {
        // checkStarted fails when j() is false before checkNotStarted reads g(), so this passes
        // only when j() is true and g() is false.
        Validator.checkStarted(adSession);
        Validator.checkNotStarted(adSession);
    }
}
