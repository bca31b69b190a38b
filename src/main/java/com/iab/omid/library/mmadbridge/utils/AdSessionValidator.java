/*
 * Static precondition checks for the library, ad sessions and their arguments. Each method returns
 * normally when its condition holds and otherwise throws: IllegalArgumentException for bad
 * arguments, IllegalStateException for a library or session in the wrong state. Nothing is stored,
 * so the checks can run in any order. validateSession is the only composite check.
 */
package com.iab.omid.library.mmadbridge.utils;

import android.text.TextUtils;

import com.iab.omid.library.mmadbridge.Omid;
import com.iab.omid.library.mmadbridge.adsession.CreativeType;
import com.iab.omid.library.mmadbridge.adsession.ImpressionType;
import com.iab.omid.library.mmadbridge.adsession.Owner;

public class AdSessionValidator {

    /**
     * Depends only on the library-wide Omid.isActive() result, not on any session.
     */
    public static void checkOmidActive() {
        if (!Omid.isActive()) {
            throw new IllegalStateException(decoder.StringDecoder.decode("",
                    ""));
        }
    }

    /**
     * Owner.NONE always fails. NATIVE fails when either the creative type or the impression type
     * is DEFINED_BY_JAVASCRIPT. For example, NATIVE with CreativeType.DEFINED_BY_JAVASCRIPT fails
     * at the second test, while any other non-NONE owner passes both type tests.
     */
    public static void validateCreativeAndImpression(Owner owner, CreativeType mediaType, ImpressionType impressionType) {
        if (owner == Owner.NONE) {
            throw new IllegalArgumentException(decoder.StringDecoder.decode("",
                    ""));
        }
        if (mediaType == CreativeType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException(decoder.StringDecoder.decode("",
                    ""));
        }
        if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException(decoder.StringDecoder.decode("",
                    ""));
        }
    }

    /**
     * Requires adSession.j() to be true and then adSession.g() to be false. Because j() is tested
     * first, a session failing both conditions reports the checkStarted message.
     */
    public static void validateSession(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        checkStarted(adSession);
        checkNotFinished(adSession);
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Fails only when the length is greater than maxLength, so a string of exactly maxLength
     * characters passes. A null string throws NullPointerException from length() instead of using
     * the given message.
     */
    public static void checkMaxLength(String verificationVendorKey, int maxLength, String message) {
        if (verificationVendorKey.length() > maxLength) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and the zero-length string as empty, so either one throws
     * with the caller's message.
     */
    public static void checkNotEmpty(String verificationParameters, String message) {
        if (TextUtils.isEmpty(verificationParameters)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotFinished(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        if (adSession.g()) {
            throw new IllegalStateException(decoder.StringDecoder.decode("", ""));
        }
    }

    /**
     * This is the inverse of checkStarted: both read adSession.j(), and this one fails when it is
     * true.
     */
    public static void checkNotStarted(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        if (adSession.j()) {
            throw new IllegalStateException(decoder.StringDecoder.decode("", ""));
        }
    }

    private static void checkStarted(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        if (!adSession.j()) {
            throw new IllegalStateException(decoder.StringDecoder.decode("",
                    ""));
        }
    }

    /**
     * Requires h() to be true, and checkActiveState requires i() to be true. Neither check
     * consults j() or g().
     */
    public static void checkReady(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        if (!adSession.h()) {
            throw new IllegalStateException(decoder.StringDecoder.decode("",
                    ""));
        }
    }

    public static void checkActiveState(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        if (!adSession.i()) {
            throw new IllegalStateException(decoder.StringDecoder.decode("",
                    ""));
        }
    }

    /**
     * Passes only while c() on the session's state publisher returns null. checkViewerNotSet
     * applies the same test to d().
     */
    public static void checkPublisherNotSet(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        if (adSession.getAdSessionStatePublisher().c() != null) {
            throw new IllegalStateException(decoder.StringDecoder.decode("",
                    ""));
        }
    }

    public static void checkViewerNotSet(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        if (adSession.getAdSessionStatePublisher().d() != null) {
            throw new IllegalStateException(decoder.StringDecoder.decode("",
                    ""));
        }
    }
}
