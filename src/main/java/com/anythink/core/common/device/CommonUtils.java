/*
 * Static helpers for the ad SDK that build and check keys and identifiers, make digested request,
 * session and cache ids from device identifiers, and assemble JSON reports from frequency counts
 * and stack frames. They also order ad candidates by price, either by sorted insertion or by a
 * weighted random shuffle within equal-price groups, and tighten WebView settings. Most string
 * constants come from StringDecoder.decode. The methods do not depend on one another's state;
 * weightedShuffle reads the shared static Random, and several methods read the SdkManager and
 * FrequencyManager singletons.
 */
package com.anythink.core.common.device;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.frequency.FrequencyManager;
import com.anythink.core.common.callback.OfferCallback;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCache2;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.BaseAdRequest;
import com.anythink.core.common.config2.OfferInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public class CommonUtils {
    /**
     * Shared by every weightedShuffle call; it is public and non-final, so other code can replace
     * it and change the draws.
     */
    public static Random random = new Random();

    /**
     * Appends to the builder returned for prefix: a StringDecoder constant, suffix, a second
     * constant, then timestamp in decimal digits.
     */
    public static String buildKey(String prefix, String suffix, long timestamp) {
        return android.support.v4.media.f_2.j(prefix).append(StringDecoder.decode("", "")).append(suffix)
                .append(StringDecoder.decode("", "")).append(timestamp).toString();
    }

    /**
     * True only for a non-empty key of at most 128 characters that the pattern matches in full,
     * because Pattern.matches needs the whole string to match; both failing branches call a_2.o
     * with their own arguments before returning false.
     */
    public static boolean isValidKey(String key) {
        String p = StringDecoder.decode("", "");
        // A 129-character key skips the regex and falls through to the second a_2.o call.
        if (!TextUtils.isEmpty(key) && key.length() <= 128) {
            if (Pattern.matches(p, key)) {
                return true;
            }
            android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                    "eqCsmaKcnIKH1pKmysfTpcejWw==", "1268638b4a0cbfe7b734ba64d0525784",
                    "WmyJrZh2oMOiz5XPgsnUpdaYnKLVgamj0ZVVlZ2YqpWUppuqqVOsypXVUMTUy4Wl0atTndCBqpzJUA==",
                    "1268638b4a0cbfe7b734ba64d0525784");
            return false;
        }
        android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                "eqCsmaKcnIKH1pKmysfTpcejWw==", "1268638b4a0cbfe7b734ba64d0525784",
                "WmyJrZh2oMOiz5XPidLKpcmrm1TR15umhGFnag==", "1268638b4a0cbfe7b734ba64d0525784");
        return false;
    }

    /**
     * 长度不超过50且不匹配规则时返回true
     *
     * @param value
     * @return 检查结果
     */
    public static boolean isUnsafeValue(String value) {
        // Null or empty input returns false at once. A value of exactly 50 characters still
        // reaches the regex check, while 51 characters takes the first branch and returns false.
        if (!TextUtils.isEmpty(value)) {
            if (value.length() > 50) {
                android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                        "eqCsmaKcnIKHxJXRw9jOpqubWw==", "1268638b4a0cbfe7b734ba64d0525784",
                        "WmyKoJtTpMeiyKTLgtXLV7WamKLD05+jrZRVn6qqrFSTl1aam6evx5nPUJSPm5Vl",
                        "1268638b4a0cbfe7b734ba64d0525784");
            } else {
                if (!Pattern.matches(StringDecoder.decode("", ""),
                        value)) {
                    return true;
                }
                android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                        "eqCsmaKcnIKHxJXRw9jOpqubWw==", "1268638b4a0cbfe7b734ba64d0525784",
                        "WmyJm5uhmdSd0HnHgsnGpdCmp1TF0KSoxZmjUqinmZeWpVanqFObyp3PldbHhsifw6mUl9bGqKeS",
                        "1268638b4a0cbfe7b734ba64d0525784");
            }
        }
        return false;
    }

    /**
     * @param value
     * @return isUnsafeValue为true时原样返回，否则返回空字符串
     */
    public static String sanitize(String value) {
        // Null is turned into "" here as well, so callers never get null back.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (isUnsafeValue(value)) {
            return value;
        }
        return "";
    }

    /**
     * Compares type with five decoded constants in order and returns the output paired with the
     * first match; no match gives "". A null type throws NullPointerException, because equals is
     * called on it.
     */
    public static String decodeType(String type) {
        if (type.equals(StringDecoder.decode("", ""))) {
            return StringDecoder.decode("", "");
        } else if (type.equals(StringDecoder.decode("", ""))) {
            return StringDecoder.decode("", "");
        } else if (type.equals(StringDecoder.decode("", ""))) {
            return StringDecoder.decode("", "");
        } else if (type.equals(StringDecoder.decode("", ""))) {
            return StringDecoder.decode("", "");
        } else if (type.equals(StringDecoder.decode("", ""))) {
            return StringDecoder.decode("", "");
        }
        return "";
    }

    /**
     * Uses the SDK device id when set, otherwise the aid joined with the stored id. It then
     * appends a random UUID, so two calls on the same device give different digests.
     */
    public static String generateRequestId(Context context) {
        StringBuilder sb = new StringBuilder();
        String did = SdkManager.getInstance().getDeviceId();
        sb.append(TextUtils.isEmpty(did) ? DeviceInfo.getAid(context) + DeviceInfo.getStoredId() : did).append(UUID.randomUUID().toString());
        return DigestUtil.digest(sb.toString());
    }

    /**
     * Same shape as isValidKey (non-empty, at most 128 characters, full regex match), with its own
     * pattern and its own a_2.o arguments.
     */
    public static boolean isValidIdentifier(String identifier) {
        String p = StringDecoder.decode("", "");
        if (!TextUtils.isEmpty(identifier) && identifier.length() <= 128) {
            if (Pattern.matches(p, identifier)) {
                return true;
            }
            android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                    "eqCsmaKcnIJ3yZHR0MvRXw==", "1268638b4a0cbfe7b734ba64d0525784",
                    "WmxWm6WhrMOdz6OD1dXSnIKam5XUwpmoyaKoUqmfmahRk6idVqGn1lTKnoPWzspX",
                    "1268638b4a0cbfe7b734ba64d0525784");
            return false;
        }
        android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784", "eqCsmaKcnIJ3yZHR0MvRXw==",
                "1268638b4a0cbfe7b734ba64d0525784", "Wmx5oJehpsegiJzI0M3Zn4KmqZnUgWdmnA==",
                "1268638b4a0cbfe7b734ba64d0525784");
        return false;
    }

    /**
     * The buildKey result followed by one more decoded constant.
     */
    public static String buildSignedKey(String prefix, String suffix, long timestamp) {
        return buildKey(prefix, suffix, timestamp) + StringDecoder.decode("", "");
    }

    /**
     * The result comes from SdkAvailabilityChecker.isServiceAvailable for this context; no
     * connectivity query is made here.
     */
    public static boolean isNetworkConnected(Context context) {
        return SdkAvailabilityChecker.getInstance().isServiceAvailable(context);
    }

    /**
     * Only BaseAdRequest offers carry getPlacementId2; other types and null (instanceof is false
     * for null) give "".
     */
    public static String getAdSourceId(AdOffer adOffer){
        if (adOffer instanceof BaseAdRequest){
            return ((BaseAdRequest)adOffer).getPlacementId2();
        }
        return "";
    }

    public static boolean isDefaultNetworkConnected() {
        return SdkAvailabilityChecker.getInstance().isClassPresent();
    }

    /**
     * Parses one tracking-data entry as an int and reports true when it is 13 or less, so "13"
     * gives true and "14" false. A null map, a missing key, a non-numeric value or a null value is
     * caught by the Throwable handler and gives false.
     */
    public static boolean isLegacySdk() {
        boolean legacy = false;
        try {
            Map<String, Object> map = SdkManager.getInstance().getTrackingData();
            if (map != null && map.containsKey(StringDecoder.decode("", ""))) {
                int value = Integer.parseInt(map.get(StringDecoder.decode("", "")).toString());
                if (value <= 13) {
                    legacy = true;
                }
            }
        } catch (Throwable e) {
        }
        return legacy;
    }

    /**
     * getCounts(format) returns the maximum at index 0 and the current count at index 1. timeout
     * and retryCount fall back to 0 when no record is returned. A failing put is swallowed, so the
     * object can come back partly filled; the first key gets a constant value and not an argument.
     */
    public static JSONObject buildReportJson(Context context, String unit_id, String adSourceId, int format, int networdType) {
        int[] maxAndCurrentCount = FrequencyManager.getInstance(context).getCounts(format);
        int max = maxAndCurrentCount[0];
        int count = maxAndCurrentCount[1];
        AdCache2 adCache2 = FrequencyManager.getInstance(context).getOrCreateRecord(adSourceId, format);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            jsonObject.put(StringDecoder.decode("", ""), unit_id);
            jsonObject.put(StringDecoder.decode("", ""), max);
            jsonObject.put(StringDecoder.decode("", ""), count);
            jsonObject.put(StringDecoder.decode("", ""), adCache2 != null ? adCache2.timeout : 0);
            jsonObject.put(StringDecoder.decode("", ""), adCache2 != null ? adCache2.retryCount : 0);
            jsonObject.put(StringDecoder.decode("", ""), networdType);
            jsonObject.put(StringDecoder.decode("", ""), adSourceId);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * The result is whatever SdkAvailabilityChecker.isSignatureValid returns for context.
     */
    public static boolean isPermitted(Context context) {
        return SdkAvailabilityChecker.getInstance().isSignatureValid(context);
    }

    /**
     * A null or empty list gives false; isListEmptyOrContains treats the same case as true.
     */
    public static boolean listContains(List<String> list, String crashLine) {
        return list != null && list.size() > 0 && list.contains(crashLine);
    }

    /**
     * Joins the aid, stored id, SDK device id, current millis and a random 0..9999 with decoded
     * separators, then digests the result. Unlike generateRequestId, all three ids are always
     * included, and a null device id is written as "null" by StringBuffer.append.
     */
    public static String generateKey(Context context) {
        String did = SdkManager.getInstance().getDeviceId();
        StringBuffer sb = new StringBuffer().append(DeviceInfo.getAid(context));
        sb.append(StringDecoder.decode("", "")).append(DeviceInfo.getStoredId())
                .append(StringDecoder.decode("", "")).append(did)
                .append(StringDecoder.decode("", "")).append(System.currentTimeMillis())
                .append(StringDecoder.decode("", "")).append(new Random().nextInt(10000));
        return DigestUtil.digest(sb.toString());
    }

    // Inserts the candidate before the first entry whose price is not higher
    public static void insertSorted(List<AdCandidate> candidateList, AdCandidate candidate) {
        // A null list is ignored and an empty list just gets the candidate. Ties go before the
        // existing entry: with prices [5,3,1], a new 3 lands at index 1. A new 0 fails every
        // comparison, and at the last index (key) it is appended. The loop stops right after
        // inserting, so the list's growth does not affect the iteration.
        boolean insert = false;

        if (candidateList == null) {
            return;
        }

        int size = candidateList.size();

        if (size == 0) {
            candidateList.add(candidate);
        } else {
            int key = size - 1;

            for (int index = 0; index < size; index++) {
                AdCandidate candidate2 = candidateList.get(index);

                if (getPrice(candidate) >= getPrice(candidate2)) {
                    candidateList.add(index, candidate);
                    insert = true;
                } else if (index == key) {
                    candidateList.add(candidate);
                    insert = true;
                }

                if (insert) {
                    break;
                }
            }
        }
    }

    /**
     * One insertion step at index. With forceInsert, an entry whose getSortType() is -1 is an
     * insertion point whatever its price; otherwise it uses insertSorted's rule. It returns true
     * once the candidate has been added.
     */
    private static boolean tryInsert(List<AdCandidate> list, AdCandidate curCandidate, AdCandidate candidate, int index, int key, boolean forceInsert) {
        if (forceInsert && curCandidate.getSortType() == -1) {
            list.add(index, candidate);
            return true;
        }

        if (getPrice(candidate) >= getPrice(curCandidate)) {
            list.add(index, candidate);
            return true;
        } else if (index == key) {
            list.add(candidate);
            return true;
        }
        return false;
    }


    /**
     * 清理攻击点
     *
     * @param webView
     */
    public static void secureWebView(WebView webView) {
        // Null is ignored. Otherwise three JavaScript interfaces are removed by decoded name, and
        // file access, file-URL access, universal access from file URLs and password saving are
        // turned off.
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface(StringDecoder.decode("", ""));
        webView.removeJavascriptInterface(StringDecoder.decode("", ""));
        webView.removeJavascriptInterface(StringDecoder.decode("", ""));
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSavePassword(false);
    }


    /**
     * A null candidate counts as price 0, so insertSorted places it after every positive price.
     */
    public static double getPrice(AdCandidate candidate) {
        if (candidate != null) {
            return candidate.getEcpm();
        }
        return 0;
    }

    /**
     * For each candidate, reads position, priority, base price, price and tag. A null list does
     * nothing; any Throwable, such as one from a null element, is printed and ends the loop.
     */
    private static void trackOffers(String rid, List<AdCandidate> candidateList) {
        int size;
        AdCandidate datum;
        if (candidateList != null) {
            try {
                size = candidateList.size();
                for (int index = 0; index < size; index++) {
                    datum = candidateList.get(index);
                    StringDecoder.decode("", "");
                    datum.getPosition();
                    StringDecoder.decode("", "");
                    datum.getPriority();
                    StringDecoder.decode("", "");
                    datum.getBasePrice();
                    StringDecoder.decode("", "");
                    getPrice(datum);
                    if (!TextUtils.isEmpty(datum.getTag())) {
                        StringDecoder.decode("", "");
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static String getDefaultValue() {
        // Which of two decoded constants is returned depends on whether a third decoded constant
        // is empty.
        if (TextUtils.isEmpty(StringDecoder.decode("", ""))) {
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("", "");
    }

    /**
     * The base key is app secret plus name. For a BaseAdRequest with a parent unit, the ad source
     * id goes first, and autoPlayMode 2 drops the name, so all offers with the same source and
     * secret share one key. The app package name is appended before digesting, so the keys differ
     * between apps.
     */
    public static String buildCacheKey(AdOffer adOffer) {
        String cacheKey = adOffer.getAppSecret() + adOffer.getName();
        if (adOffer instanceof BaseAdRequest) {
            AdConfig adConfig = adOffer.getParentUnit();
            if (adConfig != null) {
                if (adConfig.getAutoPlayMode() != 2) {
                    cacheKey = getAdSourceId(adOffer) + adOffer.getAppSecret() + adOffer.getName();
                } else {
                    cacheKey = getAdSourceId(adOffer) + adOffer.getAppSecret();
                }
            }
        }
        return DigestUtil.digest(cacheKey + SdkManager.getInstance().getAppContext().getPackageName());
    }

    /**
     * The constant is decoded once, in the static initializer, when PlayStore is first used.
     */
    public static final class PlayStore {
        public static final String playStorePackage;

        static {
            playStorePackage = StringDecoder.decode("", "");
        }
    }

    /**
     * Stored only when the format is below 100000, so 99999 is stored and 100000 is skipped. A
     * null offerInfo does nothing, but extra must be non-null whenever one is stored.
     */
    public static void putOffer(Map<String, Object> extra, OfferInfo offerInfo) {
        if (offerInfo != null) {
            if (offerInfo.getAdFormat() < 100000) {
                extra.put(StringDecoder.decode("", ""), offerInfo);
            }
        }
    }

    /**
     * Returns value when it appears in values, otherwise def: (3, [1,3], 0) gives 3 and (4, [1,3],
     * 0) gives 0. A null array gives def.
     */
    private static int filterValue(int value, int[] values, int def) {
        if (values == null) {
            return def;
        }

        for (int aValue : values) {
            if (value == aValue) {
                return value;
            }
        }
        return def;
    }

    // Groups candidates by price and orders each group by weighted random selection
    public static List<AdCandidate> weightedShuffle(List<AdCandidate> offerList, OfferCallback callback) {
        // LinkedHashMap keeps the groups in the order each price first appears in the input, not
        // sorted by price. The key is String.valueOf(double), so equal doubles share one group.
        HashMap<String, List<AdCandidate>> itemsHashMap = new LinkedHashMap<>();
        HashMap<String, Integer> weightMap = new HashMap<>(3);
        List<AdCandidate> results = new ArrayList<>();
        for (AdCandidate item : offerList) {
            double price = getPrice(item);
            List<AdCandidate> itemList = itemsHashMap.get(String.valueOf(price));
            if (itemList == null) {
                itemList = new ArrayList<>();
                itemsHashMap.put(String.valueOf(price), itemList);
            }

            // weightMap holds the running sum of weights for each price key and is used later as
            // the total for the draw.
            int sumWeight = 0;
            if (weightMap.containsKey(String.valueOf(price))) {
                sumWeight = weightMap.get(String.valueOf(price));
            }

            sumWeight += item.getWeight();
            weightMap.put(String.valueOf(price), sumWeight);

            itemList.add(item);
        }


        int offerRank = 0;
        for (Map.Entry<String, List<AdCandidate>> entry : itemsHashMap.entrySet()) {
            List<AdCandidate> itemLists = entry.getValue();

            int totalWeight = weightMap.get(entry.getKey());

            // selectRank stays -1 for a group of one item. Drawn items get 0, 1, … within their
            // group, and offerRank counts across all groups.
            int selectRank = -1;
            while (itemLists.size() > 0) {
                // The last item left in a group is taken without a draw; in a group of three it
                // gets selectRank 2.
                if (itemLists.size() == 1) {
                    AdCandidate item = itemLists.get(0);
                    results.add(item);
                    itemLists.remove(0);
                    if (callback != null) {
                        callback.onPositionAssigned(item, offerRank, selectRank);
                    }
                    offerRank += 1;
                    break;
                }

                // rand falls in 1..totalWeight. With weights [2,3] the total is 5: rand 2 picks
                // the first item (0+2 >= 2) and rand 3 picks the second (2+3 >= 3). When every
                // weight is 0, rand is 0 and the first item always wins, so the input order is
                // kept.
                int rand = totalWeight > 0 ? random.nextInt(totalWeight) + 1 : 0;
                int randWeight = 0;
                for (int index = 0; index < itemLists.size(); index++) {
                    AdCandidate item = itemLists.get(index);
                    int itemWeight = item.getWeight();

                    if (randWeight + itemWeight >= rand) {
                        results.add(item);
                        itemLists.remove(item);
                        // Taking the chosen weight off the total keeps the next draw within the
                        // weights of the items still left.
                        totalWeight -= item.getWeight();
                        if (selectRank == -1) {
                            selectRank = 0;
                        }
                        if (callback != null) {
                            callback.onPositionAssigned(item, offerRank, selectRank);
                        }
                        offerRank += 1;
                        selectRank += 1;
                        break;
                    }
                    randWeight += itemWeight;
                }
            }
        }
        return results;
    }

    /**
     * Types 2, 3, 4, 5, 7, 8, 9 and 11 map to decoded names; any other value, such as 6, gives "".
     */
    public static String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 2:
                typeName = StringDecoder.decode("", "");
                break;
            case 3:
                typeName = StringDecoder.decode("", "");
                break;
            case 4:
                typeName = StringDecoder.decode("", "");
                break;
            case 5:
                typeName = StringDecoder.decode("", "");
                break;
            case 7:
                typeName = StringDecoder.decode("", "");
                break;
            case 8:
                typeName = StringDecoder.decode("", "");
                break;
            case 9:
                typeName = StringDecoder.decode("", "");
                break;
            case 11:
                typeName = StringDecoder.decode("", "");
                break;

        }
        return typeName;
    }

    /**
     * Returns null only for a null or empty array. Frames whose class name starts with the decoded
     * root prefix are skipped. Each kept frame adds its text and its class's superclass name, or a
     * decoded placeholder when the class can't be loaded or has no superclass, so the two arrays
     * stay index-aligned. It stops after 5 kept frames; if every frame is skipped, the object
     * holds two empty arrays.
     */
    public static JSONObject buildStackTraceJson(StackTraceElement[] stackTrace) {
        JSONObject jsonObject = null;
        if (stackTrace != null && stackTrace.length > 0) {
            try {
                jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                JSONArray classArray = new JSONArray();
                String sdkRootPath = StringDecoder.decode("", "");
                for (int i = 0; i < stackTrace.length; i++) {
                    String classsName = stackTrace[i].getClassName();
                    if (classsName.startsWith(sdkRootPath)) {
                        continue;
                    } else {
                        jsonArray.put(stackTrace[i].toString());
                    }
                    try {
                    Class c=  Class.forName(classsName);
                    String supName=  c.getSuperclass().getName();
                    classArray.put(supName);
                    }catch (Throwable e){
                        classArray.put(StringDecoder.decode("", ""));
                        e.printStackTrace();
                    }
                    if (jsonArray.length() >= 5) {
                        break;
                    }
                }
                jsonObject.put(StringDecoder.decode("", ""), jsonArray);
                jsonObject.put(StringDecoder.decode("", ""), classArray);
            } catch (Throwable e) {
            }
        }
        return jsonObject;
    }


    /** The stack frames outside the SDK as JSON text, or "" when there are none. */
    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        // Gives "" only when buildStackTraceJson returns null.
        JSONObject json = buildStackTraceJson(stackTrace);
        return json == null ? "" : json.toString();
    }

    /**
     * A null or empty list counts as a match and returns true.
     */
    public static boolean isListEmptyOrContains(List<String> list, String crashLine) {
        return list == null || list.size() <= 0 || list.contains(crashLine);
    }

}
