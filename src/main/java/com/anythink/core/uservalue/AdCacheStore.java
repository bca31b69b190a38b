/*
 * Persists StatEntry records in a SQLite table reached through a lazily built singleton that sits
 * on CacheDatabase. saveEntry updates the row matching an entry's placement, unit and status, or
 * else inserts a new row, first deleting one row from a group of more than 50 that share status
 * and placement. queryList and queryByType read rows back through readEntry, which maps each
 * stored field onto a new StatEntry, and deleteEntry removes rows matched by one argument.
 * estimate runs an unfiltered query on a caller-chosen table and columns. Every public method is
 * synchronized on the instance and catches its own database exceptions.
 */
package com.anythink.core.uservalue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import codec.StringDecoder;

import com.anythink.core.common.cache2.BaseDao;
import com.anythink.core.common.cache2.CacheDatabase;
import com.anythink.core.common.cache2.DatabaseHolder;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.placement.stat.StatEntry;

import java.util.ArrayList;
import java.util.List;

public class AdCacheStore extends BaseDao<StatEntry> implements StatEstimator {
    /**
     * Row limit of 50, the same threshold saveEntry compares against when deciding whether to
     * delete a row before inserting.
     */
    private static final int MAX_ROW_COUNT = 50;
    private static final String tag;
    /**
     * Volatile so the unlocked null check in getInstance sees a fully constructed store once
     * another thread has published it.
     */
    private static volatile AdCacheStore instance;

    static {
        tag = StringDecoder.decode("", "");
    }

    private AdCacheStore(DatabaseHolder holder) {
        super(holder);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check inside it stops two racing threads from each building a store. The first call
     * needs SdkManager to already hold an app context, since CacheDatabase is opened from it.
     */
    public static AdCacheStore getInstance() {
        if (instance == null) {
            synchronized (AdCacheStore.class) {
                if (instance == null) {
                    instance = new AdCacheStore(CacheDatabase.getInstance(SdkManager.getInstance().getAppContext()));
                }
            }
        }
        return instance;
    }

    /**
     * Insert-or-update keyed on placement id, unit id and status. Because the method is
     * synchronized, the lookup and the following write cannot interleave with other calls on this
     * store.
     */
    public final synchronized void saveEntry(StatEntry statEntry) {
        int statId = statEntry.getStatus();
        Cursor cursor = null;
        try {
            String placementId = statEntry.getPlacementId();
            String id = statEntry.getUnitId();
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder.decode("", ""), Integer.valueOf(statId));
            contentValues.put(StringDecoder.decode("", ""), placementId);
            contentValues.put(StringDecoder.decode("", ""), id);
            contentValues.put(StringDecoder.decode("", ""), statEntry.getNetworkName());
            contentValues.put(StringDecoder.decode("", ""), Integer.valueOf(statEntry.getShowCount()));
            contentValues.put(StringDecoder.decode("", ""), statEntry.getAdSourceId());
            contentValues.put(StringDecoder.decode("", ""), Double.valueOf(statEntry.getPrice()));
            contentValues.put(StringDecoder.decode("", ""), Long.valueOf(statEntry.getTimestamp()));
            contentValues.put(StringDecoder.decode("", ""), statEntry.getScene());
            contentValues.put(StringDecoder.decode("", ""), Integer.valueOf(statEntry.getSlot()));
            // The existence check binds placement id, unit id and status in that order, so the
            // decoded selection must have three placeholders in the same order.
            Cursor query2 = getReadableDatabase().query(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")}, StringDecoder.decode("", ""), new String[]{placementId, id, String.valueOf(statId)}, null, null, null);
            boolean found = (query2 != null && query2.getCount() > 0);
            if (query2 != null) {
                query2.close();
            }
            // A match means update in place with the same three arguments and return, skipping the
            // trim and insert below entirely.
            if (found) {
                String selection = StringDecoder.decode("", "");
                getWritableDatabase().update(StringDecoder.decode("", ""), contentValues, selection, new String[]{placementId, id, String.valueOf(statId)});
                return;
            }
            String selection = StringDecoder.decode("", "");
            String[] selectionArgs = {String.valueOf(statId), placementId};
            String orderBy = StringDecoder.decode("", "");
            // This trim query binds only status and placement id, so the count covers every unit
            // under that placement and status, not just this entry's unit.
            cursor = writableDatabase.query(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", "")}, selection, selectionArgs, null, null, orderBy);
            // too many rows: drop the first row of the ordered result before inserting
            if (cursor.getCount() > 50) {
                // j stays 0 if the cursor has no first row, and a value of 0 is treated as nothing
                // to delete. With 51 rows, one row is deleted and the insert brings the group back
                // to 51; with exactly 50, nothing is deleted.
                long j = 0L;
                if (cursor.moveToNext()) {
                    j = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
                }
                if (j != 0) {
                    String deleteSelection = StringDecoder.decode("", "");
                    writableDatabase.delete(StringDecoder.decode("", ""), deleteSelection, new String[]{String.valueOf(j)});
                }
            }
            // insertOrThrow raises SQLException on a failed insert, which lands in the catch below
            // instead of being returned as -1.
            writableDatabase.insertOrThrow(StringDecoder.decode("", ""), null, contentValues);
            Thread.currentThread().getName();
        } catch (Exception e) {
            e.getMessage();
            Thread.currentThread().getName();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs the same three-argument lookup as saveEntry and closes the cursor before returning; it
     * reports true when at least one row matches.
     */
    private boolean exists(String placementId, String unitId, int status) {
        boolean found = false;
        Cursor query = getReadableDatabase().query(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")}, StringDecoder.decode("", ""), new String[]{placementId, unitId, String.valueOf(status)}, null, null, null);
        if (query != null && query.getCount() > 0) {
            found = true;
        }
        if (query != null) {
            query.close();
        }
        return found;
    }

    /**
     * Returns at most limit rows for a placement whose timestamp satisfies the decoded selection
     * against the given value, in whatever order SQLite yields since no order is given.
     */
    public final synchronized List<StatEntry> queryList(String placementId, int status, long timestamp, int limit) {
        List<StatEntry> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection;
            String[] selectionArgs;
            // A status of -1 switches to a selection whose three arguments omit status, so rows of
            // every status match; any other value adds status as the second argument.
            if (status == -1) {
                selection = StringDecoder.decode("", "");
                selectionArgs = new String[]{placementId, String.valueOf(timestamp), StringDecoder.decode("", "")};
            } else {
                selection = StringDecoder.decode("", "");
                selectionArgs = new String[]{placementId, String.valueOf(status), String.valueOf(timestamp), StringDecoder.decode("", "")};
            }
            cursor = getReadableDatabase().query(StringDecoder.decode("", ""), null, selection, selectionArgs, null, null, null, String.valueOf(limit));
            while (cursor.moveToNext()) {
                list.add(readEntry(cursor));
                Thread.currentThread().getName();
            }
        } catch (Exception e) {
            e.getMessage();
            Thread.currentThread().getName();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads up to limit rows for one status and placement, sorted by the decoded order clause.
     */
    public final synchronized List<StatEntry> queryByType(int status, String placementId, int limit) {
        Cursor cursor = null;
        try {
            List<StatEntry> arrayList = new ArrayList<>();
            SQLiteDatabase database = getReadableDatabase();
            String selection = StringDecoder.decode("", "");
            String[] selectionArgs = {String.valueOf(status), placementId};
            String orderBy = StringDecoder.decode("", "");
            cursor = database.query(StringDecoder.decode("", ""), null, selection, selectionArgs, null, null, orderBy, String.valueOf(limit));
            while (cursor.moveToNext()) {
                arrayList.add(readEntry(cursor));
            }
            arrayList.size();
            Thread.currentThread().getId();
            return arrayList;
        } catch (Exception e) {
            e.getMessage();
            Thread.currentThread().getName();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a decoded column is absent from
     * the cursor, which the calling query method catches; every query that feeds this method
     * selects all columns for that reason.
     */
    private static StatEntry readEntry(Cursor cursor) {
        StatEntry statEntry = new StatEntry();
        int statId = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
        String placementId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
        String unitId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
        int showCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
        String networkName = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
        String adSourceId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
        double price = cursor.getDouble(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
        String scene = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
        int slot = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
        statEntry.setStatus(statId);
        statEntry.setPlacementId(placementId);
        statEntry.setUnitId(unitId);
        statEntry.setShowCount(showCount);
        statEntry.setNetworkName(networkName);
        statEntry.setAdSourceId(adSourceId);
        statEntry.setPrice(price);
        statEntry.setTimestamp(timestamp);
        statEntry.setScene(scene);
        statEntry.setSlot(slot);
        return statEntry;
    }

    /**
     * Deletes every row matching the single bound argument; a failure is caught, so nothing
     * reaches the caller.
     */
    public final synchronized void deleteEntry(String id) {
        try {
            String selection = StringDecoder.decode("", "");
            String[] selectionArgs = {id};
            getWritableDatabase().delete(StringDecoder.decode("", ""), selection, selectionArgs);
        } catch (Exception e) {
            e.getMessage();
            Thread.currentThread().getName();
        }
    }

    /**
     * Only the first row is read: column 0 as a double and column 1 as an int widened to double.
     * With no rows, or on any error, the array keeps its default of {0.0, 0.0}.
     */
    @Override
    public final synchronized double[] estimate(String[] columns, String table) {
        Cursor cursor = null;
        double[] result = new double[2];
        try {
            cursor = getReadableDatabase().query(table, columns, null, null, null, null, null, null);
            if (cursor.moveToNext()) {
                result[0] = cursor.getDouble(0);
                // If columns holds fewer than two names, getInt(1) throws after result[0] was set,
                // so the caller gets {value, 0.0}; for a row of 3.5 and 7 the result is {3.5,
                // 7.0}.
                result[1] = cursor.getInt(1);
            }
        } catch (Exception e) {
            e.getMessage();
            Thread.currentThread().getName();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Holds fourteen column name constants, each decoded once when this nested class is first
     * initialized.
     */
    public static final class ColumnNames {
        public static final String columnCreated;
        public static final String columnExtra;
        public static final String columnFormat;
        public static final String columnId;
        public static final String columnIndex;
        public static final String columnKey;
        public static final String columnPlacementId;
        public static final String columnPrice;
        public static final String columnRevision;
        public static final String columnSource;
        public static final String columnState;
        public static final String columnTime;
        public static final String columnTitle;
        public static final String columnUrl;

        static {
            columnId = StringDecoder.decode("", "");
            columnPlacementId = StringDecoder.decode("", "");
            columnFormat = StringDecoder.decode("", "");
            columnKey = StringDecoder.decode("", "");
            columnSource = StringDecoder.decode("", "");
            columnTitle = StringDecoder.decode("", "");
            columnPrice = StringDecoder.decode("", "");
            columnTime = StringDecoder.decode("", "");
            columnUrl = StringDecoder.decode("", "");
            columnState = StringDecoder.decode("", "");
            columnIndex = StringDecoder.decode("", "");
            columnExtra = StringDecoder.decode("", "");
            columnCreated = StringDecoder.decode("", "");
            columnRevision = StringDecoder.decode("", "");
        }
    }
}
