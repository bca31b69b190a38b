/*
 * Stores ad response records in one SQLite table and reads them back, through a single shared
 * instance. Writes are keyed by the app id: insertOrUpdate calls exists() and then either updates
 * the matching row or inserts a new one, while updateTime changes only rows that already exist.
 * Most reads build their selection around the current time in milliseconds, so the same call can
 * return different rows depending on when it runs. Every result row goes through fromCursor, which
 * finds each column by name using getColumnIndex. The public data methods are synchronized on the
 * instance, and each one catches every failure, leaving no change, an empty or partial list, or
 * null.
 */
package com.anythink.core.common.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.anythink.core.common.config2.AdResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class AdCacheDao extends BaseDao<AdResponseInfo>{
    /**
     * Declared volatile for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile AdCacheDao mInstance;
    private static String TABLE_NAME;

    static {
        TABLE_NAME = a3.a_2.o("", "");
        TABLE_NAME = "";
    }

    /**
     * Private, so getInstance is the only way to create an instance. The holder is passed to
     * BaseDao, and this class reaches the database only through the inherited getReadableDatabase
     * and getWritableDatabase.
     */
    private AdCacheDao(DatabaseHolder databaseHolder) {
        super(databaseHolder);
    }
    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each building an instance. The
     * context is used only on the call that creates the instance and is ignored after that.
     */
    public static AdCacheDao getInstance(Context context) {
        if (mInstance == null) {
           synchronized (AdCacheDao.class) {
               if (mInstance == null) {
                   mInstance = new AdCacheDao(CacheDatabase.getInstance(context));
               }
           }
        }
        return mInstance;
    }

    /**
     * Runs a one-column query with the app id as its single bound argument and returns true when
     * at least one row matches. The cursor is closed on both paths, and a null cursor counts as no
     * match. This method is not synchronized itself, but its only callers here are synchronized
     * methods.
     */
    private boolean exists(AdResponseInfo adResponseInfo) {
        SQLiteDatabase dbReader = getReadableDatabase();
        Cursor cursor = dbReader.query(a3.a_2.o("", ""), new String[]{a3.a_2.o("", "")}, a3.a_2.o("", ""), new String[]{adResponseInfo.getAppId()}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Returns without touching the database when data is null or its app id is null or empty,
     * since TextUtils.isEmpty is true for both. The exists check and the write that follows run
     * under the instance lock, so no other data method on this instance can run between them.
     */
    public final synchronized void insertOrUpdate(AdResponseInfo data) {
        try {
            if (data != null && !TextUtils.isEmpty(data.getAppId())) {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(a3.a_2.o("", ""), data.getAppId());
                values.put(a3.a_2.o("", ""), data.getAppKey());
                values.put(a3.a_2.o("", ""), data.getPackageName());
                values.put(a3.a_2.o("", ""), data.getAdTitle());
                values.put(a3.a_2.o("", ""), data.getImageUrl());
                values.put(a3.a_2.o("", ""), data.getIconUrl());
                values.put(a3.a_2.o("", ""), data.getVideoUrl());
                values.put(a3.a_2.o("", ""), data.getLandingUrl());
                values.put(a3.a_2.o("", ""), data.getTrackingKey());
                values.put(a3.a_2.o("", ""), data.getToken());
                values.put(a3.a_2.o("", ""), data.getCreativeId());
                values.put(a3.a_2.o("", ""), data.getRetryCount());
                values.put(a3.a_2.o("", ""), data.getState());
                values.put(a3.a_2.o("", ""), data.getRank());
                values.put(a3.a_2.o("", ""), data.getCount());
                values.put(a3.a_2.o("", ""), data.getWidth());
                values.put(a3.a_2.o("", ""), data.getHeight());
                values.put(a3.a_2.o("", ""), data.getTtl());
                values.put(a3.a_2.o("", ""), data.getLoadStatus());
                // The boolean is stored as 1 or 0. fromCursor treats only 1 as true, so any other
                // stored value reads back as false.
                values.put(a3.a_2.o("", ""), data.isReady() ? 1 : 0);
                values.put(a3.a_2.o("", ""), data.getCreatedAt());
                values.put(a3.a_2.o("", ""), data.getUpdatedAt());
                values.put(a3.a_2.o("", ""), data.getSortOrder());
                values.put(a3.a_2.o("", ""), data.getPriority());
                values.put(a3.a_2.o("", ""), data.getPlacementId());
                values.put(a3.a_2.o("", ""), data.getAdSourceId());
                values.put(a3.a_2.o("", ""), data.getUnitId());
                values.put(a3.a_2.o("", ""), data.getExpireTime());
                values.put(a3.a_2.o("", ""), data.getStartTime());
                values.put(a3.a_2.o("", ""), data.getClickCount());
                values.put(a3.a_2.o("", ""), data.getImpressionCount());
                values.put(a3.a_2.o("", ""), data.getEndTime());
                values.put(a3.a_2.o("", ""), data.getRewardName());
                values.put(a3.a_2.o("", ""), data.getShowType());
                values.put(a3.a_2.o("", ""), data.getPageType());
                values.put(a3.a_2.o("", ""), data.getExtraInfo());
                values.put(a3.a_2.o("", ""), data.getRewardCurrency());
                values.put(a3.a_2.o("", ""), data.getSessionId());
                values.put(a3.a_2.o("", ""), data.getSignature());
                // A row for this app id gets every column overwritten with the new values. With no
                // row, a new one is inserted.
                if (exists(data)) {
                    String where = a3.a_2.o("", "");
                    String[] whereArgs = new String[]{data.getAppId()};
                    db.update(a3.a_2.o("", ""), values, where, whereArgs);
                } else {
                    // insertOrThrow raises an exception on failure instead of returning -1. The
                    // catch below handles it, so a failed insert leaves the table unchanged.
                    db.insertOrThrow(a3.a_2.o("", ""), null, values);
                }
            }
        } catch (Throwable e) {
            // The message is read and discarded, and the method returns normally.
            e.getMessage();
        }
    }

    /**
     * Returns rows matching a selection built from a cutoff one week before now. 604800000 is 7 ×
     * 24 × 3600 × 1000 milliseconds, so if now is 1,000,000,000,000 the number appended is
     * 999,395,200,000.
     */
    public final synchronized List<AdResponseInfo> getRecentRecords() {
        List<AdResponseInfo> lst = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sel = a3.a_2.o("", "")+ (System.currentTimeMillis() - 604800000); // one week
            cursor = getReadableDatabase().query(a3.a_2.o("", ""), null, sel, null, null, null, a3.a_2.o("", ""));
            // If a row fails partway through, the catch ends the loop, and the rows already added
            // are still returned.
            while (cursor.moveToNext()) {
                lst.add(fromCursor(cursor));
            }
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lst;
    }

    /**
     * Puts the current time between two fixed selection pieces and passes no bound arguments. Rows
     * are deleted according to that selection as it reads at the moment of the call.
     */
    public final synchronized void deleteExpired() {
        try {
            String sel = a3.a_2.o("", "")+ System.currentTimeMillis() + a3.a_2.o("", "");
            SQLiteDatabase db = getWritableDatabase();
            db.delete(a3.a_2.o("", ""), sel, null);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Writes only the expire time, to the row whose app id matches. If no such row exists, nothing
     * is inserted and the call does nothing.
     */
    public final synchronized void updateTime(AdResponseInfo adResponseInfo) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (exists(adResponseInfo)) {
                ContentValues values = new ContentValues();
                values.put(a3.a_2.o("", ""), adResponseInfo.getExpireTime());
                String where = a3.a_2.o("", "");
                String[] whereArgs = new String[]{adResponseInfo.getAppId()};
                db.update(a3.a_2.o("", ""), values, where, whereArgs);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Uses the same time-based selection shape as deleteExpired but reads the rows in the given
     * order. On failure it returns whatever rows were collected before the error.
     */
    public final synchronized List<AdResponseInfo> getValidRecords() {
        List<AdResponseInfo> lst = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sel = a3.a_2.o("", "")+ System.currentTimeMillis() + a3.a_2.o("", "");
            cursor = getReadableDatabase().query(a3.a_2.o("", ""), null, sel, null, null, null, a3.a_2.o("", ""));
            while (cursor.moveToNext()) {
                lst.add(fromCursor(cursor));
            }
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lst;
    }

    /**
     * Builds the selection text from the current time and the key. Only the first row in the given
     * order is converted. The result is null when no row matches or any step fails.
     */
    public final synchronized AdResponseInfo getRecord(String key) {
        AdResponseInfo info = null;
        Cursor cursor = null;
        try {
            String sel = a3.a_2.o("", "")+ System.currentTimeMillis() + a3.a_2.o("", "") + key + a3.a_2.o("", "");
            cursor = getReadableDatabase().query(a3.a_2.o("", ""), null, sel, null, null, null, a3.a_2.o("", ""));
            if (cursor.moveToFirst()) {
                info = fromCursor(cursor);
            }
        } catch (Throwable e) {
            e.getMessage();
            // Returning here still runs the finally block, so the cursor is closed on the failure
            // path too.
            return null;
        } finally {
            if (cursor !=null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Joins the ids with a separator placed only between neighbours, so [3, 7, 9] becomes 3, sep,
     * 7, sep, 9 with none after the last. Fixed pieces and the current time are then added. An
     * empty list adds no ids, and a null list throws inside the try, which returns an empty list.
     */
    public final synchronized List<AdResponseInfo> queryByIds(List<Integer> ids, int limit) {
        List<AdResponseInfo> lst = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append(a3.a_2.o("", ""));
            for (int i=0;i<ids.size();i++) {
                selectionBuilder.append(ids.get(i));
                if (i != ids.size()-1) {
                    selectionBuilder.append(a3.a_2.o("", ""));
                }
            }
            selectionBuilder.append(a3.a_2.o("", ""));
            selectionBuilder.append(a3.a_2.o("", ""));
            selectionBuilder.append(a3.a_2.o("", ""));
            selectionBuilder.append(a3.a_2.o("", ""));
            selectionBuilder.append(System.currentTimeMillis());
            selectionBuilder.append(a3.a_2.o("", ""));

            selectionBuilder.append(a3.a_2.o("", ""));

            // When limit is zero or negative, the extra pieces and the number are left out
            // entirely, and the selection ends after the time part.
            if (limit > 0) {
                selectionBuilder.append(a3.a_2.o("", ""));
                selectionBuilder.append(a3.a_2.o("", ""));
                selectionBuilder.append(a3.a_2.o("", ""));
                selectionBuilder.append(limit);
            }

            String selection = selectionBuilder.toString();
            String orderBy = a3.a_2.o("", "");
            cursor = getReadableDatabase().query(a3.a_2.o("", ""), null, selection, null, null, null, orderBy);
            while (cursor.moveToNext()) {
                lst.add(fromCursor(cursor));
            }
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lst;
    }

    /**
     * Builds the same selection as queryByIds without the limit text and passes limit as the
     * query's own limit argument. It returns only the first row, or null. A limit of 0 yields no
     * rows, so the result is null.
     */
    private synchronized AdResponseInfo queryFirstByIds(List<Integer> ids, int limit) {
        Cursor cursor = null;
        try {
            StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append(a3.a_2.o("", ""));
            for (int i=0;i<ids.size();i++) {
                selectionBuilder.append(ids.get(i));
                if (i != ids.size()-1) {
                    selectionBuilder.append(a3.a_2.o("", ""));
                }
            }
            selectionBuilder.append(a3.a_2.o("", ""));
            selectionBuilder.append(a3.a_2.o("", ""));
            selectionBuilder.append(a3.a_2.o("", ""));
            selectionBuilder.append(a3.a_2.o("", ""));
            selectionBuilder.append(System.currentTimeMillis());
            selectionBuilder.append(a3.a_2.o("", ""));

            selectionBuilder.append(a3.a_2.o("", ""));

            String selection = selectionBuilder.toString();
            String orderBy = a3.a_2.o("", "");
            // Every query in this class passes a null projection, which fetches all columns, so
            // fromCursor can find every column it reads by name.
            cursor = getReadableDatabase().query(a3.a_2.o("", ""), null, selection, null, null, null, orderBy, String.valueOf(limit));
            if (cursor.moveToFirst()) {
                // The value is returned only after the finally block has closed the cursor.
                return fromCursor(cursor);
            }
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Looks up each column by name, so the column order in the table does not matter. If a column
     * is missing, getColumnIndex throws and the catch stops the mapping there: fields set before
     * that point keep their stored values, and the rest keep the defaults of a new AdResponseInfo.
     * A partly filled object is still returned.
     */
    private static AdResponseInfo fromCursor(Cursor cursor) {
        AdResponseInfo info = new AdResponseInfo();
        try {
            info.setAppId(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setAppKey(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setPackageName(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setAdTitle(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setIconUrl(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setImageUrl(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setVideoUrl(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setLandingUrl(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setTrackingKey(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setToken(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setCreativeId(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setPlacementId(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setAdSourceId(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setUnitId(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setRewardName(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setExtraInfo(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setRewardCurrency(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setSessionId(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setSignature(cursor.getString(getColumnIndex(cursor, a3.a_2.o("", ""))));

            info.setRetryCount(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setState(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setRank(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setCount(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setWidth(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setHeight(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setTtl(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setLoadStatus(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            // Stored 1 becomes true; 0 or any other value becomes false, matching the write in
            // insertOrUpdate.
            info.setReady(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))) == 1);


            // The timestamp columns are read with getLong because they hold millisecond values
            // that can exceed the int range.
            info.setCreatedAt(cursor.getLong(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setUpdatedAt(cursor.getLong(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setSortOrder(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setPriority(cursor.getInt(getColumnIndex(cursor,a3.a_2.o("", ""))));

            info.setExpireTime(cursor.getLong(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setStartTime(cursor.getLong(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setClickCount(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setImpressionCount(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));

            info.setEndTime(cursor.getLong(getColumnIndex(cursor, a3.a_2.o("", ""))));

            info.setShowType(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));
            info.setPageType(cursor.getInt(getColumnIndex(cursor, a3.a_2.o("", ""))));

        } catch (Throwable e) {
            e.getMessage();
        }
        return info;
    }

    /**
     * Passes the key as a bound argument instead of placing it in the selection text. When no row
     * matches, the delete removes nothing, and failures are caught.
     */
    public final synchronized void deleteByKey(String key) {
        try {
            String selection = a3.a_2.o("", "");
            String[] args = {key};
            SQLiteDatabase db = getWritableDatabase();
            db.delete(a3.a_2.o("", ""), selection, args);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Cursor.getColumnIndex returns -1 for an unknown name. Turning that into an exception stops
     * fromCursor before it reads from an invalid index.
     */
    private static int getColumnIndex(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index < 0) {
            throw new IllegalArgumentException(a3.a_2.o("", ""));
        }
        return index;
    }

    /**
     * Public string constants, each computed once when this nested class is first initialized,
     * because they are static final.
     */
    public static final class Columns {
        public static final String colId = a3.a_2.o("", "");
        public static final String colKey = a3.a_2.o("", "");
        public static final String colTitle = a3.a_2.o("", "");
        public static final String colDescription =  a3.a_2.o("", "");
        public static final String colIcon =  a3.a_2.o("", "");
        public static final String colUrl =  a3.a_2.o("", "");
        public static final String colCreateTime =  a3.a_2.o("", "");
        public static final String colUpdateTime =  a3.a_2.o("", "");
        public static final String colStatus =  a3.a_2.o("", "");
        public static final String colPriority =  a3.a_2.o("", "");
        public static final String colCount =  a3.a_2.o("", "");
        public static final String colLimit =  a3.a_2.o("", "");
        public static final String colWidth =  a3.a_2.o("", "");
        public static final String colHeight =  a3.a_2.o("", "");
        public static final String colFormat =  a3.a_2.o("", "");
        public static final String colSize =  a3.a_2.o("", "");
        public static final String colType =  a3.a_2.o("", "");
        public static final String colSource =  a3.a_2.o("", "");
        public static final String colCategory =  a3.a_2.o("", "");
        public static final String colTag =  a3.a_2.o("", "");
        public static final String colName =  a3.a_2.o("", "");
        public static final String colLabel =  a3.a_2.o("", "");
        public static final String colNote =  a3.a_2.o("", "");
        public static final String colExtra =  a3.a_2.o("", "");
        public static final String colFlag =  a3.a_2.o("", "");
        public static final String colRank =  a3.a_2.o("", "");
        public static final String colScore =  a3.a_2.o("", "");
        public static final String colRevision =  a3.a_2.o("", "");
        public static final String colOwner =  a3.a_2.o("", "");
        public static final String colGroup =  a3.a_2.o("", "");
        public static final String colSession =  a3.a_2.o("", "");
        public static final String colExpireTime =  a3.a_2.o("", "");
        public static final String colLoadTime =  a3.a_2.o("", "");
        public static final String colRetryCount =  a3.a_2.o("", "");
        public static final String colNetwork =  a3.a_2.o("", "");
        public static final String colRegion =  a3.a_2.o("", "");
        public static final String colLocale =  a3.a_2.o("", "");
        public static final String colVersion =  a3.a_2.o("", "");
        public static final String colExtraTwo =  a3.a_2.o("", "");
        public static final String colExtraThree =  a3.a_2.o("", "");
        public static final String colExtraFour =  a3.a_2.o("", "");
    }
}
