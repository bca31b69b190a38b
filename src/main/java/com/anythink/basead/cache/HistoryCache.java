/*
 * Remembers, for each key, a list of recently shown offer names with the newest first. The list is
 * held in memory and also written to CacheStore as a JSON array string. record acts only for
 * offers of ad format 3 under a StrategyConfig2 with a positive sort type, and that sort type also
 * caps the list size. The first use of a key reads the stored array back before adding to it. load
 * returns the list as an array, reading from storage when memory has no entry and caching what it
 * finds.
 */
package com.anythink.basead.cache;

import android.content.Context;
import android.support.v4.media.g_2;

import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.StrategyConfig2;
import com.anythink.core.common.device.CacheStore;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import decoder.StringDecoder;

import org.json.JSONArray;

public class HistoryCache {
    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HistoryCache instance = null;
    public ConcurrentHashMap<String, ArrayList<String>> recentItems = new ConcurrentHashMap<>();

    private HistoryCache() {
    }

    public static String join(String str, String str2) {
        return g_2.f(str, str2);
    }

    public static HistoryCache getInstance() {
        if (instance == null) {
            synchronized (HistoryCache.class) {
                if (instance == null) {
                    instance = new HistoryCache();
                }
            }
        }
        return instance;
    }

    // Keeps the newest names first, dropping the oldest once the strategy's limit is reached.
    public final synchronized void record(Context context, String str, AdOffer adOffer, AdConfig adConfig) {
        if (adOffer.getAdFormat() == 3) {
            if (!(adConfig instanceof StrategyConfig2)) {
                return;
            }
            if (((StrategyConfig2) adConfig).getSortType() <= 0) {
                return;
            }
            StrategyConfig2 strategyConfig2 = (StrategyConfig2) adConfig;
            ArrayList<String> arrayList = this.recentItems.get(str);
            if (arrayList == null) {
                arrayList = new ArrayList<>();
                // If the stored text does not parse as a JSON array, the exception is swallowed
                // and the list starts empty. The empty list is still cached for the key.
                String string = CacheStore.getString(context, StringDecoder.decode("", ""), str, "");
                try {
                    JSONArray jSONArray = new JSONArray(string);
                    if (jSONArray.length() > 0) {
                        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                            arrayList.add(jSONArray.optString(i2));
                        }
                    }
                } catch (Exception unused) {
                }
                this.recentItems.put(str, arrayList);
            }
            // Only one entry is dropped per call. For example, sort type 3 with the stored list
            // [c, b, a] removes a, then d is added in front, giving [d, c, b].
            if (arrayList.size() >= strategyConfig2.getSortType()) {
                arrayList.remove(arrayList.size() - 1);
            }
            arrayList.add(0, adOffer.getName());
            JSONArray jSONArray2 = new JSONArray(arrayList);
            // The whole list is rewritten to storage on every record call, under the method's
            // lock.
            CacheStore.putString(context, StringDecoder.decode("", ""), str, jSONArray2.toString());
        }
    }

    public final String[] load(Context context, String str) {
        ArrayList<String> arrayList = this.recentItems.get(str);
        // Unlike record, load leaves arrayList null when the stored array is empty or fails to
        // parse. In that case nothing is cached and null is returned.
        if (arrayList == null) {
            String string = CacheStore.getString(context, StringDecoder.decode("", ""), str, "");
            try {
                JSONArray jSONArray = new JSONArray(string);
                if (jSONArray.length() > 0) {
                    arrayList = new ArrayList<>();
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        arrayList.add(jSONArray.optString(i2));
                    }
                }
            } catch (Exception unused) {
            }
        }
        if (arrayList != null) {
            this.recentItems.put(str, arrayList);
            String[] strArr = new String[arrayList.size()];
            arrayList.toArray(strArr);
            return strArr;
        }
        return null;
    }
}
