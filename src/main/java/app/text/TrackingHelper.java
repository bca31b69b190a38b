/*
 * Sends tracking requests for an ad bid through InnerTrackingManager and ignores their outcome. An
 * impression pings the bid's burl and then its impression trackers. A click pings its click
 * trackers, and a close or an error pings the URLs given. Every request goes through ping, which
 * skips null or empty URLs. It fills [ASSETURI] with the URL-encoded media URL, or nothing when
 * that URL is absent, and fills [ERRORCODE] with the type for errors only.
 */
package app.text;

import android.net.Uri;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.adx.sdk.tracking.InnerTrackingManager;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/** Pings the impression, click, close and error URLs of a bid; the VAST macros name the video and the error. */
public final class TrackingHelper {
    /**
     * A shared listener that does nothing on success or failure, so no ping result reaches the
     * caller.
     */
    public static final InnerTrackingManager.InnerTrackingListener NO_RESULT = new InnerTrackingManager.InnerTrackingListener() {
        @Override
        public void onFailed(int code, String msg) {
        }

        @Override
        public void onSuccess(String str) {
        }
    };

    public static void trackImpression(TPPayloadInfo.SeatBid.Bid bid, InnerSendEventMessage message, String mediaUrl) {
        // A null bid sends nothing. Otherwise burl goes out before the impression trackers.
        if (bid == null) return;
        ping(Collections.singleton(bid.burl), mediaUrl, null);
        ping(bid.imptrackers, mediaUrl, null);
    }

    public static void trackClick(TPPayloadInfo.SeatBid.Bid bid, InnerSendEventMessage message, String mediaUrl) {
        if (bid != null) ping(bid.clicktrackers, mediaUrl, null);
    }

    public static void trackClose(String url, String mediaUrl) {
        ping(Collections.singleton(url), mediaUrl, null);
    }

    public static void trackError(Set<String> urls, String type, String mediaUrl) {
        ping(urls, mediaUrl, type);
    }

    private static void ping(Collection<String> urls, String mediaUrl, String errorCode) {
        // A null collection sends nothing.
        if (urls == null) return;
        for (String url : urls) {
            if (url == null || url.isEmpty()) continue;
            // Uri.encode escapes every character except letters, digits and a few marks, so
            // slashes and colons of the media URL go into the macro percent-encoded.
            String target = url.replace("[ASSETURI]", mediaUrl == null ? "" : Uri.encode(mediaUrl));
            // For non-error pings errorCode is null, so an [ERRORCODE] macro stays in the URL
            // unchanged.
            if (errorCode != null) target = target.replace("[ERRORCODE]", errorCode);
            InnerTrackingManager.getInstance().innerTracking(target, NO_RESULT);
        }
    }
}
