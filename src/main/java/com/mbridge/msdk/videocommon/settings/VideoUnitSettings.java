/*
 * Holds one video ad unit's settings. Two static factories fill an instance from JSON, and toJson
 * writes most fields back out. parseSettings takes a full response, keeps its top-level version
 * and source strings, and builds settings only from the first element of a rule array that carries
 * a non-empty unit id. fromJson reads the flat object form with no unit-id check. Both parsers
 * clamp a few values, default the template list to 4 and 6, and call the private setters in an
 * order those setters depend on; the public setters store values unchecked.
 */
package com.mbridge.msdk.videocommon.settings;

import static strings.StringDecoder.decode;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.BaseController;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.videocommon.model.AdSlot;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoUnitSettings {
    /**
     * Static, so all instances share it; each parseSettings call that gets past the unit-id check
     * overwrites it, and fromJson never touches it.
     */
    public static String lastParsedString;
    /**
     * Created on the first parseSettings call, even when that call's input is empty, and then kept
     * for every later call because it is static.
     */
    private static DbHelper cacheDb;
    private String unitId;
    /**
     * toJson and getItemIds treat null and empty alike and emit nothing for them.
     */
    private List<AdSlot> adRules;

    private int rewardType = -1;
    private int clickAction = 0;
    private int loadStrategy = 0;

    /**
     * Priority
     */
    private int priority = 1;
    /**
     * Concurrency
     */
    private int concurrency = 1;
    /**
     * Buffer Count
     */
    private int bufferCount = 1;
    /**
     * Max Timeout
     */
    private int maxTimeout = 1;
    /**
     * Retry Count
     */
    private int retryCount = 5;
    /**
     * Refresh Interval
     */
    private int refreshInterval = 1;
    /**
     * Cache Timeout
     */
    private int cacheTimeout = 3;
    private int percentThreshold = 80;
    /**
     * Max Pct
     */
    private int maxPercent = 100;
    /**
     * Sample Rate
     */
    private int sampleRate = 0;
    /**
     * Read with optDouble, so fractional values are kept; the fallback is 1.0 when the key is
     * missing.
     */
    private double rateScale = 1.0;
    private int adType = -1;
    private int maxAttempts = 3;
    private int layoutMode = 1;
    /**
     * A new instance holds 100, but both parsers fall back to 10 when the key is missing, so a
     * parsed instance and a fresh one differ.
     */
    private int fetchLimit = 100;
    private int cacheDuration = 60;
    private int closeDelay = 0;
    private int skipThreshold = 70;
    private int minWatchTime = 0;
    private int closeButtonMode = -1;
    /**
     * A new instance holds -1, but both parsers fall back to 2 when the key is missing.
     */
    private int endCardMode = -1;
    private int orientation = -1;
    private String landingUrl = "";
    private String sourceUrl = "";
    private int skipMode = 0;
    private int playMode = 1;
    private int refreshSeconds = 60;
    /**
     * Null on a new instance, or when a parser fails to read an element. Otherwise the parsers
     * store [4, 6] for a missing array, or the array's ints in order, which may be an empty list.
     */
    private ArrayList<Integer> templateIds;
    /**
     * parseSettings reads this from the response root rather than from the unit element; toJson
     * does not write it.
     */
    private long timestamp;
    private String extraInfo;
    private int maxRetryCount;
    private int reportInterval;
    private int intervalSeconds = 20;
    private int forceFlag = 0;
    /**
     * Nothing in this class changes it from 1, and toJson does not write it.
     */
    private int cbd = 1;
    private JSONArray rawJsonArray;
    private int loopCount = 1;
    private String defaultText = "";
    private int pageSize = 1;
    private String placementName = "";
    private int sortOrder = 1;
    /**
     * Replaced by setAdTitle during parsing, where empty text falls back to defaultText.
     */
    private String adTitle = decode("", "");
    private String versionName = "";

    /**
     * @return priorities of the ad rules, or null if there are none
     */
    public final Queue<Integer> getItemIds() {
        // Stays null, not an empty queue, when there are no rules, so callers must check for null;
        // an exception inside the loop returns the priorities gathered so far.
        Queue<Integer> ids = null;
        try {
            if (this.adRules != null && this.adRules.size() > 0) {
                ids = new LinkedList<Integer>();
                for (int i = 0; i < this.adRules.size(); i++) {
                    AdSlot entry = this.adRules.get(i);
                    // One entry per slot, in list order, and repeated priorities are kept: three
                    // slots with priorities 2, 2, 1 give the queue 2, 2, 1.
                    ids.add(entry.getPriority());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * @return JSONObject
     */
    public final JSONObject toJson() {
        // Writes the unit id, the priority, each slot as a two-key object, the scalar settings and
        // the template list. sampleRate, timestamp, intervalSeconds, skipThreshold, landingUrl,
        // sourceUrl, rawJsonArray and cbd are not written. If any put throws, the remaining puts
        // are skipped and the partly filled object is still returned.
        JSONObject obj = new JSONObject();

        try {
            obj.put(decode("", ""), unitId);
            obj.put(decode("", ""), priority);

            // With no rules, the slot-array key is left out entirely rather than written as an
            // empty array.
            if (this.adRules != null && this.adRules.size() > 0) {
                JSONArray placements = new JSONArray();

                for (AdSlot entry : this.adRules) {
                    JSONObject placement = new JSONObject();
                    placement.put(decode("", ""), entry.getSlotId());
                    placement.put(decode("", ""), entry.getPriority());
                    placements.put(placement);
                }

                obj.put(decode("", ""), placements);
            }

            obj.put(decode("", ""), concurrency);
            obj.put(decode("", ""), bufferCount);
            obj.put(decode("", ""), maxTimeout);
            obj.put(decode("", ""), retryCount);
            obj.put(decode("", ""), refreshInterval);
            obj.put(decode("", ""), cacheTimeout);
            obj.put(decode("", ""), percentThreshold);
            obj.put(decode("", ""), maxPercent);
            obj.put(decode("", ""), reportInterval);
            obj.put(decode("", ""), minWatchTime);
            obj.put(decode("", ""), closeButtonMode);
            obj.put(decode("", ""), endCardMode);
            obj.put(decode("", ""), orientation);
            obj.put(decode("", ""), closeDelay);
            obj.put(decode("", ""), maxRetryCount);
            obj.put(decode("", ""), rewardType);
            obj.put(decode("", ""), clickAction);
            obj.put(decode("", ""), loadStrategy);
            obj.put(decode("", ""), adType);
            // Android's JSONObject rejects a NaN or infinite double with an exception, which would
            // end the remaining puts.
            obj.put(decode("", ""), rateScale);

            JSONArray templateids = new JSONArray();
            // A null list leaves the key out, while an empty list still writes an empty array, so
            // the two cases stay distinct in the output.
            if (templateIds != null) {
                if (templateIds.size() > 0) {
                    for (Integer templateId : templateIds) {
                        templateids.put(templateId);
                    }
                }
                obj.put(decode("", ""), templateids);
            }

            obj.put(decode("", ""), maxAttempts);
            obj.put(decode("", ""), layoutMode);
            // On Android, putting a null value removes the key, so a null extraInfo (or a null
            // unitId above) is simply absent from the output.
            obj.put(decode("", ""), extraInfo);
            obj.put(decode("", ""), fetchLimit);
            obj.put(decode("", ""), cacheDuration);
            obj.put(decode("", ""), forceFlag);
            obj.put(decode("", ""), loopCount);
            obj.put(decode("", ""), defaultText);
            obj.put(decode("", ""), pageSize);
            obj.put(decode("", ""), placementName);
            obj.put(decode("", ""), sortOrder);
            obj.put(decode("", ""), adTitle);

            obj.put(decode("", ""), skipMode);
            obj.put(decode("", ""), playMode);
            obj.put(decode("", ""), refreshSeconds);

            obj.put(decode("", ""), versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * @param jsonData JSON data string
     * @return VideoUnitSettings or null
     */
    public static VideoUnitSettings parseSettings(String jsonData) {
        // Returns null for empty input, unparsable JSON, a missing rule array, a first element
        // that is not an object, or an empty unit id. The object is created as soon as the id
        // passes, so an exception after that still returns it partly filled, with the later fields
        // left at their initial values.
        VideoUnitSettings result = null;

        // Runs before the input is checked, so even a call with empty text goes to the SDK
        // controller for its context.
        if (cacheDb == null) {
            cacheDb = DbHelper.getInstance(SdkController.getInstance().getContext());
        }

        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject rootJson = new JSONObject(jsonData);

                // These two come from the root, not from the unit element, and are copied onto the
                // result only if a unit is found.
                String versionName = rootJson.optString(decode("", ""), "");
                String sourceUrl = rootJson.optString(decode("", ""), "");
                JSONArray versionRules = rootJson.optJSONArray(decode("", ""));

                if (versionRules != null) {
                    // Only index 0 is used; any further elements in the array are ignored.
                    JSONObject unitJson = versionRules.optJSONObject(0);

                    if (unitJson != null) {
                        String unitId =
                                unitJson.optString(decode("", ""));

                        // optString gives empty text for a missing key, so a unit without an id
                        // yields null.
                        if (!TextUtils.isEmpty(unitId)) {
                            result = new VideoUnitSettings();
                            result.versionName = versionName;
                            result.sourceUrl = sourceUrl;
                            List<AdSlot> placements = AdSlot.parseList(
                                    unitJson.optJSONArray(decode("", ""))
                            );

                            result.unitId = unitId;
                            result.adRules = placements;
                            // optInt without a fallback gives 0 when the key is missing or not
                            // numeric.
                            result.priority =
                                    unitJson.optInt(decode("", ""));

                            int concurrency = unitJson.optInt(decode("", ""), 1);
                            // Zero or negative becomes 1: -3 or 0 gives 1, and 4 stays 4.
                            if (concurrency <= 0) {
                                concurrency = 1;
                            }
                            result.concurrency = concurrency;

                            int bufferCount = unitJson.optInt(decode("", ""), 1);
                            // Only negative values are reset, so 0 is kept as 0 while -2 becomes
                            // 1.
                            if (bufferCount < 0) {
                                bufferCount = 1;
                            }
                            result.bufferCount = bufferCount;

                            int maxTimeout = unitJson.optInt(decode("", ""), 5);
                            result.maxTimeout = maxTimeout;

                            int retryCount = unitJson.optInt(decode("", ""), 5);
                            result.retryCount = retryCount;

                            // The local is stored in refreshInterval; the refreshSeconds field is
                            // read separately further down, with a fallback of 60.
                            int refreshSeconds =
                                    unitJson.optInt(decode("", ""), 1);
                            result.refreshInterval = refreshSeconds;

                            result.reportInterval =
                                    unitJson.optInt(decode("", ""), 2);
                            result.cacheTimeout =
                                    unitJson.optInt(decode("", ""), 3);
                            result.percentThreshold =
                                    unitJson.optInt(decode("", ""), 80);
                            result.maxPercent =
                                    unitJson.optInt(decode("", ""), 100);
                            result.sampleRate =
                                    unitJson.optInt(decode("", ""), 0);
                            // Taken from the root object rather than from the unit element;
                            // optLong without a fallback gives 0 when the key is missing.
                            result.timestamp =
                                    rootJson.optLong(decode("", ""));
                            result.closeDelay =
                                    unitJson.optInt(decode("", ""), 0);
                            result.minWatchTime =
                                    unitJson.optInt(decode("", ""), 0);
                            result.closeButtonMode =
                                    unitJson.optInt(decode("", ""), -1);
                            result.endCardMode =
                                    unitJson.optInt(decode("", ""), 2);
                            result.orientation =
                                    unitJson.optInt(decode("", ""), -1);
                            result.maxRetryCount =
                                    unitJson.optInt(decode("", ""), 1);
                            result.rewardType =
                                    unitJson.optInt(decode("", ""), -1);
                            result.clickAction = unitJson.optInt(decode("", ""), 0);
                            result.loadStrategy =
                                    unitJson.optInt(decode("", ""), 0);
                            result.intervalSeconds =
                                    unitJson.optInt(decode("", ""), 20);
                            result.skipThreshold =
                                    unitJson.optInt(decode("", ""), 70);
                            result.adType =
                                    unitJson.optInt(decode("", ""), -1);
                            result.rateScale =
                                    unitJson.optDouble(decode("", ""), 1.0);

                            // Overwrites the shared static, so only the most recent parse can be
                            // seen through it.
                            lastParsedString = unitJson.optString(decode("", ""));

                            JSONArray templateArray = unitJson.optJSONArray(decode("", ""));

                            // Without a configured list, templates 4 and 6 are used
                            ArrayList<Integer> ids = new ArrayList<>();
                            // If an element cannot be read as an int, getInt throws, the catch
                            // skips the assignment, and templateIds stays null even though earlier
                            // ids were read. An empty array gives an empty list, and
                            // containsTemplateId then returns false.
                            try {
                                if (templateArray != null) {
                                    for (int ttIndex = 0; ttIndex < templateArray.length(); ttIndex++) {
                                        ids.add(templateArray.getInt(ttIndex));
                                    }
                                } else {
                                    ids.add(4);
                                    ids.add(6);
                                }
                                result.templateIds = ids;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            int maxRetryAttempts = unitJson.optInt(decode("", ""), 0);
                            // A missing, zero or negative value becomes 3, whereas fromJson keeps
                            // such values as read.
                            if (maxRetryAttempts <= 0) {
                                maxRetryAttempts = 3;
                            }
                            result.maxAttempts = maxRetryAttempts;

                            int visualMode = unitJson.optInt(decode("", ""), 1);
                            // Only 1 and 2 survive: 0, -1 or 3 all become 1.
                            if (visualMode > 2 || visualMode <= 0) {
                                visualMode = 1;
                            }
                            result.layoutMode = visualMode;

                            result.extraInfo =
                                    unitJson.optString(decode("", ""));

                            result.fetchLimit =
                                    unitJson.optInt(decode("", ""), 10);
                            result.cacheDuration =
                                    unitJson.optInt(decode("", ""), 60);
                            // Must come after the unitId assignment above, because setLandingUrl
                            // also stores the URL in BaseController.cache keyed by unitId.
                            result.setLandingUrl(unitJson.optString(decode("", "")));

                            result.forceFlag =
                                    unitJson.optInt(decode("", ""), 0);

                            result.loopCount =
                                    unitJson.optInt(decode("", ""), 1);

                            // Must be set before setAdTitle below, which falls back to it when the
                            // title is empty.
                            result.defaultText =
                                    unitJson.optString(decode("", ""), "");

                            // Goes through setPageSize, so 0 or less is stored as 1.
                            result.setPageSize(unitJson.optInt(decode("", ""), 1));

                            result.placementName = unitJson.optString(decode("", ""), "");

                            result.sortOrder = unitJson.optInt(decode("", ""), 1);

                            // A missing key uses the decoded fallback; if the resulting text is
                            // empty, setAdTitle uses defaultText instead.
                            result.setAdTitle(unitJson.optString(decode("", ""), decode("", "")));

                            result.playMode = unitJson.optInt(decode("", ""), 1);

                            result.refreshSeconds = unitJson.optInt(decode("", ""), 60);

                            // toJson does not write this back, so it is kept only in memory.
                            result.rawJsonArray = unitJson.optJSONArray(decode("", ""));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private void setPageSize(int size) {
        // Zero or negative sizes are stored as 1, so both 0 and -5 give 1.
        if (size <= 0) {
            size = 1;
        }
        this.pageSize = size;
    }

    private void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
        // Mirrors the URL into the shared cache under the current unitId, so unitId must already
        // be assigned before this is called.
        BaseController.cache.put(this.unitId, landingUrl);
    }

    private void setAdTitle(String adTitle) {
        // defaultText is read at the moment of the call, so changing defaultText later does not
        // alter a title already chosen.
        if (TextUtils.isEmpty(adTitle)) {
            this.adTitle = defaultText;
        } else {
            this.adTitle = adTitle;
        }
    }

    public final int getFetchLimit() {
        return fetchLimit;
    }

    public final int getCacheDuration() {
        return cacheDuration;
    }

    public final void setCloseDelay(int t) {
        this.closeDelay = t;
    }

    public final int getCloseDelay() {
        return closeDelay;
    }

    public final void setMinWatchTime(int seconds) {
        this.minWatchTime = seconds;
    }

    public final int getMinWatchTime() {
        return minWatchTime;
    }

    public final void setCloseButtonMode(int mode) {
        this.closeButtonMode = mode;
    }

    public final int getCloseButtonMode() {
        return closeButtonMode;
    }

    public final void setEndCardMode(int mode) {
        this.endCardMode = mode;
    }

    public final int getEndCardMode() {
        return endCardMode;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 1 or 2 after parsing, but setLayoutMode can store any value.
     */
    public final int getLayoutMode() {
        return layoutMode;
    }

    public final void setUnitId(String id) {
        // Does not move a landing URL already put in BaseController.cache under the previous id.
        this.unitId = id;
    }

    public final void setAdRules(List<AdSlot> settings) {
        // Stores the caller's list itself, so later changes to that list show up in getItemIds and
        // toJson.
        this.adRules = settings;
    }

    /**
     * @param jsonObj JSONObject
     * @return VideoUnitSettings or null
     */
    public static VideoUnitSettings fromJson(JSONObject jsonObj) {
        // Reads one flat object and does no unit-id check, so an empty id still yields an object.
        // sourceUrl, versionName and timestamp come from the same object, sampleRate is not read,
        // and lastParsedString is left alone. Only null input gives null; an exception after
        // construction returns the object partly filled.
        VideoUnitSettings result = null;

        if (jsonObj != null) {
            try {
                result = new VideoUnitSettings();
                // Must come before setLandingUrl below, which keys the shared cache entry by this
                // id.
                result.unitId = jsonObj.optString(decode("", ""));

                result.adRules = AdSlot.parseList(
                        jsonObj.optJSONArray(decode("", ""))
                );

                result.priority = jsonObj.optInt(decode("", ""));

                int concurrency = jsonObj.optInt(decode("", ""), 1);
                // Same clamp as in parseSettings: 0 or less becomes 1.
                if (concurrency <= 0) {
                    concurrency = 1;
                }
                result.concurrency = concurrency;

                int bufferCount = jsonObj.optInt(decode("", ""), 1);
                // Only negative values become 1, so 0 is kept.
                if (bufferCount < 0) {
                    bufferCount = 1;
                }
                result.bufferCount = bufferCount;

                int maxTimeout = jsonObj.optInt(decode("", ""), 5);
                result.maxTimeout = maxTimeout;

                int retryCount = jsonObj.optInt(decode("", ""), 5);
                result.retryCount = retryCount;

                int refreshInterval =
                        jsonObj.optInt(decode("", ""), 1);
                result.refreshInterval = refreshInterval;

                int reportInterval = jsonObj.optInt(decode("", ""), 2);
                result.reportInterval = reportInterval;

                result.cacheTimeout =
                        jsonObj.optInt(decode("", ""), 3);
                result.percentThreshold =
                        jsonObj.optInt(decode("", ""), 80);
                result.maxPercent =
                        jsonObj.optInt(decode("", ""), 100);
                result.timestamp = jsonObj.optLong(decode("", ""));
                result.closeDelay =
                        jsonObj.optInt(decode("", ""), 0);
                result.minWatchTime =
                        jsonObj.optInt(decode("", ""), 0);
                result.closeButtonMode =
                        jsonObj.optInt(decode("", ""), -1);
                result.endCardMode =
                        jsonObj.optInt(decode("", ""), 2);
                result.orientation =
                        jsonObj.optInt(decode("", ""), -1);
                result.maxRetryCount =
                        jsonObj.optInt(decode("", ""), 1);
                result.rewardType =
                        jsonObj.optInt(decode("", ""), -1);
                result.clickAction = jsonObj.optInt(decode("", ""), 0);
                result.loadStrategy = jsonObj.optInt(decode("", ""), 0);
                result.intervalSeconds =
                        jsonObj.optInt(decode("", ""), 20);
                result.adType =
                        jsonObj.optInt(decode("", ""), -1);
                result.rateScale =
                        jsonObj.optDouble(decode("", ""), 1.0);
                result.skipThreshold =
                        jsonObj.optInt(decode("", ""), 70);

                JSONArray templateArray = jsonObj.optJSONArray(decode("", ""));

                // Without a configured list, templates 4 and 6 are used
                ArrayList<Integer> ids = new ArrayList<Integer>();
                try {
                    // A missing array gives [4, 6]. An element that cannot be read as an int
                    // leaves templateIds null, and an empty array gives an empty list.
                    if (templateArray != null) {
                        for (int i = 0; i < templateArray.length(); i++) {
                            ids.add(templateArray.getInt(i));
                        }
                    } else {
                        ids.add(4);
                        ids.add(6);
                    }
                    result.templateIds = ids;
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Not clamped here, so a stored 0 or -1 stays as read, where parseSettings would
                // turn it into 3.
                int maxRetryAttempts = jsonObj.optInt(decode("", ""), 3);
                result.maxAttempts = maxRetryAttempts;

                int visualMode = jsonObj.optInt(decode("", ""), 1);
                // Values outside 1 to 2 become 1, so 5 gives 1.
                if (visualMode > 2 || visualMode <= 0) {
                    visualMode = 1;
                }
                result.layoutMode = visualMode;

                result.extraInfo = jsonObj.optString(decode("", ""));

                result.fetchLimit = jsonObj.optInt(decode("", ""), 10);
                result.cacheDuration =
                        jsonObj.optInt(decode("", ""), 60);
                result.setLandingUrl(jsonObj.optString(decode("", "")));

                result.sourceUrl = jsonObj.optString(decode("", ""), "");

                result.forceFlag = jsonObj.optInt(decode("", ""), 0);

                result.loopCount = jsonObj.optInt(decode("", ""), 1);

                // Set before setAdTitle below, which falls back to it when the title is empty.
                result.defaultText = jsonObj.optString(decode("", ""), "");
                result.setPageSize(jsonObj.optInt(decode("", ""), 1));
                result.placementName = jsonObj.optString(decode("", ""), "");
                result.sortOrder = jsonObj.optInt(decode("", ""), 1);
                result.setAdTitle(jsonObj.optString(decode("", ""), decode("", "")));

                result.playMode = jsonObj.optInt(decode("", ""), 1);

                result.refreshSeconds = jsonObj.optInt(decode("", ""), 60);

                // Read from the same flat object, whereas parseSettings takes it from the response
                // root.
                result.versionName = jsonObj.optString(decode("", ""), "");

                result.rawJsonArray = jsonObj.optJSONArray(decode("", ""));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public final void setConcurrency(int concurrency) {
        this.concurrency = concurrency;
    }

    /**
     * At least 1 after parsing, but setConcurrency does not clamp.
     */
    public final int getConcurrency() {
        return concurrency;
    }

    public final boolean containsTemplateId(int c) {
        // The int is boxed and compared with equals, so 4 matches a stored 4; a null or empty list
        // always gives false.
        if (templateIds != null && templateIds.size() > 0) {
            return templateIds.contains(c);
        }
        return false;
    }

    public final void setTemplateIds(ArrayList<Integer> ids) {
        // Keeps a reference to the caller's list, so later edits to it change what
        // containsTemplateId and toJson see.
        this.templateIds = ids;
    }

    public final void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    /**
     * Zero or more after parsing, but setBufferCount stores any value.
     */
    public final int getBufferCount() {
        return bufferCount;
    }

    public final void setMaxTimeout(int maxTimeout) {
        this.maxTimeout = maxTimeout;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final void setCacheTimeout(int cacheTime) {
        this.cacheTimeout = cacheTime;
    }

    public final void setPercentThreshold(int percentThreshold) {
        this.percentThreshold = percentThreshold;
    }

    public final void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
    }

    public final void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Filled only by parseSettings and setSampleRate; fromJson leaves it at 0.
     */
    public final int getSampleRate() {
        return sampleRate;
    }

    public final int getMaxPercent() {
        return maxPercent;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }

    public final int getReportInterval() {
        return reportInterval;
    }

    public final void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public final int getMaxRetryCount() {
        return maxRetryCount;
    }

    /**
     * No setter exists, so only the two parsers fill this, with a fallback of 20; toJson does not
     * write it.
     */
    public final int getIntervalSeconds() {
        return intervalSeconds;
    }

    /**
     * At least 1 after parseSettings, but fromJson and setMaxAttempts can store any value.
     */
    public final int getMaxAttempts() {
        return maxAttempts;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public final void setSkipMode(int skipMode) {
        this.skipMode = skipMode;
    }

    public final int getPlayMode() {
        return playMode;
    }

    public final void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public final void setRefreshSeconds(int refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
    }

    public final int getRefreshSeconds() {
        return refreshSeconds;
    }

    public final void setSkipThreshold(int skipThreshold) {
        this.skipThreshold = skipThreshold;
    }

    /**
     * Filled only by the parsers (fallback 70) or by setSkipThreshold; toJson does not write it.
     */
    public final int getSkipThreshold() {
        return skipThreshold;
    }

    public final String getLandingUrl() {
        return landingUrl;
    }

    /**
     * No setter exists; parseSettings fills it from the root, and fromJson from the flat object.
     */
    public final String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * At least 1 after parsing, since both parsers go through setPageSize.
     */
    public final int getPageSize() {
        return pageSize;
    }

    public final String getAdTitle() {
        return adTitle;
    }

    public final String getVersionName() {
        return versionName;
    }

    /**
     * Null when the parsed JSON lacked the key.
     */
    public final JSONArray getRawJsonArray() {
        return rawJsonArray;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final int getRewardType() {
        // Stays -1 unless the JSON supplies a value.
        return rewardType;
    }

    /** How a click of the unit's campaigns behaves when the campaign does not say (cbd); 1 by default. */
    public final int getCbd() {
        return cbd;
    }

    public final int getLoadStrategy() {
        return loadStrategy;
    }
}
