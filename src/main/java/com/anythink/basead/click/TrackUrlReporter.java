/*
 * Turns one numeric event type into outgoing tracking traffic for an ad request. reportEvents
 * picks the event's URL array from the request's TrackingConfig, fills each URL's placeholders
 * through fillMacros and sends it with an EventTracker. It then picks the event's JSON report
 * string and, if that parses to a non-empty object, sends it with an ErrorReporter whose body
 * carries trackingInfo.param. fillMacros runs the touch, session, string and placeholder
 * substitutions, then a fixed set of size and time substitutions, each pass feeding the next. No
 * state is kept between calls; sendTrackingUrls and sendFailureEvent repeat the two halves of
 * reportEvents as separate steps.
 */
package com.anythink.basead.click;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.basead.model.AdParams;
import com.anythink.basead.model.SessionStats;
import com.anythink.basead.model.StringMacro;
import com.anythink.basead.model.TrackingInfo;
import com.anythink.basead.request.ErrorReporter;
import com.anythink.basead.request.EventTracker;
import com.anythink.core.common.config2.BaseAdRequest;
import com.anythink.core.common.config2.TrackingConfig;
import com.anythink.core.common.device.AndroidUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

import decoder.StringDecoder;

/**
 * Static-only helper with no fields, so calls from different threads share nothing inside this
 * class.
 */
public final class TrackUrlReporter {
    /**
     * Does two independent sends for one event: URL pings first, then the JSON report. Both use
     * the same extMap parsed from the config's ext JSON. A failure in the first phase is caught,
     * so the second phase still runs. Event types missing from a switch produce nothing in that
     * phase. Examples are 22 in both phases, and 32 and 36 in the JSON phase.
     */
    public static void reportEvents(int eventType, BaseAdRequest adRequest, @NonNull TrackingInfo trackingInfo) {
        // Every URL array and JSON report string comes from this config, so a request without one
        // sends nothing at all.
        TrackingConfig adSource = adRequest.getTrackingConfig();
        if (adSource == null) {
            return;
        }
        // Parsed once per call and passed to every EventTracker and to the ErrorReporter, so all
        // requests of one event carry the same extra data.
        Map<String, Object> extMap = AndroidUtils.jsonToMap(adSource.getExtJson());

        try {
            String[] trackUrls = null;
            // Maps the event number to its URL array. Numbers without a case, such as 22 or
            // anything above 36, leave trackUrls null and skip the send loop.
            switch (eventType) {
                case 1:
                    trackUrls = adSource.getDplunkStartUrls();
                    break;
                case 2:
                    trackUrls = adSource.getDplunk25Urls();
                    break;
                case 3:
                    trackUrls = adSource.getDplunk50Urls();
                    break;
                case 4:
                    trackUrls = adSource.getDplunk75Urls();
                    break;
                case 5:
                    trackUrls = adSource.getDplunkFinishUrls();
                    break;
                case 6:
                    trackUrls = adSource.getDplunkEndPlayUrls();
                    break;
                case 7:
                    trackUrls = adSource.getDplunkCloseUrls();
                    break;
                case 8:
                    trackUrls = adSource.getSkendStartUrls();
                    break;
                case 9:
                    trackUrls = adSource.getSkendEndUrls();
                    break;
                case 10:
                    trackUrls = adSource.getSkendClickUrls();
                    break;
                case 11:
                    trackUrls = adSource.getEndcardImpUrls();
                    break;
                case 12:
                    trackUrls = adSource.getEndcardClickUrls();
                    break;
                case 13:
                    trackUrls = adSource.getEndcardCloseUrls();
                    break;
                case 14:
                    trackUrls = adSource.getEndcardRewardUrls();
                    break;
                case 15:
                    trackUrls = adSource.getInteractionViewImpUrls();
                    break;
                case 16:
                    trackUrls = adSource.getInteractionViewSlideGuideUrls();
                    break;
                case 17:
                    trackUrls = adSource.getInteractionViewSwitchImpUrls();
                    break;
                case 18:
                    trackUrls = adSource.getInteractionViewSwitchClickUrls();
                    break;
                case 19:
                    trackUrls = adSource.getEndcardSwitchClickUrls();
                    break;
                case 20:
                    trackUrls = adSource.getInteractionViewSwitchShowUrls();
                    break;
                case 21:
                    trackUrls = adSource.getInteractionIndispensableImpUrls();
                    break;
                case 23:
                    trackUrls = adSource.getInteractionViewSwitchRewardUrls();
                    break;
                case 24:
                    trackUrls = adSource.getSlideAdViewStartUrls();
                    break;
                case 25:
                    trackUrls = adSource.getSlideAdViewFinishUrls();
                    break;
                case 26:
                    trackUrls = adSource.getSlideAdViewButtonUrls();
                    break;
                case 27:
                    trackUrls = adSource.getSlideAdViewButtonInteractionUrls();
                    break;
                case 28:
                    trackUrls = adSource.getBackupDeeplinkStartUrls();
                    break;
                case 29:
                    trackUrls = adSource.getBackupDeeplinkFailUrls();
                    break;
                case 30:
                    trackUrls = adSource.getJumpVideoInteractionViewUrls();
                    break;
                case 31:
                    trackUrls = adSource.getJumpEndcardInteractionViewUrls();
                    break;
                case 32:
                    // Event 32 does not use one fixed array. It looks up the URL array in a map
                    // keyed by sessionStats.flagA, so a missing stats object, a missing map or an
                    // absent key all send no URLs.
                    SessionStats sessionStats = trackingInfo.sessionStats;
                    Map<Integer, String[]> trackMap = adSource.getLauErrorUrlMap();
                    if (sessionStats != null && trackMap != null) {
                        trackUrls = trackMap.get(sessionStats.flagA);
                    }
                    break;
                case 33:
                    trackUrls = adSource.getRequestStartUrls();
                    break;
                case 34:
                    trackUrls = adSource.getRequestSuccessUrls();
                    break;
                case 35:
                    trackUrls = adSource.getPlayExceptionUrls();
                    break;
                case 36:
                    trackUrls = adSource.getOfferClickDeleteUrls();
                    break;
                default:
                    trackUrls = null;
                    break;
            }

            // A null array sends nothing. An empty array runs the loop zero times.
            if (trackUrls != null) {
                boolean isGpVerify = false;
                // Only events 8 and 9 read the ad setting's flag; every other event passes false
                // to setEnabled below. If getAdSetting() throws, the catch below ends this phase.
                if (eventType == 8 || eventType == 9) {
                    isGpVerify = adRequest.getAdSetting().isGpVerify();
                }
                // Taken once before the loop so every URL of this event gets the same second and
                // millisecond values from fillMacros.
                final long now = System.currentTimeMillis();
                for (String url : trackUrls) {
                    // Each array entry is a template. A null or empty entry becomes "" and is
                    // still handed to a new EventTracker.
                    url = fillMacros(url, trackingInfo, now);
                    EventTracker eventTracker = new EventTracker(eventType, url, adRequest, extMap);
                    eventTracker.setEnabled(isGpVerify);
                    // One tracker per URL. Each is built, flagged and loaded before the next URL
                    // is filled.
                    eventTracker.load(0, null);
                }
            }
        } catch (Throwable e) {
            // Any throwable, including one from a single URL, ends the rest of the loop. Control
            // then falls through to the JSON report phase.
            e.printStackTrace();
        }

        // The variable holds a JSON object string, not a URL. It stays "" for event types the
        // switch does not list, which are 22, 32, 36 and unknown numbers.
        String url = "";
        switch (eventType) {
            case 1:
                url = adSource.getDplunkStartReportJson();
                break;
            case 2:
                url = adSource.getDplunk25ReportJson();
                break;
            case 3:
                url = adSource.getDplunk50ReportJson();
                break;
            case 4:
                url = adSource.getDplunk75ReportJson();
                break;
            case 5:
                url = adSource.getDplunkFinishReportJson();
                break;
            case 6:
                url = adSource.getDplunkEndPlayReportJson();
                break;
            case 7:
                url = adSource.getDplunkCloseReportJson();
                break;
            case 8:
                url = adSource.getSkendStartReportJson();
                break;
            case 9:
                url = adSource.getSkendEndReportJson();
                break;
            case 10:
                url = adSource.getSkendClickReportJson();
                break;
            case 11:
                url = adSource.getEndcardImpReportJson();
                break;
            case 12:
                url = adSource.getEndcardClickReportJson();
                break;
            case 13:
                url = adSource.getEndcardCloseReportJson();
                break;
            case 14:
                url = adSource.getEndcardRewardReportJson();
                break;
            case 15:
                url = adSource.getInteractionViewImpReportJson();
                break;
            case 16:
                url = adSource.getInteractionViewSlideGuideReportJson();
                break;
            case 17:
                url = adSource.getInteractionViewSwitchImpReportJson();
                break;
            case 18:
                url = adSource.getInteractionViewSwitchClickReportJson();
                break;
            case 19:
                url = adSource.getEndcardSwitchClickReportJson();
                break;
            case 20:
                url = adSource.getInteractionViewSwitchShowReportJson();
                break;
            case 21:
                url = adSource.getInteractionIndispensableImpReportJson();
                break;
            case 23:
                url = adSource.getInteractionViewSwitchRewardReportJson();
                break;
            case 24:
                url = adSource.getSlideAdViewStartReportJson();
                break;
            case 25:
                url = adSource.getSlideAdViewFinishReportJson();
                break;
            case 26:
                url = adSource.getSlideAdViewButtonReportJson();
                break;
            case 27:
                url = adSource.getSlideAdViewButtonInteractionReportJson();
                break;
            case 28:
                url = adSource.getBackupDeeplinkStartReportJson();
                break;
            case 29:
                url = adSource.getBackupDeeplinkFailReportJson();
                break;
            case 30:
                url = adSource.getJumpVideoInteractionViewReportJson();
                break;
            case 31:
                url = adSource.getJumpEndcardInteractionViewReportJson();
                break;
            case 33:
                url = adSource.getRequestStartReportJson();
                break;
            case 34:
                url = adSource.getRequestSuccessReportJson();
                break;
            case 35:
                url = adSource.getPlayExceptionReportJson();
                break;
        }

        // TextUtils.isEmpty is true for null as well as "", so a getter that returns null is
        // skipped the same way as a missing case.
        boolean isEmpty = (TextUtils.isEmpty(url));
        if (!isEmpty) {
            try {
                // Parsed only to validate the string. The reporter receives the original string,
                // not this object.
                JSONObject jsonObject = new JSONObject(url);
                // "{}" parses fine but has no keys, so it counts as empty and no report is sent.
                if (jsonObject.length() == 0) {
                    isEmpty = true;
                }
            } catch (Throwable e) {
                // Malformed JSON is treated as absent rather than sent.
                isEmpty = true;
            }
        }

        if (!isEmpty) {
            ErrorReporter dplunkErrorReporter = new ErrorReporter(eventType, adRequest, url, extMap);
            // trackingInfo.param is added to the request body before load, so it must be set
            // before this call.
            dplunkErrorReporter.addBodyParam(trackingInfo.param);
            dplunkErrorReporter.load(0, null);
        }

    }

    /**
     * Same URL selection and send loop as the first phase of reportEvents, with the config and
     * extMap supplied by the caller. A null adSource throws inside the try and is caught, so
     * nothing is sent.
     */
    private static void sendTrackingUrls(int eventType, BaseAdRequest adRequest, TrackingConfig adSource, Map<String, Object> extMap, @NonNull TrackingInfo trackingInfo) {
        try {
            String[] trackUrls = null;
            switch (eventType) {
                case 1:
                    trackUrls = adSource.getDplunkStartUrls();
                    break;
                case 2:
                    trackUrls = adSource.getDplunk25Urls();
                    break;
                case 3:
                    trackUrls = adSource.getDplunk50Urls();
                    break;
                case 4:
                    trackUrls = adSource.getDplunk75Urls();
                    break;
                case 5:
                    trackUrls = adSource.getDplunkFinishUrls();
                    break;
                case 6:
                    trackUrls = adSource.getDplunkEndPlayUrls();
                    break;
                case 7:
                    trackUrls = adSource.getDplunkCloseUrls();
                    break;
                case 8:
                    trackUrls = adSource.getSkendStartUrls();
                    break;
                case 9:
                    trackUrls = adSource.getSkendEndUrls();
                    break;
                case 10:
                    trackUrls = adSource.getSkendClickUrls();
                    break;
                case 11:
                    trackUrls = adSource.getEndcardImpUrls();
                    break;
                case 12:
                    trackUrls = adSource.getEndcardClickUrls();
                    break;
                case 13:
                    trackUrls = adSource.getEndcardCloseUrls();
                    break;
                case 14:
                    trackUrls = adSource.getEndcardRewardUrls();
                    break;
                case 15:
                    trackUrls = adSource.getInteractionViewImpUrls();
                    break;
                case 16:
                    trackUrls = adSource.getInteractionViewSlideGuideUrls();
                    break;
                case 17:
                    trackUrls = adSource.getInteractionViewSwitchImpUrls();
                    break;
                case 18:
                    trackUrls = adSource.getInteractionViewSwitchClickUrls();
                    break;
                case 19:
                    trackUrls = adSource.getEndcardSwitchClickUrls();
                    break;
                case 20:
                    trackUrls = adSource.getInteractionViewSwitchShowUrls();
                    break;
                case 21:
                    trackUrls = adSource.getInteractionIndispensableImpUrls();
                    break;
                case 23:
                    trackUrls = adSource.getInteractionViewSwitchRewardUrls();
                    break;
                case 24:
                    trackUrls = adSource.getSlideAdViewStartUrls();
                    break;
                case 25:
                    trackUrls = adSource.getSlideAdViewFinishUrls();
                    break;
                case 26:
                    trackUrls = adSource.getSlideAdViewButtonUrls();
                    break;
                case 27:
                    trackUrls = adSource.getSlideAdViewButtonInteractionUrls();
                    break;
                case 28:
                    trackUrls = adSource.getBackupDeeplinkStartUrls();
                    break;
                case 29:
                    trackUrls = adSource.getBackupDeeplinkFailUrls();
                    break;
                case 30:
                    trackUrls = adSource.getJumpVideoInteractionViewUrls();
                    break;
                case 31:
                    trackUrls = adSource.getJumpEndcardInteractionViewUrls();
                    break;
                case 32:
                    SessionStats sessionStats = trackingInfo.sessionStats;
                    Map<Integer, String[]> trackMap = adSource.getLauErrorUrlMap();
                    if (sessionStats != null && trackMap != null) {
                        trackUrls = trackMap.get(sessionStats.flagA);
                    }
                    break;
                case 33:
                    trackUrls = adSource.getRequestStartUrls();
                    break;
                case 34:
                    trackUrls = adSource.getRequestSuccessUrls();
                    break;
                case 35:
                    trackUrls = adSource.getPlayExceptionUrls();
                    break;
                case 36:
                    trackUrls = adSource.getOfferClickDeleteUrls();
                    break;
                default:
                    trackUrls = null;
                    break;
            }

            if (trackUrls != null) {
                boolean isGpVerify = false;
                if (eventType == 8 || eventType == 9) {
                    isGpVerify = adRequest.getAdSetting().isGpVerify();
                }
                final long now = System.currentTimeMillis();
                for (String url : trackUrls) {
                    url = fillMacros(url, trackingInfo, now);
                    EventTracker eventTracker = new EventTracker(eventType, url, adRequest, extMap);
                    eventTracker.setEnabled(isGpVerify);
                    eventTracker.load(0, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same JSON report selection and validation as the second phase of reportEvents, with the
     * config and extMap supplied by the caller. Here adSource is dereferenced outside any try, so
     * the caller must pass a non-null config for listed event types.
     */
    private static void sendFailureEvent(int eventType, @NonNull TrackingInfo trackingInfo, BaseAdRequest adRequest,
                                         TrackingConfig adSource, Map<String, Object> extMap) {
        String url = "";
        switch (eventType) {
            case 1:
                url = adSource.getDplunkStartReportJson();
                break;
            case 2:
                url = adSource.getDplunk25ReportJson();
                break;
            case 3:
                url = adSource.getDplunk50ReportJson();
                break;
            case 4:
                url = adSource.getDplunk75ReportJson();
                break;
            case 5:
                url = adSource.getDplunkFinishReportJson();
                break;
            case 6:
                url = adSource.getDplunkEndPlayReportJson();
                break;
            case 7:
                url = adSource.getDplunkCloseReportJson();
                break;
            case 8:
                url = adSource.getSkendStartReportJson();
                break;
            case 9:
                url = adSource.getSkendEndReportJson();
                break;
            case 10:
                url = adSource.getSkendClickReportJson();
                break;
            case 11:
                url = adSource.getEndcardImpReportJson();
                break;
            case 12:
                url = adSource.getEndcardClickReportJson();
                break;
            case 13:
                url = adSource.getEndcardCloseReportJson();
                break;
            case 14:
                url = adSource.getEndcardRewardReportJson();
                break;
            case 15:
                url = adSource.getInteractionViewImpReportJson();
                break;
            case 16:
                url = adSource.getInteractionViewSlideGuideReportJson();
                break;
            case 17:
                url = adSource.getInteractionViewSwitchImpReportJson();
                break;
            case 18:
                url = adSource.getInteractionViewSwitchClickReportJson();
                break;
            case 19:
                url = adSource.getEndcardSwitchClickReportJson();
                break;
            case 20:
                url = adSource.getInteractionViewSwitchShowReportJson();
                break;
            case 21:
                url = adSource.getInteractionIndispensableImpReportJson();
                break;
            case 23:
                url = adSource.getInteractionViewSwitchRewardReportJson();
                break;
            case 24:
                url = adSource.getSlideAdViewStartReportJson();
                break;
            case 25:
                url = adSource.getSlideAdViewFinishReportJson();
                break;
            case 26:
                url = adSource.getSlideAdViewButtonReportJson();
                break;
            case 27:
                url = adSource.getSlideAdViewButtonInteractionReportJson();
                break;
            case 28:
                url = adSource.getBackupDeeplinkStartReportJson();
                break;
            case 29:
                url = adSource.getBackupDeeplinkFailReportJson();
                break;
            case 30:
                url = adSource.getJumpVideoInteractionViewReportJson();
                break;
            case 31:
                url = adSource.getJumpEndcardInteractionViewReportJson();
                break;
            case 33:
                url = adSource.getRequestStartReportJson();
                break;
            case 34:
                url = adSource.getRequestSuccessReportJson();
                break;
            case 35:
                url = adSource.getPlayExceptionReportJson();
                break;
        }

        boolean isEmpty = (TextUtils.isEmpty(url));
        if (!isEmpty) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.length() == 0) {
                    isEmpty = true;
                }
            } catch (Throwable e) {
                isEmpty = true;
            }
        }

        if (!isEmpty) {
            ErrorReporter dplunkErrorReporter = new ErrorReporter(eventType, adRequest, url, extMap);
            dplunkErrorReporter.addBodyParam(trackingInfo.param);
            dplunkErrorReporter.load(0, null);
        }
    }


    /**
     * Expands the placeholders of one URL template and returns the result. now is epoch
     * milliseconds, and its seconds form is derived here. The optional passes run only when their
     * source object is non-null. This means a template keeps those placeholders untouched when,
     * for example, sessionStats is null.
     */
    public static String fillMacros(String urlTpl, TrackingInfo trackingInfo, long now) {
        // Null and empty templates both come back as "", never null.
        if (TextUtils.isEmpty(urlTpl)) {
            return "";
        }

        // Touch macros run first, then session stats, string macro and map placeholders. Each
        // later pass sees the text inserted by earlier ones.
        if (trackingInfo.params != null) {
            urlTpl = replaceTouchMacros(urlTpl, trackingInfo);
        }

        if (trackingInfo.sessionStats != null) {
            urlTpl = replaceAdMacros(urlTpl, trackingInfo.sessionStats);
        }

        if (trackingInfo.stringMacro != null) {
            urlTpl = replaceStringMacro(urlTpl, trackingInfo.stringMacro);
        }

        // Map placeholders are matched as plain text, not as regular expressions, unlike every
        // other pass here.
        if (trackingInfo.placeholders != null) {
            urlTpl = replaceParams(urlTpl, trackingInfo.placeholders);
        }

        // Integer division truncates the milliseconds. For example now = 12345678 gives secondAgo
        // = 12345. The seconds and milliseconds values are each substituted twice below under
        // separate decoded patterns.
        final long secondAgo = now / 1000;
        // Each replaceAll treats its first argument as a regular expression and its second as a
        // replacement string. A view width or height of 0 is swapped for a decoded string instead
        // of "0". Screen sizes are always written as numbers, even when 0.
        return urlTpl
                .replaceAll(StringDecoder.decode("", ""), trackingInfo.viewWidth == 0 ? StringDecoder.decode("", "") : trackingInfo.viewWidth + "")
                .replaceAll(StringDecoder.decode("", ""), trackingInfo.viewHeight == 0 ? StringDecoder.decode("", "") : (trackingInfo.viewHeight + ""))
                .replaceAll(StringDecoder.decode("", ""), trackingInfo.screenWidth + "")
                .replaceAll(StringDecoder.decode("", ""), trackingInfo.screenHeight + "")
                .replaceAll(StringDecoder.decode("", ""), secondAgo + "")
                .replaceAll(StringDecoder.decode("", ""), now + "")
                .replaceAll(StringDecoder.decode("", ""), secondAgo + "")
                .replaceAll(StringDecoder.decode("", ""), now + "")
                .replaceAll(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                .replaceAll(StringDecoder.decode("", ""), "")
                .replaceAll(StringDecoder.decode("", ""), "");

    }

    /**
     * Replaces every occurrence of each key with its value's text, in the map's iteration order. A
     * value inserted for one key can therefore be matched by a later key.
     */
    private static String replaceParams(String urlTpl, Map<String, Object> placeholders) {
        for (Map.Entry<String, Object> entry : placeholders.entrySet()) {
            String key = entry.getKey();
            try {
                Object value = entry.getValue();
                // A null value throws here. The catch skips only that entry and the remaining
                // entries are still applied.
                urlTpl = urlTpl.replace(key, value.toString());
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            } catch (Throwable th) {
                StringDecoder.decode("", "");
                th.getMessage();
                th.printStackTrace();
            }
        }

        return urlTpl;
    }

    /**
     * Substitutes session counters into the template in a fixed order. Byte fields go in both raw
     * and divided by 1000 with long division. For example bytesA = 25600 yields 25 for its divided
     * pattern and 25600 for its raw one. bytesC is written three times under different patterns.
     */
    private static String replaceAdMacros(String urlTemplate, SessionStats sessionStats) {
        return urlTemplate
                .replaceAll(StringDecoder.decode("", ""), sessionStats.startTime + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.endTime + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.duration + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.countA + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.countB + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.levelA + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.levelB + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.levelC + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.levelD + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.bytesC + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.bytesA / 1000L + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.bytesA + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.bytesB / 1000L + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.bytesB + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.bytesC / 1000L + "")
                .replaceAll(StringDecoder.decode("", ""), sessionStats.bytesC + "");
    }

    private static String replaceStringMacro(String urlTemplate, StringMacro macro) {
        // A null value removes the pattern. Otherwise quoteReplacement makes any '$' or '\' in the
        // value literal instead of a group reference or escape.
        return urlTemplate.replaceAll(StringDecoder.decode("", ""), macro.value == null ? "" : Matcher.quoteReplacement(macro.value));
    }

    /**
     * Fills touch-related macros from trackingInfo.params. The raw coordinates go in as given and
     * as two URL-encoded JSON objects: one with raw screen points, one scaled by screen size. It
     * then fills flags derived from enabled and state.
     */
    private static String replaceTouchMacros(String urlTemplate, TrackingInfo trackingInfo) {
        AdParams adParams = trackingInfo.params;

        // The screen width and height serve as divisors for the scaled coordinates below.
        int seekPoint = trackingInfo.screenWidth;
        int dropPoint = trackingInfo.screenHeight;

        // The four screen coordinates go into JSON unchanged. A JSONException from put is
        // swallowed and leaves the object with whatever keys were already added.
        JSONObject uaPointObj = new JSONObject();
        try {
            uaPointObj.put(StringDecoder.decode("", ""), adParams.screenX1);
            uaPointObj.put(StringDecoder.decode("", ""), adParams.screenY1);
            uaPointObj.put(StringDecoder.decode("", ""), adParams.screenX2);
            uaPointObj.put(StringDecoder.decode("", ""), adParams.screenY2);
        } catch (JSONException e) {
        }

        // Coordinates scaled to thousandths of the screen size
        JSONObject uiPointObj = new JSONObject();
        try {
            // Float division avoids integer truncation before scaling. For example screenX1 = 540
            // with width 1080 gives (int)(1000 * 0.5) = 500. With a width of 0, a non-zero
            // coordinate gives Integer.MAX_VALUE and a zero coordinate gives NaN, which casts to
            // 0.
            uiPointObj.put(StringDecoder.decode("", ""), (int) (1000 * (adParams.screenX1 / (float) seekPoint)));
            uiPointObj.put(StringDecoder.decode("", ""), (int) (1000 * (adParams.screenY1 / (float) dropPoint)));
            uiPointObj.put(StringDecoder.decode("", ""), (int) (1000 * (adParams.screenX2 / (float) seekPoint)));
            uiPointObj.put(StringDecoder.decode("", ""), (int) (1000 * (adParams.screenY2 / (float) dropPoint)));
        } catch (JSONException ignored) {
        }

        // The decoded default is kept if encoding fails, so the later replacement never receives
        // null from this step.
        String uaPointStr = StringDecoder.decode("", "");
        try {
            // The JSON text is URL-encoded so its braces, quotes and commas can sit inside a query
            // string. The charset name is also decoded.
            uaPointStr = URLEncoder.encode(uaPointObj.toString(), StringDecoder.decode("", ""));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String uiPointStr = StringDecoder.decode("", "");
        try {
            uiPointStr = URLEncoder.encode(uiPointObj.toString(), StringDecoder.decode("", ""));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Maps the boolean to 1 for true and 2 for false, and that number is substituted below.
        final int optionState = adParams.enabled ? 1 : 2;
        // Raw view coordinates go in first, then screen coordinates, then the two encoded JSON
        // strings, then the option state. The order matters only if one inserted value could match
        // a later pattern.
        urlTemplate = urlTemplate
                .replaceAll(StringDecoder.decode("", ""), adParams.x1 + "")
                .replaceAll(StringDecoder.decode("", ""), adParams.y1 + "")
                .replaceAll(StringDecoder.decode("", ""), adParams.x2 + "")
                .replaceAll(StringDecoder.decode("", ""), adParams.y2 + "")
                .replaceAll(StringDecoder.decode("", ""), adParams.screenX1 + "")
                .replaceAll(StringDecoder.decode("", ""), adParams.screenY1 + "")
                .replaceAll(StringDecoder.decode("", ""), adParams.screenX2 + "")
                .replaceAll(StringDecoder.decode("", ""), adParams.screenY2 + "")
                .replaceAll(StringDecoder.decode("", ""), uaPointStr)
                .replaceAll(StringDecoder.decode("", ""), uiPointStr)
                .replaceAll(StringDecoder.decode("", ""), String.valueOf(optionState));
        // Runs only when enabled is true, stripping that pattern. When enabled is false the
        // pattern stays in the template.
        if (adParams.enabled) {
            urlTemplate = urlTemplate.replaceAll(StringDecoder.decode("", ""), "");
        }
        // A state of -1 removes its pattern. Any other value, including 0, is written as its
        // decimal text.
        if (adParams.state == -1) {
            urlTemplate = urlTemplate.replaceAll(StringDecoder.decode("", ""), "");
        } else {
            urlTemplate = urlTemplate.replaceAll(StringDecoder.decode("", ""), String.valueOf(adParams.state));
        }

        // The replacement text depends on enabled, and is chosen by decoding one of two literals.
        return urlTemplate
                .replaceAll(StringDecoder.decode("", ""), StringDecoder.decode(adParams.enabled ? "" : "", ""));
    }


}
