/*
 * Builds debug log records for ad loading, bidding and offer details, and formats them for output.
 * Each public entry point first checks ATSDK.isNetworkLogDebug(). It then fills a JSONObject from
 * the offer, candidate or placement arguments and passes its text to logWithFlag or writeLog,
 * where JSON text is pretty-printed and split into prefixed lines. logNetworkStatus and
 * logDetailsWithoutFlag both funnel into logDetails. The JSON builders catch every Throwable, so a
 * failing getter never reaches the caller.
 */
package com.anythink.core.common.device;

import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.ExtrasStore;
import com.anythink.core.common.config.AdConfig;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.OfferInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkLogger {
    /**
     * Mode values handed to writeLog: logWithFlag picks MODE_FLAGGED or MODE_NORMAL, and the
     * request log uses MODE_JSON.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_FLAGGED = 1;
    private static final int MODE_JSON = 2;

    /**
     * Tag for bid records from logBidInfo. It is public and mutable, and the static block's second
     * assignment replaces the literal set just before it.
     */
    public static String biddingTag;

    static {
        biddingTag = "anythink_bidding";
        biddingTag = codec.StringDecoder.decode("", "");
    }

    /**
     * Same record as logRequestWithList with no response list, so that field is written as an
     * empty string.
     */
    public static void logRequest(String event, OfferInfo offer, String wf, AdCandidate candidate, int numberIndex, int count) {
        logRequestWithList(event, offer, wf, candidate, numberIndex, count, null);
    }

    /**
     * Writes one JSON record per request event. It mixes offer-level fields (network type and
     * name) with candidate-level ones (source id, firm id, price, level, content, load time), plus
     * the caller's index and count. A null offer or candidate throws inside the try, and the
     * record is skipped.
     */
    public static void logRequestWithList(String event, OfferInfo offer, String wf, AdCandidate candidate, int numberIndex, int count, List<String> reponseList) {
        if (ATSDK.isNetworkLogDebug()) {
            try {
                JSONObject object = new JSONObject();
                object.put(codec.StringDecoder.decode("", ""), wf);
                object.put(codec.StringDecoder.decode("", ""), event);
                object.put(codec.StringDecoder.decode("", ""), offer.getNetworkTypeName());
                object.put(codec.StringDecoder.decode("", ""), candidate.getSourceId());
                object.put(codec.StringDecoder.decode("", ""), candidate.getNetworkFirmId());
                object.put(codec.StringDecoder.decode("", ""), offer.getNetworkName());
                object.put(codec.StringDecoder.decode("", ""), numberIndex);
                object.put(codec.StringDecoder.decode("", ""), candidate.getPrice());
                object.put(codec.StringDecoder.decode("", ""), count);
                object.put(codec.StringDecoder.decode("", ""), candidate.getLevel());
                object.put(codec.StringDecoder.decode("", ""), candidate.getContent());
                object.put(codec.StringDecoder.decode("", ""), candidate.getLoadTime());
                // A null list becomes an empty string so the key stays in the record, since
                // JSONObject.put with a null value removes the key.
                object.put(codec.StringDecoder.decode("", ""), reponseList == null ? "" : reponseList);
                writeLog(codec.StringDecoder.decode("", ""), object.toString(), MODE_JSON);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Bid records go under biddingTag. The flag is set only when place_id equals the configured
     * flagged placement id. TextUtils.equals is used, so two nulls also count as a match.
     */
    public static void logBidInfo(String place_id, String reqId, String isAbTest, AdCandidate candidate) {
        if (ATSDK.isNetworkLogDebug()) {
            try {
                JSONObject object = new JSONObject();
                object.put(codec.StringDecoder.decode("", ""), AdConfig.LogFieldNames.biddingEvent);
                object.put(codec.StringDecoder.decode("", ""), place_id);
                object.put(codec.StringDecoder.decode("", ""), reqId);
                object.put(codec.StringDecoder.decode("", ""), isAbTest);
                object.put(codec.StringDecoder.decode("", ""), candidate.getSourceId());
                object.put(codec.StringDecoder.decode("", ""), candidate.getNetworkFirmId());
                object.put(codec.StringDecoder.decode("", ""), candidate.getBidId());
                object.put(codec.StringDecoder.decode("", ""), candidate.getRequestKey());
                logWithFlag(biddingTag, object.toString(), TextUtils.equals(AdConfig.LogFieldNames.flaggedPlacementId, place_id));
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Same flag rule as logBidInfo, but tagged with a fixed tag and marked with the private-event
     * name instead of the bidding event.
     */
    private static void logPrivateEvent(String place_id, String event_id, String event_info, String extra) {
        if (ATSDK.isNetworkLogDebug()) {
            try {
                JSONObject object = new JSONObject();
                object.put(codec.StringDecoder.decode("", ""), AdConfig.LogFieldNames.privateEvent);
                object.put(codec.StringDecoder.decode("", ""), place_id);
                object.put(codec.StringDecoder.decode("", ""), event_id);
                object.put(codec.StringDecoder.decode("", ""), event_info);
                object.put(codec.StringDecoder.decode("", ""), extra);
                logWithFlag(codec.StringDecoder.decode("", ""), object.toString(), TextUtils.equals(AdConfig.LogFieldNames.flaggedPlacementId, place_id));
            } catch (Throwable e) {
            }
        }
    }

    /**
     * debug/日志输出方法
     */
    public static void logDebug(String tag, String logInfo) {
        if (ATSDK.isNetworkLogDebug()) {
            // Always unflagged; the caller's tag is appended to a fixed prefix.
            logWithFlag(codec.StringDecoder.decode("", "") + tag, logInfo, false);
        }
    }

    /**
     * 有flag过滤log
     */
    public static void logWithFlag(String tag, String logInfo, boolean logWithFlag) {
        // The boolean only selects the mode; tag and text pass through unchanged.
        if (logWithFlag) {
            writeLog(tag, logInfo, MODE_FLAGGED);
        } else {
            writeLog(tag, logInfo, MODE_NORMAL);
        }
    }

    /**
     * 格式化日志内容
     */
    private static void writeLog(String tag, String msg, int mode) {
        // System property whose value is used below as the pattern that splits the message into
        // lines.
        String separator = System.getProperty(codec.StringDecoder.decode("", ""));
        try {
            // Text starting with either of two prefixes is parsed as a JSON object or array and
            // re-serialized with 4-space indents, so each key lands on its own line. A
            // JSONException leaves msg as it was.
            if (msg.startsWith(codec.StringDecoder.decode("", ""))) {
                msg = new JSONObject(msg).toString(4);
            } else if (msg.startsWith(codec.StringDecoder.decode("", ""))) {
                msg = new JSONArray(msg).toString(4);
            }
        } catch (JSONException e) {
        }

        String logcatLine = codec.StringDecoder.decode("", "");
        // Each line follows a newline and a fixed prefix. For example, a 3-line message yields the
        // opening text, three prefixed lines, then the closing text.
        String[] lines = msg.split(separator);
        for (String line : lines) {
            logcatLine = logcatLine + "\n" + codec.StringDecoder.decode("", "") + line;
        }
        logcatLine += codec.StringDecoder.decode("", "");
        if (SdkManager.getInstance().hasDebuggerConfig()) {
            codec.StringDecoder.decode("", "");
        }
        " \n".concat(String.valueOf(logcatLine));
    }

    /**
     * 加载过程中的各种状态
     */
    public static void logNetworkStatus(String location, String statusCode, String errCode, String errInfo, String extra) {
        if (ATSDK.isNetworkLogDebug()) {
            String stage = "";
            // statusCode is compared in order against five fixed codes, and an unmatched code
            // leaves stage empty. A null statusCode throws, because this chain sits outside any
            // try.
            if (statusCode.equals(codec.StringDecoder.decode("", ""))) {
                stage = AdConfig.LogFieldNames.loadFailStage;
            } else if (statusCode.equals(codec.StringDecoder.decode("", ""))) {
                stage = AdConfig.LogFieldNames.loadSuccessStage;
            } else if (statusCode.equals(codec.StringDecoder.decode("", ""))) {
                stage = AdConfig.LogFieldNames.conditionNotMetStage;
            } else if (statusCode.equals(codec.StringDecoder.decode("", ""))) {
                stage = AdConfig.LogFieldNames.loadStartStage;
            } else if (statusCode.equals(codec.StringDecoder.decode("", ""))) {
                stage = AdConfig.LogFieldNames.closeStage;
            }
            // The derived stage goes in as logDetails' second argument, and showExtra is false, so
            // no local extras are added.
            logDetails(location, stage, errCode, errInfo, extra, false);
        }
    }

    /**
     * Same as logDetails with showExtra false.
     */
    public static void logDetailsWithoutFlag(String location, String stage, String errCode, String errInfo, String extra) {
        logDetails(location, stage, errCode, errInfo, extra, false);
    }

    /**
     * Builds a five-field record from the arguments and, when showExtra is set, adds a string
     * built from the placement's local extras.
     */
    public static void logDetails(String location, String adsource, String status, String errmsg, String stage, boolean showExtra) {
        if (ATSDK.isNetworkLogDebug()) {
            try {
                JSONObject object = new JSONObject();
                object.put(codec.StringDecoder.decode("", ""), location);
                object.put(codec.StringDecoder.decode("", ""), adsource);
                object.put(codec.StringDecoder.decode("", ""), status);
                object.put(codec.StringDecoder.decode("", ""), errmsg);
                object.put(codec.StringDecoder.decode("", ""), stage);
                if (showExtra) {
                    String extra = "";
                    // Extras are looked up only for a non-empty location. An empty map leaves
                    // extra as an empty string, but the key is still put.
                    if (!TextUtils.isEmpty(location)) {
                        Map<String, Object> localMap = ExtrasStore.getInstance().getLocalExtras(location);
                        if (localMap.size() > 0) {
                            for (Map.Entry<String, Object> entry : localMap.entrySet()) {
                                // Each entry becomes key and value between fixed separators. A
                                // null value throws here, and the catch drops the whole record.
                                extra += codec.StringDecoder.decode("", "") + entry.getKey() + codec.StringDecoder.decode("", "") + entry.getValue().toString() + codec.StringDecoder.decode("", "");
                            }
                            // The joined entries are wrapped in fixed opening and closing text
                            // only when the map had at least one entry.
                            extra = codec.StringDecoder.decode("", "") + extra + codec.StringDecoder.decode("", "");
                        }
                    }
                    object.put(codec.StringDecoder.decode("", ""), extra);
                }
                codec.StringDecoder.decode("", "");
                if (SdkManager.getInstance().hasDebuggerConfig()) {
                    codec.StringDecoder.decode("", "");
                }
                object.toString();
            } catch (Throwable e) {
            }
        }
    }

    public static void logOfferInfo(OfferInfo offerInfo, String placeid, String reqId, String reqId2) {
        // A null offerInfo skips the whole record.
        if (ATSDK.isNetworkLogDebug() && offerInfo != null) {
            JSONObject object = new JSONObject();
            try {
                int ad_format = offerInfo.getAdFormat();
                // Optional fields: the closed flag only for ad format 66, a constant marker only
                // when priority level is 2, and the status kind only when non-zero.
                if (ad_format == 66) {
                    object.put(codec.StringDecoder.decode("", ""), offerInfo.isClosed());
                }
                if (offerInfo.getPriorityLevel() == 2) {
                    object.put(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
                }
                if (offerInfo.getOfferStatusKind() != 0) {
                    object.put(codec.StringDecoder.decode("", ""), offerInfo.getOfferStatusKind());
                }
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getRequestId());
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getNetworkTypeName());
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getOfferIndex());
                object.put(codec.StringDecoder.decode("", ""), placeid);
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getPriority());
                object.put(codec.StringDecoder.decode("", ""), reqId);
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getRank2());
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getPlacementId3());
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getWindowWidth());
                object.put(codec.StringDecoder.decode("", ""), ad_format);
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getExtraInfo());
                object.put(codec.StringDecoder.decode("", ""), offerInfo.offerId);
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getNetworkName());
                // With a bid count of exactly 1, this field holds the formatted frequency wrapped
                // in fixed text, or 1 when formatting gives an empty string. Any other count, for
                // example 0 or 3, writes 0.
                if (offerInfo.getBidCount() == 1) {
                    String ctx = LogValueFormatter.formatFrequency(offerInfo.getFrequency());

                    if (!TextUtils.isEmpty(ctx)) {
                        object.put(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + ctx + codec.StringDecoder.decode("", ""));
                    } else {
                        object.put(codec.StringDecoder.decode("", ""), 1);
                    }
                } else {
                    object.put(codec.StringDecoder.decode("", ""), 0);
                }

                object.put(codec.StringDecoder.decode("", ""), reqId2);
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getLoadTimeout());
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getLoadRetry());    // 重试次数
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getRequestId2());
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getAdCount());
                object.put(codec.StringDecoder.decode("", ""), offerInfo.getBidToken());
            } catch (Throwable e) {
            }
            // This call is outside the try, so a getter that throws midway still logs the fields
            // put before it.
            logDebug(codec.StringDecoder.decode("", ""), object.toString());
        }
    }
}
