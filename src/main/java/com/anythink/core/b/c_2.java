/*
 * Sends a header-bidding request for one ad request and records a tracking entry for it. The
 * constructor captures a serialized context string, the cached candidates from the request's cache
 * info, and a copy of the caller's candidate list. When the request is sent, the payload is built
 * from cached-candidate JSON, price-item JSON and several config values, a tracking record is
 * logged, and then tokens and payload go out with the caller's callback. The result handler sets
 * flags d and e from the returned map, and later tracking records read those flags.
 */
package com.anythink.core.b;

import android.text.TextUtils;

import com.anythink.core.common.config2.at;
import com.anythink.core.common.config2.ax;
import com.anythink.core.common.config2.ay;
import com.anythink.core.common.config2.bc_2;
import com.anythink.core.common.config2.p;
import com.anythink.core.common.config2.q;
import com.anythink.core.common.config2.r;
import com.anythink.core.common.request.l;
import com.anythink.core.common.device.x;
import com.anythink.core.common.v;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public final class c_2 extends e_2 {

    /**
     * Private copy of the candidate list passed to the constructor, or null; its price items are
     * written before those of b.
     */
    public List<ay> c;
    /**
     * Candidates taken from the request's cache info at construction time; null when the request
     * has no cache info.
     */
    public List<ay> b;

    /**
     * Set by the result handler when any returned candidate has d() equal to 66; written into
     * tracking field u.
     */
    public boolean d;
    /**
     * Set by the result handler when any returned candidate has d() equal to 6; written into
     * tracking field v.
     */
    public boolean e;

    /**
     * Serialized context built once in the constructor from the request's b, this object's n and
     * o, and the ad type; later sent as reportData.a.
     */
    public String a;

    public c_2(com.anythink.core.common.f.a_2 bidRequest, List<ay> list) {
        super(bidRequest);

        int adType = bidRequest.f;
        a = com.anythink.core.common.q.h.a(bidRequest.b, n, o, adType, 0).toString();

        com.anythink.core.common.r.i adCacheInfo = bidRequest.y;
        b = adCacheInfo != null ? adCacheInfo.a() : null;

        // The ArrayList copy means later adds or removals on the caller's list do not change c.
        c = list != null ? new ArrayList<ay>(list) : null;
    }

    /**
     * Builds a one-entry JSON object from f.s.N() and lets the a_2 singleton add to it; any
     * exception is swallowed, so partial JSON may still be returned.
     */
    private String f() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode("", ""), f.s.N());
            com.anythink.core.common.g.a_2.a().a(jsonObject);
        } catch (Throwable e) {
            // ignored
        }
        return jsonObject.toString();
    }

    /**
     * Synchronized so that concurrent result deliveries cannot interleave the reset and the rescan
     * of d and e.
     */
    @Override
    public final synchronized void a(List<JSONObject> tks, Map<String, ay> resultMap) {
        super.a(tks, resultMap);

        v.a(f.b).a(f.e);
        // Both flags are reset before scanning so that results from an earlier call cannot leak
        // into this one.
        d = false;
        e = false;
        try {
            for (Map.Entry<String, ay> entry : resultMap.entrySet()) {
                // Each entry is guarded on its own, so one failing entry does not stop the
                // remaining entries from being scanned.
                try {
                    ay adCandidate = entry.getValue();
                    if (adCandidate.d() == 66) {
                        d = true;
                    } else if (adCandidate.d() == 6) {
                        e = true;
                    }
                } catch (Throwable th) {
                    // ignored
                }
            }
        } catch (Throwable throwable) {
            // ignored
        }
    }

    @Override
    public final String b() {
        return f.l;
    }

    /**
     * Builds and logs the same tracking record as the send path, but takes the token and price
     * strings from the arguments; an empty argument leaves q or r unset on the record.
     */
    private void a(String buildPrice, String buildToken) {

        int cacheCount = v.a(f.b).b(f.e);

        Boolean isHeadbiddingTrigger = null;
        String priceDirectConfigSort = "";
        boolean showLossNotice = true;
        at requestInfo = f.w;
        // Without f.w, the defaults are trigger unknown (null), an empty sort string and
        // showLossNotice true.
        if (requestInfo != null) {
            isHeadbiddingTrigger = requestInfo.c();
            priceDirectConfigSort = f.w.a();
            showLossNotice = f.w.b();
        }

        com.anythink.core.common.f.a_2 request = f;

        ax adInfo = request.s;
        int sourceId = request.c.b;
        int timeout = request.t;
        boolean hasTopBid = this.d;
        boolean hasDirectBid = this.e;
        boolean hasNet = com.anythink.core.common.q.i.a(request.b);

        com.anythink.core.common.f.l info = new com.anythink.core.common.f.l(adInfo.an(), null);
        info.a = StringDecoder.decode("", "");
        info.b = adInfo.am();
        info.d = adInfo.al();
        info.k = String.valueOf(sourceId);

        info.m = String.valueOf(cacheCount);

        info.n = String.valueOf(adInfo.an());
        info.o = showLossNotice ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.p = String.valueOf(timeout);
        if (!TextUtils.isEmpty(buildToken)) {
            info.q = buildToken;
        }
        if (!TextUtils.isEmpty(buildPrice)) {
            info.r = buildPrice;
        }
        // Three-way choice: null, true and false each select their own decoded value, so an absent
        // trigger stays distinguishable from false.
        info.s = isHeadbiddingTrigger == null ? StringDecoder.decode("", "") :
                isHeadbiddingTrigger.booleanValue() ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.t = priceDirectConfigSort;
        info.u = hasTopBid ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.v = hasDirectBid ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.w = String.valueOf(sourceId);
        info.x = hasNet ? StringDecoder.decode("", "") : StringDecoder.decode("", "");

        com.anythink.core.common.p.e_2.b(info);
    }

    /**
     * Order matters: both JSON arrays are filled before the report is assembled, and the tracking
     * record is logged before the request is actually sent.
     */
    @Override
    public final void a(List<JSONObject> tks, l callback) {

        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        b(jsonArray1);
        a(jsonArray);

        com.anythink.core.b.a.b_2 reportData = new com.anythink.core.b.a.b_2();
        reportData.a = a;
        reportData.b = jsonArray1.toString();
        reportData.f = f.n.a().aD();

        // With no price items, candidateList stays empty, and the isEmpty check below then leaves
        // info.q unset.
        String candidateList = "";
        if (jsonArray.length() > 0) {
            candidateList = jsonArray.toString();
        }
        String priceList = "";

        // priceList and reportData.d are set only when f.v exists; otherwise d keeps whatever b_2
        // defaults to and info.r stays unset.
        bc_2 priceListConfig = f.v;
        if (priceListConfig != null) {
            priceList = priceListConfig.a().toString();
            reportData.d = priceList;
        }
        reportData.e = candidateList;
        reportData.g = f.n.a().r();
        reportData.h = f();

        q cacheConfig = f.x;
        // Missing cache config or f.B become empty strings rather than nulls in the report.
        reportData.i = cacheConfig != null ? cacheConfig.f() : "";
        reportData.j = f.B == null ? "" : f.B;
        reportData.k = f.s.ab();

        // tracking info for this request
        int cacheCount = v.a(f.b).b(f.e);

        Boolean isHeadbiddingTrigger = null;
        String priceDirectConfigSort = "";
        boolean showLossNotice = true;
        at requestInfo = f.w;
        if (requestInfo != null) {
            isHeadbiddingTrigger = requestInfo.c();
            priceDirectConfigSort = f.w.a();
            showLossNotice = f.w.b();
        }

        com.anythink.core.common.f.a_2 request = f;

        ax adInfo = request.s;
        int sourceId = request.c.b;
        int timeout = request.t;
        boolean hasTopBid = this.d;
        boolean hasDirectBid = this.e;
        boolean hasNet = com.anythink.core.common.q.i.a(request.b);

        com.anythink.core.common.f.l info = new com.anythink.core.common.f.l(adInfo.an(), null);
        info.a = StringDecoder.decode("", "");
        info.b = adInfo.am();
        info.d = adInfo.al();
        info.k = String.valueOf(sourceId);

        info.m = String.valueOf(cacheCount);

        info.n = String.valueOf(adInfo.an());
        info.o = showLossNotice ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.p = String.valueOf(timeout);
        if (!TextUtils.isEmpty(candidateList)) {
            info.q = candidateList;
        }
        if (!TextUtils.isEmpty(priceList)) {
            info.r = priceList;
        }
        info.s = isHeadbiddingTrigger == null ? StringDecoder.decode("", "") :
                isHeadbiddingTrigger.booleanValue() ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.t = priceDirectConfigSort;
        info.u = hasTopBid ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.v = hasDirectBid ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.w = String.valueOf(sourceId);
        info.x = hasNet ? StringDecoder.decode("", "") : StringDecoder.decode("", "");

        com.anythink.core.common.p.e_2.b(info);

        // The report is attached before a(0, callback) sends, so the sent payload carries it.
        com.anythink.core.b.a.a_2 adRequestPayload = new com.anythink.core.b.a.a_2(p_3, o, n, tks, 0, f.n.a());
        adRequestPayload.a(reportData);
        adRequestPayload.a(0, callback);
    }

    /**
     * Writes one JSON object per cached candidate whose aa() is false, holding u(), y(), ag() and,
     * when M() returns a response, that response's g; a failing candidate is printed and skipped.
     */
    private void b(JSONArray jsonArray) {

        List<ay> list = null;
        com.anythink.core.common.r.i adCacheInfo = f.y;
        if (adCacheInfo != null) {
            list = adCacheInfo.a();
        }

        if (list != null) {
            int size = list.size();

            for (int i = 0; i < size; i++) {
                ay adCandidate = list.get(i);
                if (!adCandidate.aa()) {
                    try {
                        JSONObject t = new JSONObject();
                        t.put(StringDecoder.decode("", ""), adCandidate.u());
                        t.put(StringDecoder.decode("", ""), adCandidate.y());

                        r bidResponse = adCandidate.M();
                        if (bidResponse != null) {
                            t.put(StringDecoder.decode("", ""), bidResponse.g);
                        }
                        t.put(StringDecoder.decode("", ""), adCandidate.ag());
                        jsonArray.put(t);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Price items from c are appended first, then those from b; there is no de-duplication, so a
     * candidate present in both lists contributes its items twice.
     */
    private void a(JSONArray jsonArray) {
        if (c != null) {
            for (ay candidate : c) {
                // x.a maps a candidate to price items using o; a null or empty result adds
                // nothing.
                List<bc_2.a_2> list = x.a(o, candidate);

                if (list != null && list.size() > 0) {
                    for (bc_2.a_2 item : list) {
                        jsonArray.put(item.a());
                    }
                }
            }
        }

        if (b != null) {
            for (ay candidate : b) {
                List<bc_2.a_2> list = x.a(o, candidate);
                if (list != null && list.size() > 0) {
                    for (bc_2.a_2 item : list) {
                        jsonArray.put(item.a());
                    }
                }
            }
        }
    }


    /**
     * Delegates straight to the base class.
     */
    @Override
    public final void a(ay adCandidate, p baseBid, long requestId) {
        super.a(adCandidate, baseBid, requestId);
    }
}
