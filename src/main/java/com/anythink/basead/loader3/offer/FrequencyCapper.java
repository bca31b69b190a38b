/*
 * Tracks per-offer show counts and last show times to enforce each offer's show cap and minimum
 * gap between shows. Records live in an in-memory map keyed by offer key, filled lazily from
 * ShowRecordStore or created fresh. A record's count is reset whenever the formatted current time
 * differs from its stored date string. recordShow updates the in-memory record at once and
 * persists it later through TaskScheduler, while getShownKeysJson reads only persisted records.
 */
package com.anythink.basead.loader3.offer;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.model.ShowRecord;
import com.anythink.basead.store.ShowRecordStore;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.task.TaskScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

import codec.StringDecoder;

public final class FrequencyCapper {

    private static FrequencyCapper instance;

    private Context context;
    /**
     * Once a key is present here, getRecord no longer consults the store for it, so in-memory
     * counts are the ones the limit and cooldown checks see.
     */
    private ConcurrentHashMap<String, ShowRecord> records = new ConcurrentHashMap<>();
    private SimpleDateFormat dateFormat;

    private FrequencyCapper(Context context) {
        this.context = context.getApplicationContext();
        dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""));
    }

    public static FrequencyCapper getInstance(Context context) {
        if (instance == null) {
            instance = new FrequencyCapper(context);
        }
        return instance;
    }

    /**
     * 上限校验
     *
     * @param reportEntry reportEntry
     * @return should
     */
    public final boolean isLimitReached(ReportEntry reportEntry) {
        ShowRecord record = getRecord(reportEntry);
        // status2 is the cap, with -1 meaning unlimited. Example: cap 3 with count 3 returns true
        // and with count 2 returns false; a cap of 0 is reached before any show.
        int cap = reportEntry.status2;
        if (cap == -1) { // 无上限
            return false;
        }
        return record.count >= cap;
    }

    /**
     * 间隔校验
     *
     * @param reportEntry reportEntry
     * @return should
     */
    public final boolean isInCooldown(ReportEntry reportEntry) {
        ShowRecord record = getRecord(reportEntry);
        // retryTime is compared directly with the elapsed milliseconds. Example: retryTime 60000
        // and a show 30000 ms ago gives 30000 <= 60000, so the offer is still cooling down. A
        // record never shown has lastShowTime 0, so the elapsed value is the full epoch time and
        // the check passes unless retryTime exceeds it.
        long interval = System.currentTimeMillis() - record.lastShowTime;
        return interval <= reportEntry.retryTime;
    }

    /**
     * 获取展示记录，无则新建返回
     *
     * @param reportEntry reportEntry
     * @return result
     */
    public final ShowRecord getRecord(ReportEntry reportEntry) {
        long currentTime = System.currentTimeMillis();
        String dateString = dateFormat.format(new Date(currentTime));

        // A record found in the store is used as saved; cap and interval are taken from the entry
        // only when a new record is created.
        ShowRecord record = records.get(reportEntry.getKey());
        if (record == null) {
            record = ShowRecordStore.getInstance(context).get(reportEntry.getKey());
            if (record == null) {
                record = new ShowRecord();
                record.key = reportEntry.getKey();
                record.cap = reportEntry.status2;
                record.interval = reportEntry.retryTime;
                record.lastShowTime = 0;
                record.count = 0;
                record.date = dateString;
            }
            records.put(reportEntry.getKey(), record);
        }

        // Applies to cached and stored records alike, so a record read after the date string
        // changes comes back with count 0 and the new date; lastShowTime is kept, so cooldown
        // still holds across the change.
        if (!TextUtils.equals(dateString, record.date)) {
            record.date = dateString;
            record.count = 0;
        }

        return record;
    }

    /**
     * 记录展示
     *
     * @param reportEntry entry
     */
    public final void recordShow(ReportEntry reportEntry) {
        long currentTime = System.currentTimeMillis();
        String dateString = dateFormat.format(new Date(currentTime));
        ShowRecord record = getRecord(reportEntry);
        // getRecord has normally aligned the date already, so the else branch only covers the date
        // string changing between the two format calls; either way the count is 1 after the first
        // show under a new date.
        if (record.date.equals(dateString)) {
            record.count++;
        } else {
            record.count = 1;
            record.date = dateString;
        }
        record.lastShowTime = currentTime;

        final ShowRecord rec = record;
        // Persistence is deferred, and the task saves the same record object, so it writes
        // whatever count and time the record holds when it runs.
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public void run() {
                ShowRecordStore.getInstance(context).delete(rec.date);
                ShowRecordStore.getInstance(context).save(rec);
            }
        }, 2, true);
    }

    public final String getShownKeysJson() {
        long currentTime = System.currentTimeMillis();
        String dateString = dateFormat.format(new Date(currentTime));

        // Reads the store rather than the in-memory map, so a show is listed here only after its
        // deferred save has run; no records gives the JSON text [].
        List<ShowRecord> list = ShowRecordStore.getInstance(context).queryByDate(dateString);

        JSONArray jSONArray = new JSONArray();
        if (list != null) {
            for (ShowRecord showRecord : list) {
                jSONArray.put(showRecord.key);
            }
        }

        return jSONArray.toString();
    }

    /**
     * 判断当前placement下，所有广告都已达到展示上限
     *
     * @param placementId placementId
     * @return results
     */
    public final boolean isAllCapped(String placementId) {
        // no config
        PlacementConfig2 items =
                OfferConfigStore.getInstance(context).getPlacementConfig(placementId);
        if (items == null) {
            return false;
        }

        List<ReportEntry> entryList = items.getOffers();
        // Any offer below its cap, including one with cap -1, makes the result false; a placement
        // with no config or no offers is also reported as not capped.
        if (entryList != null && entryList.size() > 0) {
            Iterator<ReportEntry> iterator = entryList.iterator();
            while (iterator.hasNext()) {
                if (!isLimitReached(iterator.next())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
