/*
 * Each check either returns normally or throws. Bad arguments raise IllegalArgumentException, and
 * bad SDK or session state raises IllegalStateException. The session checks test the session's
 * boolean flags g(), h(), i() and j(), and whether its state publisher's c() and d() results are
 * null.
 */
package com.iab.omid.library.bytedance2.utils;

import android.text.TextUtils;

import com.iab.omid.library.bytedance2.Omid;
import com.iab.omid.library.bytedance2.adsession.CreativeType;
import com.iab.omid.library.bytedance2.adsession.ImpressionType;
import com.iab.omid.library.bytedance2.adsession.Owner;

// Precondition checks for the SDK state, arguments and ad sessions.
public class g_2 {
    public static void a() {
        if (!Omid.isActive()) {
            throw new IllegalStateException(a3.a_2.o("", ""));
        }
    }

    /**
     * NONE is rejected for every type combination. A JavaScript-defined creative or impression
     * type also rejects the NATIVE owner, so NATIVE with CreativeType.DEFINED_BY_JAVASCRIPT fails
     * the second check.
     */
    public static void a(Owner owner, CreativeType creativeType, ImpressionType impressionType) {
        if (owner == Owner.NONE) {
            throw new IllegalArgumentException(a3.a_2.o("", ""));
        } else if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException(a3.a_2.o("", ""));
        } else if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException(a3.a_2.o("", ""));
        }
    }

    /**
     * The j() check runs first, so a session that fails both checks reports the j() failure, not
     * the g() one.
     */
    public static void a(com.iab.omid.library.bytedance2.adsession.a_2 session) {
        d(session);
        b(session);
    }

    public static void a(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A length equal to maxLength passes, and the value must not be null because length() is
     * called on it.
     */
    public static void a(String value, int maxLength, String message) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, so either one throws.
     */
    public static void a(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void b(com.iab.omid.library.bytedance2.adsession.a_2 session) {
        if (session.g()) {
            throw new IllegalStateException(a3.a_2.o("", ""));
        }
    }

    /**
     * This is the inverse of d: it throws when j() is true, while d throws when j() is false.
     */
    public static void c(com.iab.omid.library.bytedance2.adsession.a_2 session) {
        if (session.j()) {
            throw new IllegalStateException(a3.a_2.o("", ""));
        }
    }

    private static void d(com.iab.omid.library.bytedance2.adsession.a_2 session) {
        if (!session.j()) {
            throw new IllegalStateException(a3.a_2.o("", ""));
        }
    }

    public static void e(com.iab.omid.library.bytedance2.adsession.a_2 session) {
        if (!session.h()) {
            throw new IllegalStateException(a3.a_2.o("", ""));
        }
    }

    public static void f(com.iab.omid.library.bytedance2.adsession.a_2 session) {
        if (!session.i()) {
            throw new IllegalStateException(a3.a_2.o("", ""));
        }
    }

    /**
     * Throws when the publisher's c() already returns a non-null value; a null value passes.
     */
    public static void g(com.iab.omid.library.bytedance2.adsession.a_2 session) {
        if (session.getAdSessionStatePublisher().c() != null) {
            throw new IllegalStateException(a3.a_2.o("", ""));
        }
    }

    public static void h(com.iab.omid.library.bytedance2.adsession.a_2 session) {
        if (session.getAdSessionStatePublisher().d() != null) {
            throw new IllegalStateException(a3.a_2.o("", ""));
        }
    }
}
