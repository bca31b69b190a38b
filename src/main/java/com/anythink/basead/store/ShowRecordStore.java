/*
 * Keeps per-offer show records in a private SharedPreferences file, one JSON string per record
 * key, behind a lazily created singleton. save writes a record, get reads it back by key,
 * queryByDate lists one day's records, and delete keeps only one day's records. All of them go
 * through parse, so an entry that fails to parse reads as absent. Every public method is
 * synchronized on the one instance, so a read never interleaves with another method's commit.
 */
package com.anythink.basead.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.anythink.basead.model.ShowRecord;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Persists the daily show records of placement-configured offers, one JSON entry per offer key. */
public final class ShowRecordStore {
    private static final String FILE = "mediation_basead_show_records";
    private static volatile ShowRecordStore instance;
    private final SharedPreferences prefs;

    private ShowRecordStore(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static ShowRecordStore getInstance(Context context) {
        // Double-checked locking; the volatile field makes the constructed store visible to other
        // threads.
        if (instance == null) {
            synchronized (ShowRecordStore.class) {
                if (instance == null) {
                    instance = new ShowRecordStore(context);
                }
            }
        }
        return instance;
    }

    public final synchronized ShowRecord get(String key) {
        // A null key, or a key with no stored value, yields null.
        return key == null ? null : parse(prefs.getString(key, null));
    }

    public final synchronized void save(ShowRecord record) {
        try {
            JSONObject json = new JSONObject();
            json.put("key", record.key).put("cap", record.cap).put("interval", record.interval)
                    .put("lastShowTime", record.lastShowTime).put("count", record.count).put("date", record.date);
            // The record's own key is the preference key, so saving the same key again replaces
            // the earlier record. commit writes before returning, and any failure, such as a null
            // record, is swallowed.
            prefs.edit().putString(record.key, json.toString()).commit();
        } catch (Exception ignored) {
        }
    }

    /** Drops the records of every day but {@code date}: the counts of past days no longer matter. */
    public final synchronized void delete(String date) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            ShowRecord record = parse(String.valueOf(entry.getValue()));
            // An entry that fails to parse is removed too. A record stored without a date parses
            // to an empty date, so it is removed unless date itself is empty.
            if (record == null || record.date == null || !record.date.equals(date)) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    public final synchronized List<ShowRecord> queryByDate(String date) {
        List<ShowRecord> list = new ArrayList<>();
        for (Object value : prefs.getAll().values()) {
            ShowRecord record = parse(String.valueOf(value));
            if (record != null && record.date != null && record.date.equals(date)) {
                list.add(record);
            }
        }
        return list;
    }

    private static ShowRecord parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            ShowRecord record = new ShowRecord();
            record.key = json.optString("key");
            record.cap = json.optInt("cap");
            record.interval = json.optLong("interval");
            record.lastShowTime = json.optLong("lastShowTime");
            record.count = json.optInt("count");
            record.date = json.optString("date");
            return record;
        } catch (Exception e) {
            return null;
        }
    }
}
