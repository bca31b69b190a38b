/*
 * Keeps, for each ad source code, a history of observed prices and uses the average of the newest
 * ones to price later candidates. updateOfferPrice records a price taken from an offer's extra
 * parameters, and updateListPrices reads averages back to mark candidates ready with a derived
 * price. Histories are loaded lazily from CacheStore the first time a source is touched and then
 * cached in memory. Each list is stored newest first and trimmed to the placement's history limit.
 * Every change is written back asynchronously as a JSON array via TaskScheduler.
 */
package com.anythink.core.pricing;

import android.text.TextUtils;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.device.CacheStore;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PriceHistoryCache {

    /**
     * volatile lets the double-checked lazy initialisation in getInstance publish a fully built
     * instance to other threads.
     */
    private volatile static PriceHistoryCache instance;
    /**
     * Field names read from each stored JSON object by loadRecords: nameKey for the entry key and
     * valueKey for the price.
     */
    private final String nameKey = codec.StringDecoder.decode("", "");
    private final String valueKey = codec.StringDecoder.decode("", "");
    /**
     * Maps an ad source code to its price list, newest entry first; the map is only read and
     * filled inside the synchronized getRecords.
     */
    private Map<String, LinkedList<PriceEntry>> records = new HashMap<>();
    public final String prefix = "";

    public static PriceHistoryCache getInstance() {
        if (instance == null) {
            synchronized (NetworkConfig.class) {
                if (instance == null) {
                    instance = new PriceHistoryCache();
                }
            }
        }

        return instance;
    }

    private PriceHistoryCache() {

    }

    /**
     * Returns without any change when either argument is null, when no placement config exists for
     * the request id, or when the candidate's source type is not 1. Only candidates with status 2
     * have a price read. A positive price becomes the candidate's score and is added to the
     * history under its ad source code, with the offer's placement id as the entry key. Any
     * exception, such as a non-numeric value, leaves the candidate untouched.
     */
    public void updateOfferPrice(OfferInfo offerInfo, AdCandidate candidate) {
        if (offerInfo == null || candidate == null) {
            return;
        }

        PlacementConfig2 placementConfig = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext()).getPlacementConfig(offerInfo.getRequestId());
        if (placementConfig == null) {
            return;
        }

        if (candidate.getSourceType() != 1) {
            return;
        }

        double ecpm = -1;
        try {
            if (candidate.getStatus() == 2) {
                Map<String, Object> map = offerInfo.getExtraParams();
                codec.StringDecoder.decode("", "");

                if (map != null) {
                    map.toString();
                }
                if (map == null) {
                    String sourceName = "" + candidate.getStatus();
                    // The last argument is 2 when this source already has a positive average price
                    // in its history, and 1 otherwise.
                    EventTracker.reportAdConfigCode(offerInfo, placementConfig, sourceName, candidate.getAdSourceCode(), "" + candidate.getWaterfallIndex(), averageRecentPrice(candidate.getAdSourceCode(), placementConfig.getHistoryLimit()) > 0 ? 2 : 1);
                }
                if (map != null) {
                    if (map.containsKey(codec.StringDecoder.decode("", ""))) {
                        // The stored value is divided by 1000, so a stored 2500 gives an ecpm of
                        // 2.5.
                        ecpm = Double.parseDouble(map.get(codec.StringDecoder.decode("", "")).toString()) / 1000;
                    }
                }
            }

            if (ecpm > 0) {
                candidate.setScore(ecpm);
                addRecord(candidate.getAdSourceCode(), offerInfo.getPlacementId(), ecpm, placementConfig.getHistoryLimit());
            }
        } catch (Throwable e) {
        }
    }

    /**
     * For each candidate of source type 1 with a positive history average, marks it ready, sets
     * its price and bid ceiling to the average, and sets its sort price to the average times the
     * offer's ecpm; for example, 2.0 × 1.5 gives 3.0. Candidates without history get -1 from
     * averageRecentPrice and stay unchanged. Neither candidates nor placementConfig may be null,
     * since nothing here catches the resulting exception.
     */
    public void updateListPrices(OfferInfo offerInfo, List<AdCandidate> candidates, PlacementConfig2 placementConfig) {

        Iterator<AdCandidate> iterator = candidates.listIterator();
        while (iterator.hasNext()) {
            AdCandidate candidate = iterator.next();
            if (candidate.getSourceType() != 1) {
                continue;
            }

            int historyLimit = placementConfig.getHistoryLimit();
            double ecpm = averageRecentPrice(candidate.getAdSourceCode(), historyLimit);
            codec.StringDecoder.decode("", "");
            candidate.getAdSourceCode();
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");

            if (ecpm > 0) {
                candidate.markReady();
                candidate.setPrice(ecpm);
                candidate.setBidCeiling(ecpm);
                candidate.setSortPrice(ecpm * offerInfo.getEcpm());
                candidate.setBidTag(codec.StringDecoder.decode("", ""));
                String sourceName = "" + candidate.getStatus();
                EventTracker.reportAdSettings(offerInfo, placementConfig, sourceName, candidate.getAdSourceCode(), String.valueOf(ecpm), String.valueOf(historyLimit),
                        recordsToJson(candidate.getAdSourceCode()));

            }
        }

    }


    /**
     * Builds a JSON object that maps each entry key to its price. Because the list is newest first
     * and later puts overwrite earlier ones, a repeated key ends up holding its oldest price. An
     * empty history or a JSON failure gives "".
     */
    private String recordsToJson(String key) {
        List<PriceEntry> priceEntries = getRecords(key);

        if (priceEntries.size() > 0) {

            try {
                JSONObject recordJsonObject = new JSONObject();
                for (PriceEntry priceEntry : priceEntries) {
                    recordJsonObject.put(priceEntry.key, priceEntry.price);
                }

                return recordJsonObject.toString();
            } catch (Throwable e) {
            }
        }

        return "";
    }


    /**
     * 异步保存
     */
    private void saveRecords(final String name, final LinkedList<PriceEntry> list) {
        TaskScheduler.getInstance().postDefault(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                if (list == null) {
                    return;
                }

                String jsonDateString = "";
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (PriceEntry entry : list) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(codec.StringDecoder.decode("", ""), entry.key);
                        jsonObject.put(codec.StringDecoder.decode("", ""), entry.price);
                        jsonArray.put(jsonObject);
                    }

                    jsonDateString = jsonArray.toString();
                } catch (Throwable e) {
                }

                if (!TextUtils.isEmpty(jsonDateString)) {
                    CacheStore.putString(SdkManager.getInstance().getAppContext(), codec.StringDecoder.decode("", ""), name, jsonDateString);
                }
            }
        });
    }

    /**
     * Returns null when nothing is stored or the store read throws, and getRecords turns that null
     * into an empty list. An entry without a price gets 0, and entries parsed before a malformed
     * one are kept.
     */
    private LinkedList<PriceEntry> loadRecords(String name) {
        LinkedList<PriceEntry> recordsList = null;
        String history;
        try {
            history = CacheStore.getString(SdkManager.getInstance().getAppContext(), codec.StringDecoder.decode("", ""), name, "");
            if (TextUtils.isEmpty(history)) {
                return recordsList;
            }
            recordsList = new LinkedList<>();
        } catch (Throwable e) {
            return recordsList;
        }

        // entries parsed before a malformed one are kept
        try {
            JSONArray jsonArray = new JSONArray(history);
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null)
                    recordsList.add(new PriceEntry(jsonObject.optString(nameKey), jsonObject.optDouble(valueKey, 0)));
            }
        } catch (Throwable e) {
        }

        return recordsList;
    }


    /**
     * Returns null for an empty name. Otherwise it caches whatever it loads, including an empty
     * list, so storage is read at most once per name while this instance lives.
     */
    private synchronized LinkedList<PriceEntry> getRecords(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        LinkedList<PriceEntry> list = records.get(name);
        if (list == null) {
            list = loadRecords(name);

            if (list == null) {
                list = new LinkedList<>();
            }
            records.put(name, list);
        }

        return list;
    }

    public final class PriceEntry {
        /**
         * key holds the placement id passed in by updateOfferPrice.
         */
        public String key;
        public double price;

        public PriceEntry(final String key, final double price) {
            this.key = key;
            this.price = price;
        }
    }

    /**
     * Trims from the tail so the new entry fits within the limit. Example with historyLimit 3 and
     * three stored entries: 3 >= 2, so count = 3 - 3 + 1 = 1, and one oldest entry is removed; 2 <
     * 3, so the new price is added at the front, giving three again. With one stored entry,
     * nothing is removed and the list grows to two. A limit of 0 clears the list and adds nothing,
     * and the result is saved in every case.
     */
    private synchronized void addRecord(String name, String key, double price, int historyLimit) {
        final LinkedList<PriceEntry> list = getRecords(name);
        codec.StringDecoder.decode("", "");
        if (list != null) {
            list.toString();
        }
        codec.StringDecoder.decode("", "");
        codec.StringDecoder.decode("", "");
        if (list == null) {
            return;
        }

        // newest entry first, at most historyLimit entries kept
        if (historyLimit == 0) {
            list.clear();
        } else {
            if (list.size() >= historyLimit - 1) {
                int count = list.size() - historyLimit + 1;
                for (int i = 0; i < count; i++) {
                    list.removeLast();
                }
            }
            if (list.size() < historyLimit) {
                list.addFirst(new PriceEntry(key, price));
            }
        }

        codec.StringDecoder.decode("", "");
        list.toString();

        saveRecords(name, list);
    }


    /**
     * Averages the newest min(historyLimit, size) prices; for example, stored prices [3, 2, 1]
     * with limit 2 give (3 + 2) / 2 = 2.5. It returns -1 for an empty name, an empty history or a
     * limit of 0, so callers treat any value that is not positive as "no price".
     */
    private double averageRecentPrice(String name, int historyLimit) {
        LinkedList<PriceEntry> list = getRecords(name);
        codec.StringDecoder.decode("", "");
        if (list != null) {
            list.toString();
        }
        codec.StringDecoder.decode("", "");
        if (list == null || list.size() == 0 || historyLimit == 0) {
            return -1;
        }


        List<PriceEntry> pridce = list.subList(0, Math.min(historyLimit, list.size()));
        double sb = 0;
        for (PriceEntry entry : pridce) {
            sb += entry.price;
        }
        return sb / pridce.size();
    }


}
