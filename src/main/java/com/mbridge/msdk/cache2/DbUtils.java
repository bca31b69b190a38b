package com.mbridge.msdk.cache2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/** Null/empty checks, cursor reading and the retry back-off of the event queue. */
public final class DbUtils {
    /** Longest wait before the next try after failures. */
    public static final long MAX_BACKOFF_MS = 5 * 60 * 1000L;

    private DbUtils() {
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /** Null, or an empty collection. */
    public static boolean isEmpty(Object o) {
        return o == null || (o instanceof Collection && ((Collection<?>) o).isEmpty());
    }

    public static boolean isNonEmpty(Object o) {
        return !isEmpty(o);
    }

    /** Null, an empty collection, or a database that is closed or read-only. */
    public static boolean isInvalid(Object o) {
        if (o instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) o;
            return !db.isOpen() || db.isReadOnly();
        }
        return isEmpty(o);
    }

    /** True when the database can't take the table (no schema work is done then). */
    public static boolean isTableReady(SQLiteDatabase db) {
        return db == null || isInvalid(db);
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }

    /**
     * Reads queued tasks; the columns are in the order the store writes them: name, type,
     * timestamp, data, priority, state, retry count, id, upload flag, discard flag, execute time.
     */
    public static List<PendingTask> toPendingTasks(Cursor cursor) {
        List<PendingTask> list = new ArrayList<>();
        if (cursor == null) return list;
        int base = cursor.getColumnCount() > 11 ? 1 : 0;
        while (cursor.moveToNext()) {
            try {
                Event event = new Event(cursor.getString(base));
                event.setType(cursor.getInt(base + 1));
                event.setData(new JSONObject(cursor.getString(base + 3)));
                event.setPriority(cursor.getInt(base + 4));
                PendingTask task = new PendingTask(event);
                task.setState(cursor.getInt(base + 5));
                task.setRetryCount(cursor.getInt(base + 6));
                task.setExecuteTime(cursor.getLong(base + 10));
                list.add(task);
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    /**
     * The wait before the next try: the interval doubled per failure (at most {@link #MAX_BACKOFF_MS}),
     * counted from the last failure.
     */
    public static long computeBackoff(int retries, long lastFailure, int interval) {
        long wait = Math.min((long) Math.max(interval, 1) << Math.min(Math.max(retries, 0), 16), MAX_BACKOFF_MS);
        if (lastFailure <= 0) return wait;
        return Math.max(lastFailure + wait - System.currentTimeMillis(), 0);
    }
}
