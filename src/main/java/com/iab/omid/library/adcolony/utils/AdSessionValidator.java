/*
 * Static guard checks that return silently when a condition holds and otherwise throw:
 * IllegalStateException for library or session state, IllegalArgumentException for bad caller
 * input. Nothing is stored. Each check reads Omid.isActive(), the owner and type values passed in,
 * or the flags and state-publisher values of an a_2 session. Combined checks call the single
 * checks in turn, so the first check that fails decides which exception is thrown.
 */
package com.iab.omid.library.adcolony.utils;

import android.text.TextUtils;

import com.iab.omid.library.adcolony.Omid;
import com.iab.omid.library.adcolony.adsession.CreativeType;
import com.iab.omid.library.adcolony.adsession.ImpressionType;
import com.iab.omid.library.adcolony.adsession.Owner;
import com.iab.omid.library.adcolony.adsession.a_2;

public class AdSessionValidator {

    public static void checkOmidActive() {
        if (!Omid.isActive()) {
            throw new IllegalStateException(codec.StringDecoder.decode("",""));
        }
    }

    /**
     * Owner.NONE is rejected whatever the types. DEFINED_BY_JAVASCRIPT, for either the creative or
     * the impression type, is rejected only with a NATIVE owner, so the same types pass with any
     * owner other than NONE or NATIVE.
     */
    public static void checkOwnerAndTypes(Owner owner, CreativeType creativeType, ImpressionType impressionType) {
        if (owner == Owner.NONE) {
            throw new IllegalArgumentException(codec.StringDecoder.decode("",""));
        }
        if ((creativeType == CreativeType.DEFINED_BY_JAVASCRIPT) && (owner == Owner.NATIVE)) {
            throw new IllegalArgumentException(codec.StringDecoder.decode("",""));
        }
        if ((impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT) && (owner == Owner.NATIVE)) {
            throw new IllegalArgumentException(codec.StringDecoder.decode("",""));
        }
    }

    /**
     * Throws when g() returns true; checkStarted below throws in exactly the opposite case.
     */
    public static void checkNotStarted(a_2 adSession) {
        if (adSession.g()) {
            throw new IllegalStateException(codec.StringDecoder.decode("",""));
        }
    }

    private static void checkStarted(a_2 adSession) {
        if (!adSession.g()) {
            throw new IllegalStateException(codec.StringDecoder.decode("",""));
        }
    }

    public static void checkNotFinished(a_2 adSession) {
        if (adSession.h()) {
            throw new IllegalStateException(codec.StringDecoder.decode("",""));
        }
    }

    /**
     * The g() check runs before the h() check, so a session that fails both reports the g()
     * failure.
     */
    public static void checkStartedAndNotFinished(a_2 adSession) {
        checkStarted(adSession);
        checkNotFinished(adSession);
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The limit is inclusive: with length 50, a 50-character string passes and a 51-character one
     * throws. A null string throws NullPointerException from length() instead of the given
     * message.
     */
    public static void checkMaxLength(String string, int length, String message) {
        if (string.length() > length) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both throw with the caller's message.
     */
    public static void checkNotEmpty(String string, String message) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Passes only while the publisher's c() is null; checkOtherStateUnset does the same for d().
     */
    public static void checkMainStateUnset(a_2 adSession) {
        if (adSession.getAdSessionStatePublisher().c() != null) {
            throw new IllegalStateException(codec.StringDecoder.decode("",""));
        }
    }

    public static void checkOtherStateUnset(a_2 adSession) {
        if (adSession.getAdSessionStatePublisher().d() != null) {
            throw new IllegalStateException(codec.StringDecoder.decode("",""));
        }
    }

    public static void checkLoaded(a_2 adSession) {
        if (!adSession.i()) {
            throw new IllegalStateException(codec.StringDecoder.decode("",""));
        }
    }

    public static void checkReady(a_2 adSession) {
        if (!adSession.j()) {
            throw new IllegalStateException(codec.StringDecoder.decode("",""));
        }
    }
}
