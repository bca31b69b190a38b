/*
 * Builds an f.k offer from a JSON response for an owner id and cache type, returning null if any
 * step throws. The offer comes from the first element of an array. That array sits under a nested
 * object or, when the nested object is absent, under the top-level object. Each field is copied
 * through a setter, with defaults where a key may be missing, and the cache type picks a flag
 * value and, for type 66, a download status.
 */
package com.anythink.core.common.a;

import static strings.StringDecoder.decode;

import android.text.TextUtils;

import com.anythink.core.common.config.p;
import com.anythink.core.common.config2.an;
import com.anythink.core.common.config2.ao;

import org.json.JSONObject;

/**
 * Parse offer from JSONObject
 */
public final class e_2 {

    /**
     * Convenience overload that never marks the offer as downloaded.
     */
    private static com.anythink.core.common.f.k a(String ownerId, JSONObject jSONObject, int cacheType) {
        return a(ownerId, jSONObject, cacheType, false);
    }

    public static com.anythink.core.common.f.k a(String ownerId, JSONObject jSONObject, int cacheType, boolean isDownloadSuccess) {
        try {
            // Without the nested object, the top-level object is used only if it has the required
            // key; otherwise there is no offer and null is returned.
            JSONObject optJSONObject = jSONObject.optJSONObject(com.anythink.core.common.b.h.e_2.e);
            if (optJSONObject == null) {
                if (!jSONObject.has(decode("", ""))) {
                    return null;
                }
                optJSONObject = jSONObject;
            }
            // Only the first element is read; a missing or empty array causes a
            // NullPointerException that the outer catch turns into null.
            JSONObject optJSONObject2 = optJSONObject.optJSONArray(decode("", "")).optJSONObject(0);
            com.anythink.core.common.f.k videoOffer = new com.anythink.core.common.f.k();
            videoOffer.b(ownerId);
            videoOffer.k(optJSONObject2.optString(decode("", "")));
            videoOffer.l(optJSONObject2.optString(decode("", "")));
            videoOffer.x(optJSONObject2.optString(decode("", "")));
            videoOffer.m(optJSONObject2.optString(decode("", "")));
            videoOffer.n(optJSONObject2.optString(decode("", "")));
            videoOffer.i(optJSONObject2.optInt(decode("", "")));
            videoOffer.o(optJSONObject2.optString(decode("", "")));
            videoOffer.q(optJSONObject2.optString(decode("", "")));
            videoOffer.g(optJSONObject2.optInt(decode("", "")));
            videoOffer.r(optJSONObject2.optString(decode("", "")));
            videoOffer.s(optJSONObject2.optString(decode("", "")));
            videoOffer.t(optJSONObject2.optString(decode("", "")));
            videoOffer.e((long) optJSONObject2.optInt(decode("", "")));
            videoOffer.L(optJSONObject2.optString(decode("", "")));
            videoOffer.M(optJSONObject2.optString(decode("", "")));
            videoOffer.u(optJSONObject2.optString(decode("", "")));
            videoOffer.h(optJSONObject2.optInt(decode("", "")));
            videoOffer.w(optJSONObject2.optString(decode("", "")));
            videoOffer.v(optJSONObject2.optString(decode("", "")));
            // An absent key gives 1 here instead of optInt's usual 0.
            videoOffer.r(optJSONObject2.optInt(decode("", ""), 1));
            videoOffer.N(optJSONObject2.optString(decode("", "")));
            videoOffer.O(optJSONObject2.optString(decode("", "")));
            videoOffer.f(optJSONObject2.optInt(decode("", "")));
            videoOffer.j(optJSONObject2.optString(decode("", "")));
            // This field holds JSON encoded as a string, parsed in its own try so a malformed
            // value leaves only this field unset.
            try {
                String optString = optJSONObject2.optString(decode("", ""));
                if (!TextUtils.isEmpty(optString)) {
                    videoOffer.a(new JSONObject(optString).optString(decode("", "")));
                }
            } catch (Throwable ignored) {
            }
            videoOffer.P(optJSONObject2.optString(decode("", "")));
            videoOffer.z(optJSONObject2.optString(decode("", "")));
            videoOffer.A(optJSONObject2.optString(decode("", "")));
            videoOffer.B(optJSONObject2.optString(decode("", "")));
            videoOffer.C(optJSONObject2.optString(decode("", "")));
            videoOffer.c(optJSONObject2.optString(decode("", "")));
            videoOffer.i(optJSONObject2.optString(decode("", "")));
            // These four ints default to 2 when their keys are missing.
            videoOffer.s(optJSONObject2.optInt(decode("", ""), 2));
            videoOffer.t(optJSONObject2.optInt(decode("", ""), 2));
            videoOffer.u(optJSONObject2.optInt(decode("", ""), 2));
            videoOffer.v(optJSONObject2.optInt(decode("", ""), 2));
            // Cache type 67 gives flag value 2; every other type, including 66, gives 1.
            if (cacheType == 67) {
                videoOffer.a(2);
            } else {
                videoOffer.a(1);
            }
            videoOffer.a(an.i(optJSONObject2.optString(decode("", ""))));
            videoOffer.a(ao.a(optJSONObject2.optString(decode("", ""))));
            // An empty or malformed nested string throws here, skipping the next three setters
            // while the rest of the offer is still parsed.
            try {
                JSONObject jSONObject2 = new JSONObject(optJSONObject2.optString(decode("", "")));
                videoOffer.G(jSONObject2.optString(decode("", "")));
                videoOffer.H(jSONObject2.optString(decode("", "")));
                videoOffer.I(jSONObject2.optString(decode("", "")));
            } catch (Throwable ignored) {
            }
            // A missing key reads as an empty string here and as -1 for the two ints below, rather
            // than optInt's 0.
            videoOffer.J(optJSONObject2.optString(decode("", ""), ""));
            videoOffer.K(optJSONObject2.optString(decode("", ""), ""));
            videoOffer.p(optJSONObject2.optInt(decode("", ""), -1));
            videoOffer.q(optJSONObject2.optInt(decode("", ""), -1));
            videoOffer.D(optJSONObject2.optString(decode("", "")));
            videoOffer.e(optJSONObject2.optInt(decode("", "")));
            videoOffer.f(optJSONObject2.optString(decode("", "")));
            videoOffer.g(optJSONObject2.optString(decode("", "")));
            videoOffer.d(optJSONObject2.optString(decode("", "")));
            videoOffer.e(optJSONObject2.optString(decode("", "")));
            videoOffer.c(optJSONObject2.optInt(decode("", "")));
            videoOffer.d(optJSONObject2.optInt(decode("", "")));
            // The element is a reference into the caller's JSON, so this put changes the object
            // the caller passed in.
            if (isDownloadSuccess) {
                optJSONObject2.put(decode("", ""), 1);
            }
            videoOffer.b(optJSONObject2.optInt(decode("", "")));
            videoOffer.F(optJSONObject2.optString(decode("", "")));
            // For type 66 with a non-empty D(), an empty name gives status 3; otherwise q.i.b
            // decides, giving 1 when it returns true and 2 when false.
            if (cacheType == 66
                    && !TextUtils.isEmpty(videoOffer.D())) {

                String packageName = optJSONObject2.optString(decode("", ""), "");
                int dlStatus = 1;
                if (TextUtils.isEmpty(packageName)) {
                    dlStatus = 3;
                } else if (!com.anythink.core.common.q.i.b(p.a().f(), packageName)) {
                    dlStatus = 2;
                }
                videoOffer.j(dlStatus);
            }
            return videoOffer;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
