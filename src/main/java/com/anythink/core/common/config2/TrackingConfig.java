/*
 * Turns the tracking JSON of an own-network offer into lookup tables keyed by event number.
 * fromJson or parse fills them once, and the getters only read them afterwards. Each named getter
 * passes its event constant to getUrls or getReportJson. Keys that are not integers are dropped,
 * so an event absent from the JSON reads as null rather than empty. The class is Serializable, so
 * its map and text fields are part of its serialized form.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tracking an own-network offer asks for, per playback / interaction event: the URLs to call and, for most
 * events, a report template (JSON text) posted with the event. Events go by their number (see the constants);
 * {@link #fromJson} reads {@code {"urls": {"<event>": [url...]}, "reports": {"<event>": {...}},
 * "launch_errors": {"<code>": [url...]}, "ext": {...}}}.
 */
public class TrackingConfig implements Serializable {
    /** Video play started. */
    public static final int EVENT_DPLUNK_START = 1;
    /** A quarter of the video played. */
    public static final int EVENT_DPLUNK25 = 2;
    /** Half of the video played. */
    public static final int EVENT_DPLUNK50 = 3;
    /** Three quarters of the video played. */
    public static final int EVENT_DPLUNK75 = 4;
    /** Video played to the end. */
    public static final int EVENT_DPLUNK_FINISH = 5;
    /** Video play stopped. */
    public static final int EVENT_DPLUNK_END_PLAY = 6;
    /** Video closed. */
    public static final int EVENT_DPLUNK_CLOSE = 7;
    /** Store page opened. */
    public static final int EVENT_SKEND_START = 8;
    /** Store page left. */
    public static final int EVENT_SKEND_END = 9;
    /** Store page click. */
    public static final int EVENT_SKEND_CLICK = 10;
    /** End card shown. */
    public static final int EVENT_ENDCARD_IMP = 11;
    /** End card clicked. */
    public static final int EVENT_ENDCARD_CLICK = 12;
    /** End card closed. */
    public static final int EVENT_ENDCARD_CLOSE = 13;
    /** Reward given on the end card. */
    public static final int EVENT_ENDCARD_REWARD = 14;
    /** Interaction view shown. */
    public static final int EVENT_INTERACTION_VIEW_IMP = 15;
    /** Slide guide shown. */
    public static final int EVENT_INTERACTION_VIEW_SLIDE_GUIDE = 16;
    /** Switch view shown. */
    public static final int EVENT_INTERACTION_VIEW_SWITCH_IMP = 17;
    /** Switch view clicked. */
    public static final int EVENT_INTERACTION_VIEW_SWITCH_CLICK = 18;
    /** End card switch clicked. */
    public static final int EVENT_ENDCARD_SWITCH_CLICK = 19;
    /** Switch view displayed. */
    public static final int EVENT_INTERACTION_VIEW_SWITCH_SHOW = 20;
    /** Mandatory interaction shown. */
    public static final int EVENT_INTERACTION_INDISPENSABLE_IMP = 21;
    /** Reward given on the switch view. */
    public static final int EVENT_INTERACTION_VIEW_SWITCH_REWARD = 23;
    /** Slide ad started. */
    public static final int EVENT_SLIDE_AD_VIEW_START = 24;
    /** Slide ad finished. */
    public static final int EVENT_SLIDE_AD_VIEW_FINISH = 25;
    /** Slide ad button shown. */
    public static final int EVENT_SLIDE_AD_VIEW_BUTTON = 26;
    /** Slide ad button used. */
    public static final int EVENT_SLIDE_AD_VIEW_BUTTON_INTERACTION = 27;
    /** Backup deep link opened. */
    public static final int EVENT_BACKUP_DEEPLINK_START = 28;
    /** Backup deep link failed. */
    public static final int EVENT_BACKUP_DEEPLINK_FAIL = 29;
    /** Jump from the video to the interaction view. */
    public static final int EVENT_JUMP_VIDEO_INTERACTION_VIEW = 30;
    /** Jump from the end card to the interaction view. */
    public static final int EVENT_JUMP_ENDCARD_INTERACTION_VIEW = 31;
    /** Ad request started. */
    public static final int EVENT_REQUEST_START = 33;
    /** Ad request succeeded. */
    public static final int EVENT_REQUEST_SUCCESS = 34;
    /** Video play error. */
    public static final int EVENT_PLAY_EXCEPTION = 35;
    /** Offer removed after a click. */
    public static final int EVENT_OFFER_CLICK_DELETE = 36;

    /**
     * Maps an event number to that event's URLs; an event whose value is not a JSON array maps to
     * null rather than to an empty array.
     */
    private final Map<Integer, String[]> urls = new HashMap<>();
    /**
     * Maps an event number to its report template as JSON text; a JSON null is stored as the text
     * "null", because opt returns the JSONObject.NULL sentinel rather than Java null.
     */
    private final Map<Integer, String> reportJson = new HashMap<>();
    /**
     * Unlike the two final maps above, which are created with every instance, this stays null
     * unless the JSON has a "launch_errors" object, so callers of getLauErrorUrlMap must check for
     * null.
     */
    private Map<Integer, String[]> launchErrorUrls;
    /**
     * Null when "ext" is absent; an object or array is kept as its compact JSON text.
     */
    private String extJson;

    /**
     * Never returns null: a null json gives a config with empty URL and report maps, a null
     * launch-error map and a null ext. Each section is read on its own, so a missing or malformed
     * section only leaves that part empty.
     */
    public static TrackingConfig fromJson(JSONObject json) {
        TrackingConfig config = new TrackingConfig();
        if (json == null) {
            return config;
        }
        // optJSONObject returns null when "urls" is missing or is not an object, and in that case
        // the loop is skipped.
        JSONObject urlsJson = json.optJSONObject("urls");
        if (urlsJson != null) {
            for (Iterator<String> it = urlsJson.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    // A key such as "3" becomes event 3; a key such as "abc" throws
                    // NumberFormatException and is skipped, and the other events are still read.
                    config.urls.put(Integer.parseInt(key), toArray(urlsJson.optJSONArray(key)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        JSONObject reports = json.optJSONObject("reports");
        if (reports != null) {
            for (Iterator<String> it = reports.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    Object value = reports.opt(key);
                    // A number or string value is kept as its text, so the map can hold strings
                    // that are not JSON objects.
                    config.reportJson.put(Integer.parseInt(key), value == null ? null : value.toString());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        JSONObject errors = json.optJSONObject("launch_errors");
        if (errors != null) {
            // The map is created only when the section exists, so an empty "launch_errors" object
            // yields an empty map and a missing one leaves null.
            config.launchErrorUrls = new HashMap<>();
            for (Iterator<String> it = errors.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    // Keys here are launch error codes, parsed and skipped in the same way as the
                    // event keys.
                    config.launchErrorUrls.put(Integer.parseInt(key), toArray(errors.optJSONArray(key)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        Object ext = json.opt("ext");
        config.extJson = ext == null ? null : ext.toString();
        return config;
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object, so unlike
     * fromJson its result must be checked. It catches Throwable, so any failure inside fromJson
     * also gives null.
     */
    public static TrackingConfig parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(text));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * optString turns numbers and booleans into their text; the length is kept, so an empty JSON
     * array gives a zero-length array, not null.
     */
    private static String[] toArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

    /** URLs to call on {@code event}, or null. */
    public final String[] getUrls(int event) {
        // Returns the stored array itself, not a copy; null covers both an unknown event and one
        // whose value was not an array.
        return urls.get(event);
    }

    /** Report template of {@code event} (JSON text), or null. */
    public final String getReportJson(int event) {
        // Null both for an event with no report and for an event whose key appeared only under
        // "urls".
        return reportJson.get(event);
    }

    /** URLs per launch error code. */
    public final Map<Integer, String[]> getLauErrorUrlMap() {
        // Returns the stored map itself, or null when the JSON had no "launch_errors" object.
        return launchErrorUrls;
    }

    /** Extra values (JSON text) the trackers add to their macros. */
    public final String getExtJson() {
        return extJson;
    }

    /**
     * Each pair below fixes one event constant for getUrls and getReportJson; for example,
     * getDplunk50Urls asks for event 3, so it returns what "urls" held under the key "3".
     */
    public final String[] getDplunkStartUrls() { return getUrls(EVENT_DPLUNK_START); }
    public final String getDplunkStartReportJson() { return getReportJson(EVENT_DPLUNK_START); }
    public final String[] getDplunk25Urls() { return getUrls(EVENT_DPLUNK25); }
    public final String getDplunk25ReportJson() { return getReportJson(EVENT_DPLUNK25); }
    public final String[] getDplunk50Urls() { return getUrls(EVENT_DPLUNK50); }
    public final String getDplunk50ReportJson() { return getReportJson(EVENT_DPLUNK50); }
    public final String[] getDplunk75Urls() { return getUrls(EVENT_DPLUNK75); }
    public final String getDplunk75ReportJson() { return getReportJson(EVENT_DPLUNK75); }
    public final String[] getDplunkFinishUrls() { return getUrls(EVENT_DPLUNK_FINISH); }
    public final String getDplunkFinishReportJson() { return getReportJson(EVENT_DPLUNK_FINISH); }
    public final String[] getDplunkEndPlayUrls() { return getUrls(EVENT_DPLUNK_END_PLAY); }
    public final String getDplunkEndPlayReportJson() { return getReportJson(EVENT_DPLUNK_END_PLAY); }
    public final String[] getDplunkCloseUrls() { return getUrls(EVENT_DPLUNK_CLOSE); }
    public final String getDplunkCloseReportJson() { return getReportJson(EVENT_DPLUNK_CLOSE); }
    public final String[] getSkendStartUrls() { return getUrls(EVENT_SKEND_START); }
    public final String getSkendStartReportJson() { return getReportJson(EVENT_SKEND_START); }
    public final String[] getSkendEndUrls() { return getUrls(EVENT_SKEND_END); }
    public final String getSkendEndReportJson() { return getReportJson(EVENT_SKEND_END); }
    public final String[] getSkendClickUrls() { return getUrls(EVENT_SKEND_CLICK); }
    public final String getSkendClickReportJson() { return getReportJson(EVENT_SKEND_CLICK); }
    public final String[] getEndcardImpUrls() { return getUrls(EVENT_ENDCARD_IMP); }
    public final String getEndcardImpReportJson() { return getReportJson(EVENT_ENDCARD_IMP); }
    public final String[] getEndcardClickUrls() { return getUrls(EVENT_ENDCARD_CLICK); }
    public final String getEndcardClickReportJson() { return getReportJson(EVENT_ENDCARD_CLICK); }
    public final String[] getEndcardCloseUrls() { return getUrls(EVENT_ENDCARD_CLOSE); }
    public final String getEndcardCloseReportJson() { return getReportJson(EVENT_ENDCARD_CLOSE); }
    public final String[] getEndcardRewardUrls() { return getUrls(EVENT_ENDCARD_REWARD); }
    public final String getEndcardRewardReportJson() { return getReportJson(EVENT_ENDCARD_REWARD); }
    public final String[] getInteractionViewImpUrls() { return getUrls(EVENT_INTERACTION_VIEW_IMP); }
    public final String getInteractionViewImpReportJson() { return getReportJson(EVENT_INTERACTION_VIEW_IMP); }
    public final String[] getInteractionViewSlideGuideUrls() { return getUrls(EVENT_INTERACTION_VIEW_SLIDE_GUIDE); }
    public final String getInteractionViewSlideGuideReportJson() { return getReportJson(EVENT_INTERACTION_VIEW_SLIDE_GUIDE); }
    public final String[] getInteractionViewSwitchImpUrls() { return getUrls(EVENT_INTERACTION_VIEW_SWITCH_IMP); }
    public final String getInteractionViewSwitchImpReportJson() { return getReportJson(EVENT_INTERACTION_VIEW_SWITCH_IMP); }
    public final String[] getInteractionViewSwitchClickUrls() { return getUrls(EVENT_INTERACTION_VIEW_SWITCH_CLICK); }
    public final String getInteractionViewSwitchClickReportJson() { return getReportJson(EVENT_INTERACTION_VIEW_SWITCH_CLICK); }
    public final String[] getEndcardSwitchClickUrls() { return getUrls(EVENT_ENDCARD_SWITCH_CLICK); }
    public final String getEndcardSwitchClickReportJson() { return getReportJson(EVENT_ENDCARD_SWITCH_CLICK); }
    public final String[] getInteractionViewSwitchShowUrls() { return getUrls(EVENT_INTERACTION_VIEW_SWITCH_SHOW); }
    public final String getInteractionViewSwitchShowReportJson() { return getReportJson(EVENT_INTERACTION_VIEW_SWITCH_SHOW); }
    public final String[] getInteractionIndispensableImpUrls() { return getUrls(EVENT_INTERACTION_INDISPENSABLE_IMP); }
    public final String getInteractionIndispensableImpReportJson() { return getReportJson(EVENT_INTERACTION_INDISPENSABLE_IMP); }
    /**
     * Event 23 follows 21 and no constant exists for 22, so a "22" key is still stored but can
     * only be read through getUrls(22) or getReportJson(22).
     */
    public final String[] getInteractionViewSwitchRewardUrls() { return getUrls(EVENT_INTERACTION_VIEW_SWITCH_REWARD); }
    public final String getInteractionViewSwitchRewardReportJson() { return getReportJson(EVENT_INTERACTION_VIEW_SWITCH_REWARD); }
    public final String[] getSlideAdViewStartUrls() { return getUrls(EVENT_SLIDE_AD_VIEW_START); }
    public final String getSlideAdViewStartReportJson() { return getReportJson(EVENT_SLIDE_AD_VIEW_START); }
    public final String[] getSlideAdViewFinishUrls() { return getUrls(EVENT_SLIDE_AD_VIEW_FINISH); }
    public final String getSlideAdViewFinishReportJson() { return getReportJson(EVENT_SLIDE_AD_VIEW_FINISH); }
    public final String[] getSlideAdViewButtonUrls() { return getUrls(EVENT_SLIDE_AD_VIEW_BUTTON); }
    public final String getSlideAdViewButtonReportJson() { return getReportJson(EVENT_SLIDE_AD_VIEW_BUTTON); }
    public final String[] getSlideAdViewButtonInteractionUrls() { return getUrls(EVENT_SLIDE_AD_VIEW_BUTTON_INTERACTION); }
    public final String getSlideAdViewButtonInteractionReportJson() { return getReportJson(EVENT_SLIDE_AD_VIEW_BUTTON_INTERACTION); }
    public final String[] getBackupDeeplinkStartUrls() { return getUrls(EVENT_BACKUP_DEEPLINK_START); }
    public final String getBackupDeeplinkStartReportJson() { return getReportJson(EVENT_BACKUP_DEEPLINK_START); }
    public final String[] getBackupDeeplinkFailUrls() { return getUrls(EVENT_BACKUP_DEEPLINK_FAIL); }
    public final String getBackupDeeplinkFailReportJson() { return getReportJson(EVENT_BACKUP_DEEPLINK_FAIL); }
    public final String[] getJumpVideoInteractionViewUrls() { return getUrls(EVENT_JUMP_VIDEO_INTERACTION_VIEW); }
    public final String getJumpVideoInteractionViewReportJson() { return getReportJson(EVENT_JUMP_VIDEO_INTERACTION_VIEW); }
    public final String[] getJumpEndcardInteractionViewUrls() { return getUrls(EVENT_JUMP_ENDCARD_INTERACTION_VIEW); }
    public final String getJumpEndcardInteractionViewReportJson() { return getReportJson(EVENT_JUMP_ENDCARD_INTERACTION_VIEW); }
    /**
     * Event 33 follows 31; a "32" key, like "22", is reachable only through the generic getters.
     */
    public final String[] getRequestStartUrls() { return getUrls(EVENT_REQUEST_START); }
    public final String getRequestStartReportJson() { return getReportJson(EVENT_REQUEST_START); }
    public final String[] getRequestSuccessUrls() { return getUrls(EVENT_REQUEST_SUCCESS); }
    public final String getRequestSuccessReportJson() { return getReportJson(EVENT_REQUEST_SUCCESS); }
    public final String[] getPlayExceptionUrls() { return getUrls(EVENT_PLAY_EXCEPTION); }
    public final String getPlayExceptionReportJson() { return getReportJson(EVENT_PLAY_EXCEPTION); }
    /**
     * Event 36 has a named getter only for its URLs; its report, if any, is read with
     * getReportJson(EVENT_OFFER_CLICK_DELETE).
     */
    public final String[] getOfferClickDeleteUrls() { return getUrls(EVENT_OFFER_CLICK_DELETE); }
}
