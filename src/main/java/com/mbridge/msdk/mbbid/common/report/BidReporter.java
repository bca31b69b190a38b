/*
 * Records how a header-bid request ended. Each method fills a fresh ParamMap with the unit id, the
 * device hash and a result marker, then passes it to the ReportCache singleton as one event. A
 * success also carries the bid id and token; a failure carries the message instead.
 */
package com.mbridge.msdk.mbbid.common.report;

import android.content.Context;

import com.mbridge.msdk.foundation.same.report.cache2.ParamMap;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;

import codec.StringDecoder;

/** Reports how a header-bid request of a unit ended. */
public final class BidReporter {
    private BidReporter() {
    }

    public static void reportSuccess(Context context, String unitId, String bidId, String deviceMd5, String bidToken) {
        ParamMap map = new ParamMap();
        map.put(StringDecoder.decode("", ""), unitId);
        map.put(StringDecoder.decode("", ""), bidId);
        map.put(StringDecoder.decode("", ""), deviceMd5);
        map.put(StringDecoder.decode("", ""), bidToken);
        // Result marker 1 means success; reportFailure writes 2.
        map.put(StringDecoder.decode("", ""), 1);
        // The map goes to the shared ReportCache instance, which does the actual reporting.
        ReportCache.getInstance().reportEvent(StringDecoder.decode("", ""), map);
    }

    public static void reportFailure(Context context, String unitId, String message, String deviceMd5) {
        ParamMap map = new ParamMap();
        map.put(StringDecoder.decode("", ""), unitId);
        map.put(StringDecoder.decode("", ""), message);
        map.put(StringDecoder.decode("", ""), deviceMd5);
        // Marker 2 separates failures from the value 1 that reportSuccess writes.
        map.put(StringDecoder.decode("", ""), 2);
        ReportCache.getInstance().reportEvent(StringDecoder.decode("", ""), map);
    }
}
