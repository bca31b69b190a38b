/*
 * Persists bid responses in a database table and reads them back, through one shared DAO created
 * by getInstance. saveRecord turns a BidResponse into a row and uses the private exists lookup to
 * choose between update and insert. updateRecordState and updateValue change rows that already
 * exist. getTokenTime returns a single row's two values, while getValidRecords rebuilds
 * BidResponse objects from stored JSON into a BidPool. Every instance method is synchronized on
 * the DAO, so an existence check and the write that follows it are not interleaved with other
 * calls on this object.
 */
package com.anythink.core.common.cache2;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import codec.StringDecoder;
import com.anythink.core.common.cache.CacheItem;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.BidPool;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.ExpiryRecord;
import com.anythink.core.common.report2.EventTracker;

/**
 * Table and column names come from StringDecoder calls, so the SQL each method runs is fixed only
 * at run time.
 */
public class RecordCache extends BaseDao<CacheItem> {
    private final String tag = RecordCache.class.getName();

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that a thread skipping
     * the lock still sees a fully constructed object.
     */
    private static volatile RecordCache instance;

    private RecordCache(DatabaseHolder databaseHolder) {
        super(databaseHolder);
    }

    /**
     * The holder is used only by the first call that creates the instance; later calls ignore
     * their argument and return the existing DAO.
     */
    public static RecordCache getInstance(DatabaseHolder databaseHolder) {
        if (instance == null) {
            synchronized (RecordCache.class) {
                if (instance == null) {
                    instance = new RecordCache(databaseHolder);
                }
            }
        }
        return instance;
    }

    /*
     * Save or update token info
     */
    public final synchronized long saveRecord(String key, BidResponse bidResponse) {
        // A missing writable database and a null response both return -1, the same value as an
        // insert failure, so callers cannot tell these cases apart.
        if (getWritableDatabase() == null) {
            return -1;
        }
        if (bidResponse == null) {
            return -1;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringDecoder.decode("", ""), key);
            cv.put(StringDecoder.decode("", ""), bidResponse.sessionId);
            cv.put(StringDecoder.decode("", ""), bidResponse.resultCode);
            cv.put(StringDecoder.decode("", ""), bidResponse.token);
            cv.put(StringDecoder.decode("", ""), bidResponse.toJson());
            cv.put(StringDecoder.decode("", ""), bidResponse.expireTime);
            // The ad source column is put only when it is non-empty; an update then leaves that
            // column's stored value untouched, because SQLite updates only the columns present in
            // the ContentValues.
            if (!TextUtils.isEmpty(bidResponse.adSourceId)) {
                cv.put(StringDecoder.decode("", ""), bidResponse.adSourceId);
            }
            // The return value depends on the path. An existing token returns the number of rows
            // updated, for example 1. A new token returns the inserted row id, or -1 if the insert
            // fails.
            if (exists(bidResponse.token)) {
                StringDecoder.decode("", "");
                String whereClause = StringDecoder.decode("", "");
                return getWritableDatabase().update(StringDecoder.decode("", ""), cv, whereClause, new String[]{bidResponse.token});
            }
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            return getWritableDatabase().insert(StringDecoder.decode("", ""), (String) null, cv);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Rewrites only the JSON column of the row matched by the response's token, and returns -1
     * when no such row exists or the update throws.
     */
    public final synchronized int updateRecordState(BidResponse bidResponse) {
        if (!exists(bidResponse.token)) {
            return -1;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringDecoder.decode("", ""), bidResponse.toJson());
            String whereClause = StringDecoder.decode("", "");
            return getWritableDatabase().update(StringDecoder.decode("", ""), cv, whereClause, new String[]{bidResponse.token});
        } catch (Throwable th) {
            return -1;
        }
    }

    /*
     * Return the token and its expiry time, or null if not found
     */
    public final synchronized ExpiryRecord getTokenTime(String token) {
        Cursor query = null;
        try {
            // Columns are read by position, so index 0 and index 1 below must follow the order of
            // this projection.
            query = getReadableDatabase().query(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")}, StringDecoder.decode("", ""), new String[]{token}, null, null, null);
            // Checking the count before moveToNext ensures that the cursor sits on a real row;
            // only the first matching row is used.
            if (query != null && query.getCount() > 0) {
                query.moveToNext();
                String tokenTime = query.getString(0);
                long expiredTime = query.getLong(1);
                ExpiryRecord expiryRecord = new ExpiryRecord(tokenTime, expiredTime);
                query.close();
                return expiryRecord;
            }
        } catch (Throwable e) {
        }
        if (query != null) {
            query.close();
        }
        return null;
    }

    /*
     * delete one token info
     */
    public final synchronized void removeRecord(String token) {
        // Failures are not thrown. They are reported through EventTracker with the exception
        // message and the SDK id.
        try {
            String whereClause = StringDecoder.decode("", "");
            getWritableDatabase().delete(StringDecoder.decode("", ""), whereClause, new String[]{token});
        } catch (Throwable e) {
            EventTracker.reportSimpleEvent(StringDecoder.decode("", ""), e.getMessage(), SdkManager.getInstance().getSdkId());
        }
    }

    /*
     * Query with the current time and the given value as selection arguments
     */
    public final synchronized BidPool getValidRecords(String str) {
        BidPool bidPool = new BidPool();
        Cursor query = null;
        try {
            // The current time in milliseconds is the first selection argument and the caller's
            // value is the second, so the placeholders in the selection must appear in that order.
            query = getReadableDatabase().query(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")}, StringDecoder.decode("", ""), new String[]{String.valueOf(System.currentTimeMillis()), str}, null, null, null);
            // If the query throws, the catch leaves the pool empty, and callers receive an empty
            // BidPool rather than null.
            while (query.moveToNext()) {
                String string = query.getString(query.getColumnIndex(StringDecoder.decode("", "")));
                BidResponse fromJson = BidResponse.fromJson(query.getString(query.getColumnIndex(StringDecoder.decode("", ""))));
                // Rows whose stored JSON makes fromJson return null are skipped, so the pool holds
                // only rows that parsed.
                if (fromJson != null) {
                    bidPool.addBid(string, fromJson);
                }
            }
        } catch (Throwable e) {
        }
        if (query != null) {
            // Closing is guarded separately, so a failure while closing still lets the collected
            // pool be returned.
            try {
                query.close();
            } catch (Throwable ee) {
            }
        }
        return bidPool;
    }

    /**
     * Returns true when at least one row matches. Callers already hold the instance lock, and
     * Java's intrinsic locks are reentrant, so this nested synchronized call does not block.
     */
    private synchronized boolean exists(String str) {
        Cursor query = null;
        try {
            query = getReadableDatabase().query(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", "")}, StringDecoder.decode("", ""), new String[]{str}, null, null, null);
            if (query != null && query.getCount() > 0) {
                query.close();
                return true;
            }
        } catch (Throwable th) {
        }
        if (query != null) {
            query.close();
        }
        return false;
    }

    /**
     * Only rows that already exist are changed. When no row matches the key, the method returns -1
     * and inserts nothing; otherwise it returns the number of rows updated.
     */
    public final synchronized long updateValue(String column, String key, String value) {
        if (getWritableDatabase() == null) {
            return -1;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringDecoder.decode("", ""), value);
            if (exists(key)) {
                String whereClause = StringDecoder.decode("", "");
                return getWritableDatabase().update(StringDecoder.decode("", ""), cv, whereClause, new String[]{key});
            }
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            return -1L;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Holds the column name strings as constants.
     */
    public static final class Columns {
        public static final String dataColumn;
        public static final String expiryColumn;
        public static final String extraColumn;
        public static final String groupColumn;
        public static final String idColumn;
        public static final String keyColumn;
        public static final String stateColumn;
        public static final String tokenColumn;
        public static final String typeColumn;

        static {
            // These values are resolved once, when the class is initialized.
            idColumn = StringDecoder.decode("", "");
            keyColumn = StringDecoder.decode("", "");
            typeColumn = StringDecoder.decode("", "");
            tokenColumn = StringDecoder.decode("", "");
            dataColumn = StringDecoder.decode("", "");
            expiryColumn = StringDecoder.decode("", "");
            groupColumn = StringDecoder.decode("", "");
            stateColumn = StringDecoder.decode("", "");
            extraColumn = StringDecoder.decode("", "");
        }

    }
}
