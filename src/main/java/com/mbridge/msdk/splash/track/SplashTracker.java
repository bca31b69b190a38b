/*
 * Sends splash-ad analytics for a campaign and a unit id, either as a hand-built query string or
 * as parameters from a builder or report entity. The URL-based methods join decoded fragments with
 * URL-encoded campaign fields and the device orientation. When the shared ReportQueue is enabled,
 * the report is queued instead of sent. Otherwise it goes straight out, by posting to the
 * analytics host or through ReportSender. The class holds no state of its own, so the methods can
 * be called in any order.
 */
package com.mbridge.msdk.splash.track;

import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.same.report.ReportSender;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.splash.params.ParamsBuilder;

import java.net.URLEncoder;

import strings.StringDecoder;

public final class SplashTracker {
    /**
     * Returns at once unless the campaign is MRAID. The millis argument is a start time in epoch
     * milliseconds, so duration is elapsed wall-clock time: a start 1500 ms before the call is
     * reported as "1500". destActivityType becomes the event code. Any exception is printed and
     * not thrown further.
     */
    public static void reportMraidDuration(Context context, CampaignEx ad, String unitId, String iconExtra, long millis, int destActivityType) {
        try {
            if (ad == null || !ad.isMraid()) {
                return;
            }
            ReportEntity entity = new ReportEntity();
            entity.setRequestId(ad.getRequestId());
            entity.setRequestIdNotice(ad.getRequestIdNotice());
            entity.setId(ad.getId());
            entity.setEventCode(destActivityType);
            entity.setDuration(String.valueOf(System.currentTimeMillis() - millis));
            entity.setExtraInfo("");

            entity.setExtra(iconExtra);
            entity.setSource(StringDecoder.decode("", ""));
            // This value replaces the source set on the line above, so the entity is sent with the
            // default source.
            entity.setSource(ReportEntity.DEFAULT_SOURCE);


            ReportSender.send(entity, unitId, ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null campaign, or a null request id, notice id, id or unit id, throws inside the try. The
     * catch swallows it and prints the trace only in debug builds, so the caller never sees a
     * failure.
     */
    public static void reportTrack(CampaignEx ad, String unitid) {
        try {
            BaseParams mVolleyPoster = new ReportRequest(SdkController.getInstance().getContext());
            StringBuilder b = new StringBuilder();
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            // Each field is appended as decoded fragments followed by its URL-encoded value. The
            // encoded value keeps reserved characters in ids from breaking the query string.
            b.append(URLEncoder.encode(StringDecoder.decode("",""), StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(URLEncoder.encode(ad.getRequestId(), StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(URLEncoder.encode(ad.getRequestIdNotice(), StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(URLEncoder.encode(ad.getId(), StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(URLEncoder.encode(unitid, StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            // Orientation is read from the SDK context at the moment the report is built, not when
            // the ad was shown.
            b.append(URLEncoder.encode(String.valueOf(DeviceUtils.getOrientation(SdkController.getInstance().getContext())), StringDecoder.decode("", "")));
            String url = b.toString();

            // While the queue is enabled, the finished URL is stored and no request is made.
            // Whatever drains the queue is responsible for sending it.
            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(url);
                return;
            }

            RequestParams mRequestParams = ImageLoadReporter.buildParams(url, SdkController.getInstance().getContext(), unitid);
            // Posts the parameters to the analytics host held in DomainConfig at call time. The
            // callbacks only write a log line, so a failed post is not retried here.
            mVolleyPoster.post(0, DomainConfig.getInstance().analyticsHost,
                    mRequestParams, new ReportResponseHandler() {
                        @Override
                        public void onSuccess(String s) {
                            Logger2.log("", StringDecoder.decode("", ""));
                        }

                        @Override
                        public void onFailed(String s) {
                            Logger2.log("", StringDecoder.decode("", ""));
                        }
                    });
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once for a null or non-MRAID campaign. Unlike the other URL and entity methods,
     * it has no try block, so exceptions from building or sending the entity reach the caller.
     */
    public static void reportMraid(String unitId, CampaignEx campaign) {
        if (campaign == null || !campaign.isMraid()) {
            return;
        }
        int orientation = DeviceUtils.getOrientation(SdkController.getInstance().getContext());
        ReportEntity entity = new ReportEntity(StringDecoder.decode("", ""),
                campaign.getId(), campaign.getRequestId(),
                campaign.getRequestIdNotice(),
                unitId, orientation);
        entity.setSource(ReportEntity.DEFAULT_SOURCE);

        ReportSender.send(entity, SdkController.getInstance().getContext(), unitId);
    }

    /**
     * Builds the same query as reportTrack, plus the event name. For bid campaigns, a fragment
     * carrying the literal 1 is placed before all other fields. Exceptions are handled the same
     * way as in reportTrack, and the outcome of the post is ignored.
     */
    public static void reportEvent(String unitId, CampaignEx ad, String event) {
        try {
            BaseParams mVolleyPoster = new ReportRequest(SdkController.getInstance().getContext());
            StringBuilder b = new StringBuilder();
            if (ad.isBidCampaign()) {
                b.append(StringDecoder.decode("", ""));
                b.append(1);
                b.append(StringDecoder.decode("", ""));
            }
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(URLEncoder.encode(StringDecoder.decode("",""), StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(URLEncoder.encode(ad.getRequestId(), StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(URLEncoder.encode(ad.getRequestIdNotice(), StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(URLEncoder.encode(ad.getId(), StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(URLEncoder.encode(unitId, StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            // A null event throws here and is swallowed by the catch, so nothing is queued or
            // sent.
            b.append(URLEncoder.encode(event, StringDecoder.decode("", "")));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(StringDecoder.decode("", ""));
            b.append(URLEncoder.encode(String.valueOf(DeviceUtils.getOrientation(SdkController.getInstance().getContext())), StringDecoder.decode("", "")));
            String url = b.toString();

            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(url);
                return;
            }

            RequestParams mRequestParams = ImageLoadReporter.buildParams(url, SdkController.getInstance().getContext(), unitId);
            mVolleyPoster.post(0, DomainConfig.getInstance().analyticsHost,
                    mRequestParams, new ReportResponseHandler() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onFailed(String s) {

                        }
                    });
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reports with type 2 and carries the caller's requestId as the session id.
     */
    public static void reportCampaignEvent(CampaignEx ad, String requestId, String unitId) {
        reportWithType(ad, requestId, 2, unitId);
    }

    /**
     * Reports with type 1 and an empty session id.
     */
    public static void reportCampaign(CampaignEx ad, String unitId) {
        reportWithType(ad, "", 1, unitId);
    }

    /**
     * Maps campaign fields onto the builder: the id goes to setPlacementId, the notice id to
     * setToken, and the type to setTimeout. The bid flag is passed to setTest. A null campaign
     * throws to the caller, since there is no catch here.
     */
    private static void reportWithType(CampaignEx ad, String requestId, int type, String unitId) {
        ParamsBuilder builder = ParamsBuilder.create()
                .setPlacementId(ad.getId())
                .setUnitId(unitId)
                .setRequestId(ad.getRequestId())
                .setToken(ad.getRequestIdNotice())
                .setSessionId(requestId)
                .setTimeout(type)
                .setTest(ad.isBidCampaign());

        postSplashEvent(builder, unitId);
    }

    /**
     * A null builder is ignored. buildParams runs on whichever branch is taken, so the extra info
     * must be set before the branch.
     */
    private static void postSplashEvent(ParamsBuilder builder, String unitId) {
        if (builder != null) {
            builder.setExtraInfo(StringDecoder.decode("", ""));
            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(builder.buildParams());
            } else {
                ReportSender.send(builder.buildParams(), SdkController.getInstance().getContext(), unitId);
            }
        }
    }

    /**
     * Behaves like postSplashEvent, but first stores type through setOrientationCode. The caller's
     * builder is changed in place.
     */
    public static void postSplashEventWithType(ParamsBuilder builder, String unitId, int type) {
        if (builder != null) {
            builder.setExtraInfo(StringDecoder.decode("", ""));
            builder.setOrientationCode(type);
            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(builder.buildParams());
            } else {
                ReportSender.send(builder.buildParams(), SdkController.getInstance().getContext(), unitId);
            }
        }
    }

    /**
     * Runs the click only when the campaign, its native video tracking and the click URL list are
     * all non-null. Otherwise nothing happens. The unit id comes from the campaign itself, and
     * both flags passed to ClickHandler are false.
     */
    public static void handleVideoClick(Context mContext, CampaignEx ad) {
        if (ad != null && ad.getNativeVideoTracking() != null
                && ad.getNativeVideoTracking().getClickUrls() != null) {

            ClickHandler.handleClick(mContext, ad, ad.getCampaignUnitId(), ad.getNativeVideoTracking().getClickUrls(), false,
                    false);

        }
    }
}
