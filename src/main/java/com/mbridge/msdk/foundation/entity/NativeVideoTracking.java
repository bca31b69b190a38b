/*
 * Holds a video ad's tracking URL lists and converts them to and from JSON by reflection over its
 * declared fields. A new String[] field is therefore written and parsed under its own name with no
 * other change. Progress URLs are the one structured field: each map entry becomes a rate/url
 * object in JSON, and parsing turns each such object back into a one-entry map. fromString wraps
 * fromJson for the text form that CampaignEx stores, and returns null when the text is not a JSON
 * object.
 */
package com.mbridge.msdk.foundation.entity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The tracking URLs of a video ad, one list per player event; progress URLs keyed by percent. */
public final class NativeVideoTracking {
    /**
     * Null arrays are left out of the JSON and stay null after parsing; an empty array round-trips
     * as an empty array.
     */
    private String[] startUrls;
    private String[] impressionUrls;
    private String[] bufferUrls;
    private String[] viewUrls;
    private String[] playUrls;
    private String[] seekUrls;
    private String[] midpointUrls;
    private String[] midpointUrlsSecond;
    private String[] skipButtonUrls;
    private String[] unmuteUrls;
    private String[] fullscreenUrls;
    private String[] exitFullscreenUrls;
    private String[] clickUrls;
    private String[] closeUrls;
    private String[] skipUrls;
    private String[] muteUrls;
    private String[] resumeUrls;
    private String[] replayUrls;
    private String[] endUrls;
    private String[] pauseUrls;
    private String[] finishUrls;
    private String[] errorUrls;
    /**
     * There is no setter, so only the reflection in fromJson fills this list.
     */
    private String[] spareOfferUrls;
    /**
     * The list order is kept through JSON, but the map boundaries are not, since toJson flattens
     * the maps.
     */
    private List<Map<Integer, String>> progressUrls;

    public String[] getStartUrls() { return startUrls; }
    public void setStartUrls(String[] v) { startUrls = v; }
    public String[] getImpressionUrls() { return impressionUrls; }
    public void setImpressionUrls(String[] v) { impressionUrls = v; }
    public String[] getBufferUrls() { return bufferUrls; }
    public void setBufferUrls(String[] v) { bufferUrls = v; }
    public String[] getViewUrls() { return viewUrls; }
    public void setViewUrls(String[] v) { viewUrls = v; }
    public String[] getPlayUrls() { return playUrls; }
    public void setPlayUrls(String[] v) { playUrls = v; }
    public String[] getSeekUrls() { return seekUrls; }
    public void setSeekUrls(String[] v) { seekUrls = v; }
    public String[] getMidpointUrls() { return midpointUrls; }
    public void setMidpointUrls(String[] v) { midpointUrls = v; }
    public String[] getMidpointUrlsSecond() { return midpointUrlsSecond; }
    public void setMidpointUrlsSecond(String[] v) { midpointUrlsSecond = v; }
    public String[] getSkipButtonUrls() { return skipButtonUrls; }
    public void setSkipButtonUrls(String[] v) { skipButtonUrls = v; }
    public String[] getUnmuteUrls() { return unmuteUrls; }
    public void setUnmuteUrls(String[] v) { unmuteUrls = v; }
    public String[] getFullscreenUrls() { return fullscreenUrls; }
    public void setFullscreenUrls(String[] v) { fullscreenUrls = v; }
    public String[] getExitFullscreenUrls() { return exitFullscreenUrls; }
    public void setExitFullscreenUrls(String[] v) { exitFullscreenUrls = v; }
    public String[] getClickUrls() { return clickUrls; }
    public void setClickUrls(String[] v) { clickUrls = v; }
    public String[] getCloseUrls() { return closeUrls; }
    public void setCloseUrls(String[] v) { closeUrls = v; }
    public String[] getSkipUrls() { return skipUrls; }
    public void setSkipUrls(String[] v) { skipUrls = v; }
    public String[] getMuteUrls() { return muteUrls; }
    public void setMuteUrls(String[] v) { muteUrls = v; }
    public String[] getResumeUrls() { return resumeUrls; }
    public void setResumeUrls(String[] v) { resumeUrls = v; }
    public String[] getReplayUrls() { return replayUrls; }
    public void setReplayUrls(String[] v) { replayUrls = v; }
    public String[] getEndUrls() { return endUrls; }
    public void setEndUrls(String[] v) { endUrls = v; }
    public String[] getPauseUrls() { return pauseUrls; }
    public void setPauseUrls(String[] v) { pauseUrls = v; }
    public String[] getFinishUrls() { return finishUrls; }
    public void setFinishUrls(String[] v) { finishUrls = v; }
    public String[] getErrorUrls() { return errorUrls; }
    public void setErrorUrls(String[] v) { errorUrls = v; }
    public String[] getSpareOfferUrls() { return spareOfferUrls; }
    public List<Map<Integer, String>> getProgressUrls() { return progressUrls; }
    public void setProgressUrls(List<Map<Integer, String>> v) { progressUrls = v; }

    /** JSON: each list under its field name; progress as [{"rate":n,"url":u}]. */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        // On any failure the object is returned with the keys added so far.
        try {
            for (Field f : NativeVideoTracking.class.getDeclaredFields()) {
                // Fields of any other type are skipped in this loop; progressUrls is written
                // separately below.
                if (f.getType() == String[].class && f.get(this) != null) {
                    JSONArray a = new JSONArray();
                    for (String s : (String[]) f.get(this)) a.put(s);
                    o.put(f.getName(), a);
                }
            }
            if (progressUrls != null) {
                JSONArray a = new JSONArray();
                // Maps are flattened in list order: [{25:u1},{50:u2,75:u3}] becomes three objects,
                // and within a map the entries follow that map's iteration order.
                for (Map<Integer, String> m : progressUrls)
                    for (Map.Entry<Integer, String> e : m.entrySet())
                        a.put(new JSONObject().put("rate", e.getKey()).put("url", e.getValue()));
                o.put("progressUrls", a);
            }
        } catch (Exception ignored) {
        }
        return o;
    }

    public static NativeVideoTracking fromJson(JSONObject o) {
        NativeVideoTracking t = new NativeVideoTracking();
        try {
            for (Field f : NativeVideoTracking.class.getDeclaredFields()) {
                // A null argument throws here; the exception is caught and an empty tracking
                // object is returned.
                JSONArray a = o.optJSONArray(f.getName());
                if (a == null) continue;
                if (f.getType() == String[].class) {
                    String[] s = new String[a.length()];
                    for (int i = 0; i < s.length; i++) s[i] = a.optString(i);
                    f.set(t, s);
                } else {
                    List<Map<Integer, String>> list = new ArrayList<>();
                    for (int i = 0; i < a.length(); i++) {
                        // getJSONObject throws on an entry that is not an object, which stops
                        // parsing of this field and of any fields still to come.
                        JSONObject p = a.getJSONObject(i);
                        Map<Integer, String> m = new HashMap<>();
                        // A missing rate defaults to 0 and a missing url to an empty string. Each
                        // object becomes its own single-entry map, so a map that held several
                        // entries comes back split.
                        m.put(p.optInt("rate"), p.optString("url"));
                        list.add(m);
                    }
                    t.progressUrls = list;
                }
            }
        } catch (Exception ignored) {
        }
        return t;
    }

    public static NativeVideoTracking fromString(String s) {
        try {
            return fromJson(new JSONObject(s));
        } catch (Exception e) {
            // Text that is not a JSON object gives null, whereas fromJson always returns an
            // object.
            return null;
        }
    }
}
