/*
 * Turns a finished ad request into a follow-up report request. reportRequest posts a task to
 * TaskScheduler that picks the placement and alternative ids from the offer and checks that the
 * placement config is enabled. The task then reads the ad type, unit id and extra data from that
 * config and builds a JSON log record with buildLogRecord. It passes the record and the configured
 * unit id to RequestReportHelper.createLoadResult. When the result has a unit id, an AdLoadRequest
 * is loaded with it; otherwise the details go to EventTracker.
 */
package com.anythink.core.common.adrequest;

import android.os.SystemClock;
import android.text.TextUtils;

import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.AdError;
import com.anythink.core.common.config.AdInfoFactory;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.request.RequestLauncher;
import com.anythink.core.common.request.Callback;

import codec.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public final class AdRequestLauncher implements RequestLauncher {

    @Override
    public final void reportRequest(final long startTime, final long endTime, final ATBaseAdAdapter adapter, final OfferInfo offerInfo) {
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                try {
                    String placementId;

                    String requestId = offerInfo.getRequestId();

                    String bidId = offerInfo.getBidInfoText();

                    // With no bid id, or one equal to the request id, the request id becomes the
                    // placement id and alternativeId stays empty. Example: requestId "r1" and
                    // bidId "b7" give placementId "b7" and alternativeId "r1".
                    String alternativeId = "";
                    // bid
                    if (TextUtils.isEmpty(bidId) || TextUtils.equals(requestId, bidId)) {
                        placementId = requestId;
                    } else {
                        placementId = bidId;
                        alternativeId = requestId;
                    }
                    // The config is looked up by the chosen placement id. Only an enabled state of
                    // exactly 1 goes on; any other value ends the task with nothing reported.
                    PlacementConfig2 placementConfig = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext()).getPlacementConfig(placementId);
                    if (placementConfig.getEnabledState() != 1) {
                        return;
                    }

                    // End time is the current elapsed-realtime clock, capped at endTime when that
                    // is non-zero. Example: endTime 1000 with now 1500 gives 1000, now 800 gives
                    // 800, and endTime 0 always gives now.
                    long endTimeActual = SystemClock.elapsedRealtime();

                    if (endTime != 0 && endTimeActual >= endTime) {
                        endTimeActual = endTime;
                    }

                    // The stored config is first passed through parseConfig; text that is not
                    // valid JSON throws and the task ends in the catch below. A missing ad type
                    // reads as 0 and a missing unit id as an empty string. Missing extra data
                    // becomes an empty JSON object.
                    String configJson = RequestReportHelper.parseConfig(placementConfig.getConfigJson());
                    JSONObject replacementCode = new JSONObject(configJson);
                    int adType = replacementCode.optInt(StringDecoder.decode("", ""));
                    String originUnitId = replacementCode.optString(StringDecoder.decode("", ""));
                    Object extra = replacementCode.opt(StringDecoder.decode("", ""));
                    Object extraValue = extra == null ? new JSONObject() : extra;

                    // The log record is built with placementId in its request id slot and
                    // alternativeId in its second id slot.
                    LoadResult loadResult = RequestReportHelper.createLoadResult(originUnitId,
                            buildLogRecord(placementId, alternativeId, startTime, endTimeActual, offerInfo, adapter, extraValue));
                    // An empty unit id from createLoadResult means no request is sent. The
                    // result's message is reported instead, with an empty platform code.
                    if (TextUtils.isEmpty(loadResult.getUnitId())) {
                        EventTracker.reportAdDetails(placementId, alternativeId, offerInfo, placementConfig, "", loadResult.getMessage());
                        return;
                    }

                    // load listener
                    new AdLoadRequest(SdkManager.getInstance().getAppContext(), adType, loadResult.getUnitId(),
                            offerInfo, placementConfig, placementId, alternativeId).load(0, new Callback() {

                                // The callbacks keep no state and return nothing to reportRequest;
                                // start and cancel do nothing, and finish does work only in debug
                                // mode.
                                @Override
                                public final void onLoadStart(int i) {
                                }

                                @Override
                                public final void onLoadFinish(int i, Object result) {
                                    if (SdkManager.getInstance().isDebugMode()) {
                                        StringDecoder.decode("", "");
                                        StringDecoder.decode("", "");
                                    }
                                }

                                // A load error only prints the stack trace; no reporting or retry
                                // happens in this callback.
                                @Override
                                public final void onLoadError(int i, String msg, AdError adError) {
                                    StringDecoder.decode("", "");
                                    StringDecoder.decode("", "");
                                    StringDecoder.decode("", "");
                                    adError.printStackTrace();
                                }

                                @Override
                                public final void onLoadCanceled(int i) {
                                }
                            });
                    return;
                } catch (Throwable ignored) {
                }
            }
        }, 2, true);
    }

    /**
     * Public entry for the log record; it only forwards its arguments unchanged to buildLogJson.
     */
    public static String buildLogRecord(String requestId, String requestIdEcpm, long startTime,
                                     long endTime, OfferInfo offerInfo, ATBaseAdAdapter adapter, Object adSource) {

        return buildLogJson(requestId, requestIdEcpm, startTime,
                endTime, offerInfo, adapter, adSource);
    }

    private static String buildLogJson(String requestId, String requestIdEcpm, long startTime, long endTime,
                                OfferInfo offerInfo, ATBaseAdAdapter adapter, Object adSource) {

        // The adapter's internal network info becomes a JSON string. A null map or any error
        // leaves it empty instead of failing the whole record.
        String trace = "";
        try {
            final Map<String, Object> internalNetworkInfoMap = adapter.getInternalNetworkInfoMap();
            if (internalNetworkInfoMap != null) {
                trace = new JSONObject(internalNetworkInfoMap).toString();
            }
        } catch (Throwable ignored) {
        }

        JSONObject reportJO;
        try {
            reportJO = new JSONObject();
            reportJO.put(StringDecoder.decode("", ""), requestId);
            reportJO.put(StringDecoder.decode("", ""), offerInfo.getPlacementId());
            reportJO.put(StringDecoder.decode("", ""), offerInfo.getAppId());
            reportJO.put(StringDecoder.decode("", ""), offerInfo.getPlacementId3());
            reportJO.put(StringDecoder.decode("", ""), offerInfo.getAdFormat());
            reportJO.put(StringDecoder.decode("", ""), offerInfo.adSourceId2);
            reportJO.put(StringDecoder.decode("", ""), startTime);
            reportJO.put(StringDecoder.decode("", ""), endTime);
            // Duration is endTime minus startTime in the caller's units; for example, start 400
            // and end 1000 store 600.
            reportJO.put(StringDecoder.decode("", ""), (endTime - startTime));
            reportJO.put(StringDecoder.decode("", ""), offerInfo.getErrorMsg());
            reportJO.put(StringDecoder.decode("", ""), trace);
            reportJO.put(StringDecoder.decode("", ""), adapter.getUserId());
            reportJO.put(StringDecoder.decode("", ""), adapter.getUserCustomData());
            // Wall-clock time at the moment the record is built, unlike the start and end values,
            // which come from the caller.
            reportJO.put(StringDecoder.decode("", ""), System.currentTimeMillis());
            reportJO.put(StringDecoder.decode("", ""), adSource);
            reportJO.put(StringDecoder.decode("", ""), AdInfoFactory.create(offerInfo, adapter).toString());
            // The second id is added only when non-empty, so records for plain, non-bid requests
            // lack that field.
            if (!TextUtils.isEmpty(requestIdEcpm)) {
                reportJO.put(StringDecoder.decode("", ""), requestIdEcpm);
            }

            return reportJO.toString();
        } catch (Throwable ignored) {
            return "";
        }
    }
}
