/*
 * Keeps a per-unit cache of bid campaigns in a database and reports every change to it. A position
 * id is checked by validateFormat, and its fourth separated field is decoded to give a price
 * (getScore) and a configuration id (parseSecondField); that id picks one JSON bid configuration
 * through findCampaign. insertCampaigns stores priced campaigns, fetchCampaigns drops old rows and
 * reads the rest, keepTopBids marks the cheapest entries beyond a size, and reportEvent applies
 * state changes; each mutation ends in buildAndSendReport. The campaigns array, unitId,
 * campaignDao and matchedCampaign are shared by all of these, so findCampaign's match shows up in
 * every report sent after it.
 */
package com.mbridge.msdk.foundation.cache;

import android.text.TextUtils;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.db.CampaignDao;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.NativeVideoTracking;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ParamMap;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.CodecUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignCacheManager {
    /**
     * Tag passed to Logger2 when keepTopBids catches an exception.
     */
    private static String logTag = StringDecoder.decode("", "");

    /**
     * Static kind value passed as the first argument of every buildAndSendReport call made in this
     * class.
     */
    public static int reportType = 4;

    /**
     * Bid configurations given at construction or through setCampaigns; null or empty makes
     * validateFormat and checkReady fail.
     */
    private JSONArray campaigns;
    private String unitId;

    /**
     * Stays null when no context is available, and then checkReady reports blocked,
     * insertCampaigns returns -1, fetchCampaigns returns null and reportEvent does nothing.
     */
    public CampaignDao campaignDao;
    /**
     * Set only when findCampaign matches by id among several configurations; from then on it is
     * serialised into every report this instance builds.
     */
    private JSONObject matchedCampaign;

    /** The bid cache of a unit with its bid configurations (one JSON object per configuration). */
    public CampaignCacheManager(String unitId, JSONArray campaigns) {
        // The DAO is fetched only when the SDK controller already holds a context, so an instance
        // created before that has no database access for its whole life.
        this.unitId = unitId;
        this.campaigns = campaigns;
        android.content.Context context = com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext();
        if (context != null) {
            this.campaignDao = CampaignDao.getInstance(com.mbridge.msdk.foundation.db.DbHelper.getInstance(context));
        }
    }

    /**
     * Picks the bid configuration for an id. With zero or one configuration the id is ignored and
     * element 0 is returned, which is null for an empty array.
     */
    public final JSONObject findCampaign(String campaignId) {
        if (campaigns == null) {
            return null;
        }
        // Only with several configurations must the id match; a row that throws while being read
        // is skipped and the search goes on.
        if (campaigns.length() > 1) {
            if (!TextUtils.isEmpty(campaignId)) {
                for (int i = 0; i < campaigns.length(); i++) {
                    try {
                        JSONObject object = campaigns.optJSONObject(i);
                        if (object != null && campaignId.equals(object.getString(StringDecoder.decode("", "")))) {
                            matchedCampaign = object;
                            return object;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // An empty id, or no configuration whose id field equals it, gives null here, and
            // matchedCampaign keeps its earlier value.
            return null;
        } else {
            return campaigns.optJSONObject(0);
        }
    }

    /**
     * Returns the price carried in a position id, or -1 when validation fails or blocks it, or
     * when decoding or parsing throws. For example, if the decoded fourth field splits into "1.5"
     * and "abc", the score is 1.5.
     */
    public final double getScore(String posId) {
        ValidationResult result = validateFormat(posId);
        if (result == null || result.getState() == ValidationResult.STATE_BLOCKED || result.getState() == ValidationResult.STATE_FAILED)
            return -1;
        try {
            // Index 3 is the fourth field after splitting on the decoded separator; validateFormat
            // has already made sure it exists and is not empty.
            String content = posId.split(StringDecoder.decode("", ""))[3];
            String decodedContent = CodecUtils.decode(content);

            String[] firstLevelFields = decodedContent.split(StringDecoder.decode("", ""));
            if (firstLevelFields.length > 0) {
                return Double.parseDouble(firstLevelFields[0]);
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure: a position id with at least four
     * fields and a non-empty fourth, a non-empty configuration list, a fourth field that decodes
     * to non-empty text, and a first decoded field that parses as a double. An empty unitId then
     * marks the result blocked. If every check passes, the result keeps the state set by its
     * constructor.
     */
    public final ValidationResult validateFormat(String posId) {
        ValidationResult result = new ValidationResult();
        // A position id whose split gives three or fewer parts fails here, before any decoding is
        // tried.
        if (TextUtils.isEmpty(posId) || posId.split(StringDecoder.decode("", "")).length <= 3 || TextUtils.isEmpty(posId.split(StringDecoder.decode("", ""))[3])) {
            result.setFailReason(StringDecoder.decode("", ""));
            result.setState(ValidationResult.STATE_FAILED);
            return result;
        }
        if (campaigns == null || campaigns.length() == 0) {
            result.setFailReason(StringDecoder.decode("", ""));
            result.setState(ValidationResult.STATE_FAILED);
            return result;
        }
        String content = posId.split(StringDecoder.decode("", ""))[3];
        String decodedContent = CodecUtils.decode(content);
        if (TextUtils.isEmpty(decodedContent)) {
            result.setFailReason(StringDecoder.decode("", ""));
            result.setState(ValidationResult.STATE_FAILED);
            return result;
        }
        String[] firstLevelFields = decodedContent.split(StringDecoder.decode("", ""));
        if (firstLevelFields.length == 0) {
            result.setFailReason(StringDecoder.decode("", ""));
            result.setState(ValidationResult.STATE_FAILED);
            return result;
        }
        if (firstLevelFields.length > 0) {
            try {
                Double.parseDouble(firstLevelFields[0]);
            } catch (Exception e) {
                result.setFailReason(StringDecoder.decode("", ""));
                result.setState(ValidationResult.STATE_FAILED);
                return result;
            }
        }
        // Unlike the checks above this one does not return at once, but it is the last check, so
        // the result is the same.
        if (TextUtils.isEmpty(unitId)) {
            result.setFailReason(StringDecoder.decode("", ""));
            result.setState(ValidationResult.STATE_BLOCKED);
        }
        return result;
    }

    /**
     * Returns the second field of the decoded fourth part, or an empty result when validation
     * fails or there is no second field; getScore reads the first field of the same split.
     * insertCampaigns passes this value to findCampaign as the configuration id.
     */
    public final String parseSecondField(String posId) {
        ValidationResult result = validateFormat(posId);
        if (result == null || result.getState() == ValidationResult.STATE_BLOCKED || result.getState() == ValidationResult.STATE_FAILED)
            return "";
        String encryptedSecondField = posId.split(StringDecoder.decode("", ""))[3];
        String decryptedSecondField = CodecUtils.decode(encryptedSecondField);
        String[] secondLevelFields = decryptedSecondField.split(StringDecoder.decode("", ""));
        if (secondLevelFields.length > 1) {
            return secondLevelFields[1];
        }
        return "";
    }

    // Appends type, rid and encoded price to a non-empty url that does not carry them yet.
    private String appendMacros(String value, int type, String rid, String ecppv) {
        // Null, empty, or values already holding any of the three decoded markers come back
        // unchanged. Otherwise type, rid and the encoded price are appended, each after its own
        // decoded prefix.
        if (!TextUtils.isEmpty(value) && !value.contains(StringDecoder.decode("", "")) &&
                !value.contains(StringDecoder.decode("", "")) &&
                !value.contains(StringDecoder.decode("", ""))) {
            if (StringUtils.length(value) > 0) {
                value += StringDecoder.decode("", "") + type + StringDecoder.decode("", "") + rid + StringDecoder.decode("", "") + ecppv;
            } else {
                value += StringDecoder.decode("", "") + type + StringDecoder.decode("", "") + rid + StringDecoder.decode("", "") + ecppv;
            }
        }
        return value;
    }

    /**
     * Pairs a cached campaign with its price so keepTopBids can sort by price; the static
     * accessors are what the comparator and the marking loop call.
     */
    public static final class ScoredCampaign {
        private double price;
        private CachedCampaign campaign;

        public ScoredCampaign(double price, CachedCampaign campaign) {
            this.price = price;
            this.campaign = campaign;
        }

        public final CachedCampaign getCampaign() {
            return campaign;
        }

        public static double getPrice(ScoredCampaign scoredCampaign) {
            return scoredCampaign.price;
        }

        public static CachedCampaign campaignOf(ScoredCampaign scoredCampaign) {
            return scoredCampaign.campaign;
        }
    }

    // Sorts by price ascending and removes the cheapest entries beyond maxSize.
    public final void keepTopBids(List<ScoredCampaign> scoredCampaigns, int maxSize) {
        try {
            if (scoredCampaigns == null || scoredCampaigns.size() <= 0) {
                return;
            }
            // The sort is in place, so the caller's list ends up in ascending price order.
            Collections.sort(scoredCampaigns, new Comparator<ScoredCampaign>() {
                @Override
                public final int compare(ScoredCampaign first, ScoredCampaign second) {
                    return Double.compare(ScoredCampaign.getPrice(first), ScoredCampaign.getPrice(second));
                }
            });

            // For example, five entries with maxSize 3 give count 2, so the two lowest prices are
            // handled; when maxSize is at least the size, nothing is done.
            int count = scoredCampaigns.size() - maxSize;
            if (count <= 0) {
                return;
            }
            // The list is not shortened: each entry in this subList view is marked in the database
            // through updateCampaign and reported as a type 1 event. Nothing happens when there is
            // no DAO.
            List<ScoredCampaign> tobeRemoved = scoredCampaigns.subList(0, count);
            if (campaignDao != null && tobeRemoved.size() > 0) {
                for (int i = 0; i < tobeRemoved.size(); i++) {
                    CachedCampaign cachedCampaign = ScoredCampaign.campaignOf(tobeRemoved.get(i));
                    campaignDao.updateCampaign(unitId, cachedCampaign.getRequestId(), cachedCampaign.getCampaignId());
                    buildAndSendReport(CampaignCacheManager.reportType, 1, null, true, cachedCampaign.getRequestId(), cachedCampaign.getCampaignId(), -1, unitId);
                }
            }
        } catch (Exception e) {
            Logger2.error(logTag, e);
        }
    }

    /**
     * Builds a parameter map from type, the flag (which picks one of two decoded values),
     * threshold, unit id and, if present, matchedCampaign, then adds optional JSON dumps and ids
     * and hands it to ReportCache as a CampaignReport.
     */
    public final void buildAndSendReport(int reportKind, int type, List<CampaignEx> list, boolean flag, String requestId, String campaignId, int threshold, String unitId) {
        ParamMap paramMap = new ParamMap();
        try {
            paramMap.put(StringDecoder.decode("", ""), "" + type);
            paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode(flag ? "" : "", ""));
            paramMap.put(StringDecoder.decode("", ""), "" + threshold);
            paramMap.put(StringDecoder.decode("", ""), "" + unitId);
            paramMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (matchedCampaign != null) {
                paramMap.put(StringDecoder.decode("", ""), matchedCampaign.toString());
            }
            // A type 1 call with no campaign id, as sent by fetchCampaigns, also dumps every
            // cached row for the unit through query(unitId, -1), with each price encoded by
            // CodecUtils.
            if (type == 1 && TextUtils.isEmpty(campaignId) && campaignDao != null) {
                try {
                    List<CachedCampaign> cachedCampaigns = campaignDao.query(unitId, -1);
                    JSONArray cachedArray = new JSONArray();
                    if (cachedCampaigns != null && cachedCampaigns.size() > 0) {
                        for (int index = 0; index < cachedCampaigns.size(); index++) {
                            CachedCampaign cachedCampaign = cachedCampaigns.get(index);
                            if (cachedCampaign != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(StringDecoder.decode("", ""), cachedCampaign.getRequestId());
                                jsonObject.put(StringDecoder.decode("", ""), cachedCampaign.getRequestIdNotice());
                                jsonObject.put(StringDecoder.decode("", ""), cachedCampaign.getCampaignId());
                                jsonObject.put(StringDecoder.decode("", ""), CodecUtils.encode(cachedCampaign.getPrice() + ""));
                                jsonObject.put(StringDecoder.decode("", ""), cachedCampaign.getUnitId());
                                jsonObject.put(StringDecoder.decode("", ""), cachedCampaign.getEventType());
                                jsonObject.put(StringDecoder.decode("", ""), cachedCampaign.getCampaignJson());
                                cachedArray.put(jsonObject);
                            }
                        }
                    }
                    paramMap.put(StringDecoder.decode("", ""), cachedArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Starts as the campaign id; when a list is given, the first campaign's local rid
            // replaces it and selects any existing report in ReportCache to reuse.
            String localRid = campaignId;
            CampaignReport campaignReport = null;
            if (list != null && list.size() > 0) {
                try {
                    JSONArray requestArray = new JSONArray();
                    CampaignEx firstCampaign = list.get(0);
                    if (firstCampaign != null) {
                        localRid = firstCampaign.getCurrentLocalRid();
                        campaignReport = ReportCache.getInstance().getReport(localRid);
                    }
                    // Each non-null campaign adds an object with its two request ids; null entries
                    // are skipped.
                    for (int index = 0; index < list.size(); index++) {
                        CampaignEx campaignEx = list.get(index);
                        if (campaignEx != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(StringDecoder.decode("", ""), campaignEx.getRequestId());
                            jsonObject.put(StringDecoder.decode("", ""), campaignEx.getRequestIdNotice());
                            requestArray.put(jsonObject);
                        }
                    }
                    paramMap.put(StringDecoder.decode("", ""), requestArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            paramMap.put(StringDecoder.decode("", ""), requestId);
            paramMap.put(StringDecoder.decode("", ""), localRid);
            // A new report is made when no list was given or no cached report exists for the local
            // rid.
            if (campaignReport == null) {
                campaignReport = new CampaignReport();
            }
            campaignReport.setCachedHtml(unitId);
            campaignReport.cacheParams(StringDecoder.decode("", ""), paramMap);
            ReportCache.getInstance().reportBasic(StringDecoder.decode("", ""), campaignReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-negative threshold first deletes old rows through deleteOld and then reports, so the
     * cache dump in the report shows what is left after the delete. Rows are then read with
     * query(unitId, 0); a negative threshold skips the delete.
     */
    public final List<CachedCampaign> fetchCampaigns(int threshold) {
        if (threshold >= 0 && campaignDao != null) {
            campaignDao.deleteOld(unitId, threshold);
            buildAndSendReport(reportType, 1, null, true, "", "", threshold, unitId);
        }
        if (campaignDao != null) {
            return campaignDao.query(unitId, 0);
        }
        return null;
    }

    /**
     * Returns 0 when nothing is stored for an ordinary reason: an empty list, a missing or
     * undecodable price on the first campaign, or a price at or below zero. It returns -1 when the
     * price text does not parse, when there is no DAO, or when the configuration limit is not
     * positive; otherwise it returns what campaignDao.insert returns.
     */
    public final long insertCampaigns(List<CampaignEx> list, String posId) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        // Only the first campaign's encoded price is checked; the whole list is then inserted
        // under that one check.
        String ecppv = list.get(0).getEcppv();
        if (TextUtils.isEmpty(ecppv)) {
            return 0;
        }
        String decodeEcppv = CodecUtils.decode(ecppv);
        if (TextUtils.isEmpty(decodeEcppv)) {
            return 0;
        }
        double price;
        try {
            price = Double.parseDouble(decodeEcppv);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (price <= 0.0) {
            return 0;
        }
        // The configuration is found through the position id's second field; without a match the
        // limit defaults to 20.
        JSONObject findCampaign = findCampaign(parseSecondField(posId));
        int limit = 20;
        if (findCampaign != null) {
            limit = findCampaign.optInt(StringDecoder.decode("", ""), 20);
        }
        // The limit only decides whether to insert at all; it is not passed to insert.
        if (campaignDao == null || limit <= 0) {
            return -1;
        }
        return campaignDao.insert(list, unitId);
    }

    /**
     * The unitId argument is only checked for being empty; the database update and the report both
     * use the instance's unitId. Event 1 updates state and reports type 3, event 2 marks the
     * campaign and reports type 1, event 3 sets a flag and reports type 4, and any other value
     * does nothing.
     */
    public final void reportEvent(String campaignId, String requestId, int eventType, String unitId) {
        try {
            if (campaignDao == null) {
                return;
            }
            if (TextUtils.isEmpty(unitId)) {
                return;
            }
            switch (eventType) {
                case 1:
                    campaignDao.updateState(requestId, campaignId, this.unitId, eventType);
                    buildAndSendReport(reportType, 3, null, true, requestId, campaignId, -1, this.unitId);
                    break;
                case 2:
                    campaignDao.updateCampaign(this.unitId, requestId, campaignId);
                    buildAndSendReport(reportType, 1, null, true, requestId, campaignId, -1, this.unitId);
                    break;
                case 3:
                    campaignDao.updateFlag(requestId, campaignId, this.unitId);
                    buildAndSendReport(reportType, 4, null, true, requestId, campaignId, -1, this.unitId);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the default result when configurations exist and the DAO is present, a blocked
     * result when configurations exist but the DAO is missing, and a failed result when the
     * configuration list is null or empty.
     */
    public final ValidationResult checkReady() {
        ValidationResult validationResult = new ValidationResult();
        try {
            if (campaigns != null && campaigns.length() != 0) {
                if (campaignDao != null) {
                    return validationResult;
                }
                validationResult.setFailReason(StringDecoder.decode("", ""));
                validationResult.setState(ValidationResult.STATE_BLOCKED);
                return validationResult;
            }
            validationResult.setFailReason(StringDecoder.decode("", ""));
            validationResult.setState(ValidationResult.STATE_FAILED);
        } catch (Exception e) {
            validationResult.setFailReason(StringDecoder.decode("", ""));
            validationResult.setState(ValidationResult.STATE_BLOCKED);
        }
        return validationResult;
    }

    /**
     * Resets each campaign's ready state, records the rids, reason and typed value, and passes
     * every tracking URL field through the appendMacros overloads. A null or empty list does
     * nothing, and an exception stops the loop for the campaigns that follow.
     */
    public final void fillTrackingUrls(List<CampaignEx> list, CampaignReport campaignReport, String rid, int typed, String reason, int type, double price) {
        try {
            if (list == null) {
                return;
            }
            if (list.size() <= 0) {
                return;
            }
            for (int index = 0; index < list.size(); index++) {
                CampaignEx campaignEx = list.get(index);
                campaignEx.setReadyState(0);
                if (campaignReport != null) {
                    campaignEx.setNLRid(campaignReport.getKeyPrefix());
                }
                campaignEx.setNRid(rid);
                campaignEx.setReasond(reason);
                campaignEx.setTyped(typed);
                // The price is encoded once per campaign and the same text is appended to all its
                // URLs.
                String encodedPrice = CodecUtils.encode(price + "");
                campaignEx.setNoticeUrl(appendMacros(campaignEx.getNoticeUrl(), type, rid, encodedPrice));
                campaignEx.setClickURL(appendMacros(campaignEx.getClickURL(), type, rid, encodedPrice));
                campaignEx.setImpressionURL(appendMacros(campaignEx.getImpressionURL(), type, rid, encodedPrice));
                campaignEx.setOnlyImpressionURL(appendMacros(campaignEx.getOnlyImpressionURL(), type, rid, encodedPrice));
                campaignEx.setAdvImp(appendMacros(campaignEx.getAdvImpList(), type, rid, encodedPrice));
                NativeVideoTracking nativeVideoTracking = campaignEx.getNativeVideoTracking();
                if (nativeVideoTracking != null) {
                    nativeVideoTracking.setStartUrls(appendMacros(nativeVideoTracking.getStartUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setProgressUrls(appendMacros(nativeVideoTracking.getProgressUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setImpressionUrls(appendMacros(nativeVideoTracking.getImpressionUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setBufferUrls(appendMacros(nativeVideoTracking.getBufferUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setViewUrls(appendMacros(nativeVideoTracking.getViewUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setPlayUrls(appendMacros(nativeVideoTracking.getPlayUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setSeekUrls(appendMacros(nativeVideoTracking.getSeekUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setMidpointUrls(appendMacros(nativeVideoTracking.getMidpointUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setMidpointUrlsSecond(appendMacros(nativeVideoTracking.getMidpointUrlsSecond(), type, rid, encodedPrice));
                    nativeVideoTracking.setSkipButtonUrls(appendMacros(nativeVideoTracking.getSkipButtonUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setUnmuteUrls(appendMacros(nativeVideoTracking.getUnmuteUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setFullscreenUrls(appendMacros(nativeVideoTracking.getFullscreenUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setExitFullscreenUrls(appendMacros(nativeVideoTracking.getExitFullscreenUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setClickUrls(appendMacros(nativeVideoTracking.getClickUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setCloseUrls(appendMacros(nativeVideoTracking.getCloseUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setSkipUrls(appendMacros(nativeVideoTracking.getSkipUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setMuteUrls(appendMacros(nativeVideoTracking.getMuteUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setResumeUrls(appendMacros(nativeVideoTracking.getResumeUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setReplayUrls(appendMacros(nativeVideoTracking.getReplayUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setEndUrls(appendMacros(nativeVideoTracking.getEndUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setPauseUrls(appendMacros(nativeVideoTracking.getPauseUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setFinishUrls(appendMacros(nativeVideoTracking.getFinishUrls(), type, rid, encodedPrice));
                    nativeVideoTracking.setErrorUrls(appendMacros(nativeVideoTracking.getErrorUrls(), type, rid, encodedPrice));
                    // The tracking object is stored again and also serialised to its string form,
                    // so that form matches the changed URLs.
                    campaignEx.setNativeVideoTracking(nativeVideoTracking);
                    campaignEx.setNativeVideoTrackingString(CampaignEx.object2TrackingStr(nativeVideoTracking));
                }
                // The plain URL list gets the same per-URL treatment through replaceMacros.
                campaignEx.setPv_urls(replaceMacros(campaignEx.getPv_urls(), type, rid, encodedPrice));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Turns a map of URLs into a JSON array with one object per entry, holding its key and its
     * processed URL. A null or empty map, or one where no entry could be added, gives null.
     */
    private String appendMacros(Map<Integer, String> map, int type, String rid, String encryPrice) {
        if (map == null || map.size() == 0)
            return null;
        JSONArray urlArray = new JSONArray();
        try {
            for (Map.Entry<Integer, String> entry : map.entrySet()) {
                String url = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode("", ""), entry.getKey());
                jsonObject.put(StringDecoder.decode("", ""), appendMacros(url, type, rid, encryPrice));
                urlArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlArray.length() == 0) {
            return null;
        }
        return urlArray.toString();
    }

    /**
     * Returns a new array of the same length with each URL processed; a null or empty array is
     * returned as it is.
     */
    private String[] appendMacros(String[] urls, int type, String rid, String encryPrice) {
        if (urls == null || urls.length == 0)
            return urls;
        String[] result = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            result[i] = appendMacros(urls[i], type, rid, encryPrice);
        }
        return result;
    }

    /**
     * Each map is changed in place, since only existing keys are overwritten while iterating. Null
     * or empty maps are left out, so the returned list can be shorter than the input.
     */
    private List<Map<Integer, String>> appendMacros(List<Map<Integer, String>> list, int type, String rid, String encryPrice) {
        if (list == null || list.size() == 0)
            return list;
        List<Map<Integer, String>> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<Integer, String> map = list.get(i);
            if (map != null && map.size() > 0) {
                for (Map.Entry<Integer, String> entry : map.entrySet()) {
                    String url = entry.getValue();
                    map.put(entry.getKey(), appendMacros(url, type, rid, encryPrice));
                }
                arrayList.add(map);
            }
        }
        return arrayList;
    }


    /**
     * Builds a new list with each URL passed through the single-URL appendMacros; a null or empty
     * list is returned as it is.
     */
    private List<String> replaceMacros(List<String> urls, int type, String rid, String encryPrice) {
        if (urls == null || urls.size() == 0)
            return urls;
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            urlList.add(appendMacros(urls.get(i), type, rid, encryPrice));
        }
        return urlList;
    }

    /**
     * Replaces the configurations that findCampaign, validateFormat and checkReady read from.
     */
    public final void setCampaigns(JSONArray jsonArray) {
        this.campaigns = jsonArray;
    }

}
