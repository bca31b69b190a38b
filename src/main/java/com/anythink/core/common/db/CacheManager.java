/*
 * Lazily creates one process-wide instance. For each source id, it sums the show counts that
 * FrequencyManager holds across all of its placement records. It pairs that sum with the value
 * UnitValueStore keeps for the id.
 */
package com.anythink.core.common.db;

import android.content.Context;

import com.anythink.core.common.config2.AdCache2;
import com.anythink.core.common.config2.AdSourceStat;
import com.anythink.core.common.store.UnitValueStore;
import com.anythink.core.frequency.FrequencyManager;

import java.util.ArrayList;
import java.util.List;

/** Per ad-source figures sent with a bid request: today's shows and the source's tracked value. */
public final class CacheManager {
    private static volatile CacheManager instance;
    private final Context context;

    private CacheManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field. The context of the first call is kept, and
     * contexts passed later are ignored.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    public List<AdSourceStat> queryItems(List<String> sourceIds) {
        List<AdSourceStat> items = new ArrayList<>();
        // A null id list or a null context gives an empty list, never null.
        if (sourceIds == null || context == null) {
            return items;
        }
        FrequencyManager frequency = FrequencyManager.getInstance(context);
        for (String id : sourceIds) {
            int shows = 0;
            for (AdCache2 record : frequency.records.values()) {
                AdCache2.CacheEntry entry = frequency.getUnitRecord(record.placementId, id, record.priority);
                if (entry != null) {
                    // The adType field of the entry is what is added as the show count; for
                    // example, entries of 2 and 3 under two placements give 5 for that id.
                    shows += entry.adType;
                }
            }
            items.add(new AdSourceStat(id, shows, UnitValueStore.getInstance(context).get(id)));
        }
        return items;
    }
}
