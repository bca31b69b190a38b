/*
 * Abstract base for one bidding session bound to the mediation request held in f. It provides
 * shared helpers: reusing or replacing a cached bid result stored in f_2 under f.e, sending win
 * and loss notices through d.b_2, converting prices with the placement rate C(), summarizing
 * candidates and tokens as JSON, and randomly adjusting prices for network firm 28. Subclasses
 * supply the load, callback and per-result entry points. The flag g is written through a(boolean),
 * and h_3 is read through c().
 */
package com.anythink.core.b;

import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.common.config2.aa_2;
import com.anythink.core.common.config2.ay;
import com.anythink.core.common.config2.p;
import com.anythink.core.common.config2.r;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public abstract class d_2 {

    private final String a = getClass().getSimpleName() + StringDecoder.decode("", "");

    public com.anythink.core.common.f.a_2 f;

    public boolean g;

    /**
     * Starts false and is read by c(); nothing in this class sets it.
     */
    public AtomicBoolean h_3 = new AtomicBoolean(false);

    public d_2(com.anythink.core.common.f.a_2 mediationSession) {
        this.f = mediationSession;
    }

    public abstract void a();

    public abstract void a(com.anythink.core.b.b.b_2 callback);

    public abstract void a(ay bidCandidate, p bidResponse, long requestId);

    public final boolean c() {
        return h_3.get();
    }

    /**
     * Resets a candidate before reuse: it stamps the request id, zeroes two price fields, sets the
     * load session id, calls c(), and substitutes a fixed decoded token when tk is empty or null.
     */
    public static void a(ay adCandidate, String tk, long requestId, int loadSessionId) {
        adCandidate.a(requestId);
        adCandidate.a(0d);
        adCandidate.d(0d);
        adCandidate.g(loadSessionId);
        adCandidate.c();
        if (TextUtils.isEmpty(tk)) {
            adCandidate.h(StringDecoder.decode("", ""));
        } else {
            adCandidate.h(tk);
        }
    }

    /**
     * Same as the four-argument form with assetsStatus 0.
     */
    public final boolean a(final ay bidCandidate, String tk, int sessionId) {

        return a(bidCandidate, tk, sessionId, 0);
    }

    /**
     * Uses a cached bid result for the candidate when one is available and still valid.
     */
    public final boolean a(final ay bidCandidate, String tk, int sessionId, int assetsStatus) {

        r cachedUnit = f_2.a().a(f.e, bidCandidate);

        // a() is the same check the comparison method below names "expired"; a cached result that
        // has not expired is applied to the candidate, and the method returns true.
        if (cachedUnit != null && !cachedUnit.a()) {
            bidCandidate.a(cachedUnit, 0, sessionId, assetsStatus);
            bidCandidate.h(tk);
            return true;
        }

        // An expired cached result gets a type-1 notice built on a clone of f.s that carries the
        // cached unit's c(); any failure is printed, and the method still returns false.
        if (cachedUnit != null) {
            try {
                com.anythink.core.common.f.h offerClone = f.s.W();
                offerClone.A(cachedUnit.c());
                com.anythink.core.b.d.b_2.a(cachedUnit, new aa_2(1, bidCandidate, offerClone), true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Compares a new bid result with the cached one, notifies the losing side
     * and stores the winner.
     */
    public final void a(final ay bidBaseAd, r bidResponse) {
        if (bidResponse == null) {
            return;
        }

        // The response is stamped with f.d before it is compared.
        bidResponse.b(f.d);

        boolean currOfferSuccess = false;

        r reserveUnit = f_2.a().a(f.e, bidBaseAd);

        double maxPrice;
        if (reserveUnit != null) {
            boolean expired = reserveUnit.a();
            // Ties go to the cache. With a cached price of 2.0: a new 2.0 or 1.5 loses and
            // maxPrice stays 2.0, while a new 3.0 wins with maxPrice 3.0. An expired cache always
            // loses.
            if (!expired && !(bidResponse.getSortPrice() > reserveUnit.getSortPrice())) {
                currOfferSuccess = false;
                maxPrice = reserveUnit.getSortPrice();
            } else {
                currOfferSuccess = true;
                maxPrice = bidResponse.getSortPrice();
                if (expired) {
                    // An expired loser gets this type-1 notice and, because it is not null, also
                    // the type-2 notice further down.
                    com.anythink.core.b.d.b_2.a(reserveUnit, new aa_2(1, bidBaseAd, f.s, maxPrice), true);
                }
            }
        } else {
            currOfferSuccess = true;
            maxPrice = bidResponse.getSortPrice();
        }

        if (!currOfferSuccess) {
            // the cached result stays the winner
            try {
                com.anythink.core.b.d.b_2.a(bidResponse, new aa_2(2, bidBaseAd, f.s, maxPrice), false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            bidBaseAd.a(reserveUnit, 1, 0, 1);
        } else {
            // the new result wins
            if (reserveUnit != null) {
                try {
                    com.anythink.core.b.d.b_2.a(reserveUnit, new aa_2(2, bidBaseAd, f.s, maxPrice), true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            bidBaseAd.a(bidResponse, 2, 0, 1);

            if (bidBaseAd.K() != 2) {
                String requestId = f.e;
                // The winner is cached under f.e plus the response's k (for example "req1" +
                // "abc") unless K() is 2; when Z() holds, it is also handed to common.a.a_2.
                f_2.a().a.put(requestId + bidResponse.k, bidResponse);

                if (bidBaseAd.Z()) {
                    com.anythink.core.common.a.a_2.a().a(requestId, bidResponse);
                }
            }
        }
    }

    /**
     * Multiplies the price by the rate from the static helper; a null currency returns the price
     * unchanged, and the String.valueOf results are not used.
     */
    private double a(double priceDecimal, ATAdConst.CURRENCY currency) {
        if (currency == null) {
            return priceDecimal;
        }

        double finalPrice;

        double rate = a(f.n.a(), currency);

        String.valueOf(priceDecimal);
        String.valueOf(rate);

        finalPrice = priceDecimal * rate;

        String.valueOf(finalPrice);

        return finalPrice;
    }

    /**
     * RMB_CENT gives 100/C() and RMB gives 1/C(); any other currency, or a null config, gives 1.
     * With C() = 7, RMB yields about 0.143.
     */
    private static double a(com.anythink.core.d.h placementConfig, ATAdConst.CURRENCY currency) {
        double rate = 1.0d;
        if (placementConfig == null) {
            return 1.0d;
        }
        if (currency == ATAdConst.CURRENCY.RMB_CENT) {
            rate = 1d / placementConfig.C() * 100;
        } else if (currency == ATAdConst.CURRENCY.RMB) {
            rate = 1d / placementConfig.C();
        }
        return rate;
    }

    /**
     * Converts in the opposite direction from the static rate. With C() = 7, 5 RMB becomes 35, and
     * 700 RMB_CENT becomes 700/100*7 = 49; other currencies pass through unchanged.
     */
    public final double a(double priceDecimal, ay anyThinkBaseAdAs) {
        if (anyThinkBaseAdAs.ac() == null) {
            return priceDecimal;
        }

        com.anythink.core.d.h placementConfig = f.n.a();

        if (anyThinkBaseAdAs.ac() == ATAdConst.CURRENCY.RMB) {
            priceDecimal = 1d * priceDecimal * placementConfig.C();
        } else if (anyThinkBaseAdAs.ac() == ATAdConst.CURRENCY.RMB_CENT) {
            // cents are turned into whole units first
            priceDecimal = priceDecimal / 100 * placementConfig.C();
        }
        return priceDecimal;

    }

    /**
     * One try covers the whole loop, so the first exception ends processing and returns the
     * objects already built; A() is written only when it is non-empty.
     */
    public static JSONArray a(List<ay> list) {

        JSONArray jsonArray = new JSONArray();

        try {
            for (ay adCandidate : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode("", ""), adCandidate.d());
                jsonObject.put(StringDecoder.decode("", ""), adCandidate.u());
                jsonObject.put(StringDecoder.decode("", ""), adCandidate.h());
                if (!TextUtils.isEmpty(adCandidate.A())) {
                    jsonObject.put(StringDecoder.decode("", ""), adCandidate.A());
                }
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            // ignored
        }
        return jsonArray;
    }

    /**
     * Each token becomes a new object holding the constant 67 plus one field copied when present;
     * as above, one exception ends the loop with a partial array.
     */
    public static JSONArray b(List<JSONObject> list) {

        JSONArray jsonArray = new JSONArray();

        try {
            for (JSONObject jsonObject : list) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put(StringDecoder.decode("", ""), 67);
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    jsonObject1.put(StringDecoder.decode("", ""), jsonObject.get(StringDecoder.decode("", "")));
                }
                jsonArray.put(jsonObject1);
            }
        } catch (Exception e) {
            // ignored
        }
        return jsonArray;
    }

    /**
     * Picks a random price for network firm 28 between a lower bound and the original price.
     */
    public final void a(int networkFirmId, p bidResponse, double price, boolean isAdjustPrice) {
        // Only network firm 28 is adjusted; every other id returns immediately without touching
        // the response.
        if (networkFirmId != 28) {
            return;
        }
        double priceRate = 0.95;
        JSONObject ptRateObject = this.f.n.a().s();
        if (ptRateObject != null) {
            // optDouble returns NaN for a missing key, and NaN fails the range test, so the 0.95
            // default is kept unless a rate in (0, 1] is configured.
            double tmpRate = ptRateObject.optDouble(String.valueOf(networkFirmId));
            if (tmpRate > 0 && tmpRate <= 1.0) {
                priceRate = tmpRate;
            }
        }
        double lastPrice = bidResponse.originPrice * priceRate;

        List<ay> candidates = null;
        com.anythink.core.common.r.i adCacheInfo = f.y;
        if (adCacheInfo != null) {
            candidates = adCacheInfo.a();
        }

        if (candidates != null) {
            // Only the first cached candidate priced below originPrice is considered, because of
            // the break.
            for (ay candidate : candidates) {
                double curP = com.anythink.core.common.q.h.a(candidate);
                if (curP < bidResponse.originPrice) {
                    lastPrice = Math.max(lastPrice, curP);
                    break;
                }
            }
        }

        lastPrice = Math.max(lastPrice, price);

        double dProfit = bidResponse.originPrice - lastPrice;

        // The result is uniform in [lastPrice, originPrice). With origin 10, rate 0.95, first
        // lower cached price 9.8 and floor 9, lastPrice is 9.8 and the new price lands between 9.8
        // and 10.
        double adjustPrice = lastPrice + Math.random() * dProfit;

        bidResponse.setPrice(adjustPrice);
        // The sort price follows the new price only when isAdjustPrice is true.
        if (isAdjustPrice) {
            bidResponse.setSortPrice(adjustPrice);
        }
    }

    public void a(boolean finished) {
        g = finished;
    }

    /**
     * Returns the same rate as the static helper, or 1 when the candidate has no currency; the
     * decode and e() calls do not affect the return value.
     */
    public final double a(ay curAdBaseItem) {
        if (curAdBaseItem.ac() == null) {
            return 1.0d;
        }
        double rate = a(f.n.a(), curAdBaseItem.ac());

        StringDecoder.decode("", "");
        curAdBaseItem.e();
        StringDecoder.decode("", "");
        return rate;
    }
}
