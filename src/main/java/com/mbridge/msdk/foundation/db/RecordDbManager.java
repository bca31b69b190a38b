/*
 * Stores bid tokens per unit in bid_record with the price as text, finds them again by unit and
 * request id, and drops them one by one or once older than a day. saveBidRecord stores the token
 * as the request id, so a later lookup with the token as request id finds the bid it saved.
 */
package com.mbridge.msdk.foundation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.RecordEntry;

import java.util.ArrayList;
import java.util.List;

/** The bids a unit received (token, encoded price), kept for a day to price its impressions. */
public final class RecordDbManager extends BaseDao {
    /**
     * Every entry queryRecords builds is marked with this type.
     */
    public static final int TYPE_BID = 1;
    /**
     * This is 86,400,000 ms, one day.
     */
    public static final long MAX_AGE_MS = 24L * 3600 * 1000;
    private static volatile RecordDbManager instance;

    private RecordDbManager(DbHelper helper) {
        super(helper, "bid_record");
    }

    /**
     * Unlike the other DAOs here, this one takes a Context and gets the shared DbHelper itself.
     */
    public static RecordDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordDbManager.class) {
                if (instance == null) instance = new RecordDbManager(DbHelper.getInstance(context));
            }
        }
        return instance;
    }

    /** The bid token also serves as the request id of the bid's response. */
    public long saveBidRecord(String token, String unitId, String price) {
        // A null or empty token writes nothing and returns -1.
        if (TextUtils.isEmpty(token)) return -1;
        ContentValues v = new ContentValues();
        v.put("token", token);
        v.put("unit_id", unitId);
        v.put("request_id", token);
        v.put("price", price);
        v.put("time", System.currentTimeMillis());
        return insertRow(v);
    }

    public synchronized List<RecordEntry> queryRecords(String unitId, String requestId) {
        List<RecordEntry> list = new ArrayList<>();
        // Rows come newest first, by insert time.
        try (Cursor c = queryRows("unit_id = ? AND request_id = ?", new String[]{unitId, requestId}, "time DESC", null)) {
            while (c.moveToNext()) {
                list.add(new RecordEntry(str(c, "token"), str(c, "request_id"), str(c, "unit_id"), TYPE_BID, str(c, "price")));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    public int countByRequestId(String requestId) {
        return countRows("request_id = ?", requestId);
    }

    public void deleteRecord(String token, String unitId) {
        deleteRows("token = ? AND unit_id = ?", token, unitId);
    }

    public void clearExpired() {
        // With now at 100,000,000 ms, rows saved before 13,600,000 are removed. time is an INTEGER
        // column, so SQLite compares the bound text as a number.
        deleteRows("time < ?", String.valueOf(System.currentTimeMillis() - MAX_AGE_MS));
    }
}
