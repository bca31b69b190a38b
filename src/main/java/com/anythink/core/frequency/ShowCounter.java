/*
 * Counts shows per placement in a window that starts at the first show after the previous window
 * ran out. ShowRecord objects are cached in counters and persisted in CacheStore as their toString
 * form, then read back with parse on the first access to a key. countShow opens a new window when
 * the old one has passed and then increments the count. isShowLimitReached is true when the count
 * has hit the limit and the window is still open.
 */
package com.anythink.core.frequency;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config2.ShowRecord;
import com.anythink.core.common.device.CacheStore;

import java.util.concurrent.ConcurrentHashMap;

public class ShowCounter {

    private static volatile ShowCounter instance;
    public final String prefName;
    public ConcurrentHashMap<String, ShowRecord> counters;

    public ShowCounter() {
        this.prefName = "";
        this.counters = new ConcurrentHashMap<>();
    }

    public static ShowCounter getInstance() {
        ShowCounter sc = instance;
        if (sc == null) {
            synchronized (ShowCounter.class) {
                sc = instance;
                if (sc == null) {
                    sc = new ShowCounter();
                    instance = sc;
                }
            }
        }
        return sc;
    }

    /** The placement reached its show limit within the current show window. */
    public static boolean isInPacing(String placementId, PlacementConfig2 config) {
        // Also false when the config is null or no app context is available.
        Context context = com.anythink.core.common.config.SdkManager.getInstance().getAppContext();
        return config != null && context != null && getInstance().isShowLimitReached(context, placementId, config);
    }

    /**
     * config must be non-null. Example: window 60000 and startTime 70000 ms ago resets the window
     * to now with count 0, so this show makes count 1. The record is persisted after every count.
     */
    public final void countShow(Context context, String placementKey, PlacementConfig2 config) {
        ShowRecord rec = this.counters.get(placementKey);
        if (rec == null) {
            String json = CacheStore.getString(context, codec.StringDecoder.decode("", ""), placementKey, "");
            rec = new ShowRecord();
            // An empty stored value leaves a fresh record with default fields.
            if (!TextUtils.isEmpty(json)) {
                rec.parse(json);
            }
            this.counters.put(placementKey, rec);
        }
        if (System.currentTimeMillis() - rec.startTime > config.getShowWindowMillis()) {
            rec.startTime = System.currentTimeMillis();
            rec.count = 0;
        }
        rec.count = rec.count + 1;
        codec.StringDecoder.decode("", "");
        codec.StringDecoder.decode("", "");
        rec.toString();
        CacheStore.putString(context, codec.StringDecoder.decode("", ""), placementKey, rec.toString());
    }

    public final boolean isShowLimitReached(Context context, String placementKey, PlacementConfig2 config) {
        // A limit of zero or less means no limit.
        if (config.getShowLimit() <= 0) {
            return false;
        }
        ShowRecord rec = this.counters.get(placementKey);
        if (rec == null) {
            String json = CacheStore.getString(context, codec.StringDecoder.decode("", ""), placementKey, "");
            rec = new ShowRecord();
            if (!TextUtils.isEmpty(json)) {
                rec.parse(json);
            }
            this.counters.put(placementKey, rec);
        }
        codec.StringDecoder.decode("", "");
        codec.StringDecoder.decode("", "");
        rec.toString();
        // Example: limit 3 and count 3 give true at 20000 ms into a 60000 ms window, but false at
        // 61000 ms, even before countShow resets the record.
        boolean isLimit = rec.count >= config.getShowLimit() && System.currentTimeMillis() - rec.startTime <= config.getShowWindowMillis();
        return isLimit;
    }
}
