/*
 * Stores PendingTask rows in one SQLite table and moves them between integer codes. Each public
 * method holds the same lock, opens the writable database and works inside a transaction. It marks
 * the transaction successful only after its work completes, so an exception lets the finally block
 * end the transaction without committing. Failures are never thrown; they become -1, 0, null or a
 * plain return. Inserts write 0, markTasksRunning writes 1, markTasksCompleted writes 2 and
 * markTaskStopped writes 3. queryTasks and getTaskCount match 0 and 3, and deleteInvalidTasks
 * matches -1 and 2.
 */
package com.mbridge.msdk.cache2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import codec.StringDecoder;

import java.util.List;

final class TaskStore {
    private final DatabaseHelper helper;
    private final String tableName;
    /**
     * Every public method holds this lock for its whole body, so the transactions of one TaskStore
     * never interleave.
     */
    private final Object lock = new Object();

    public TaskStore(DatabaseHelper helper, String tableName) {
        this.helper = helper;
        this.tableName = tableName;
    }

    /**
     * A read-only database is treated like a missing one, because every method here opens a
     * transaction on it.
     */
    private static boolean isUnavailable(SQLiteDatabase database) {
        return database == null || !database.isOpen() || database.isReadOnly();
    }

    /**
     * The three transaction helpers swallow their exceptions, so a failed begin, mark or end never
     * escapes the calling method.
     */
    private static void beginTransactionSafely(SQLiteDatabase database) {
        if (DbUtils.isInvalid(database)) {
            return;
        }
        try {
            database.beginTransaction();
        } catch (Exception ignored) {
            if (DebugConfig.enabled) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
        }
    }

    private static void setTransactionSuccessfulSafely(SQLiteDatabase database) {
        if (DbUtils.isInvalid(database)) {
            return;
        }
        try {
            database.setTransactionSuccessful();
        } catch (Exception ignored) {
            if (DebugConfig.enabled) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
        }
    }

    /**
     * If setTransactionSuccessful was not reached since begin, ending the transaction rolls back
     * the changes made inside it.
     */
    private static void endTransactionSafely(SQLiteDatabase database) {
        if (DbUtils.isInvalid(database)) {
            return;
        }
        try {
            database.endTransaction();
        } catch (Exception ignored) {
            if (DebugConfig.enabled) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
        }
    }

    public final long insertTask(PendingTask task) {
        synchronized (this.lock) {
            // Returning -1 matches what SQLiteDatabase.insert returns on failure, so a caller
            // checks for one value only.
            if (DbUtils.isInvalid(this.helper)) {
                return -1L;
            }

            SQLiteDatabase database = null;
            try {
                // getWritableDatabase can throw, for example when the database file cannot be
                // opened; the database then stays null and the check below returns.
                database = this.helper.getWritableDatabase();
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            }
            if (isUnavailable(database)) {
                return -1L;
            }

            try {
                beginTransactionSafely(database);
                // Eleven values are put, so an initial capacity of 16 holds them all without
                // growing.
                ContentValues values = new ContentValues(16);
                Event info = task.getInfo();
                values.put(StringDecoder.decode("", ""), info.getName());
                values.put(StringDecoder.decode("", ""), info.getType());
                values.put(StringDecoder.decode("", ""), info.getTimestamp());
                // The event data is stored as its toString text.
                values.put(StringDecoder.decode("", ""), info.getData().toString());
                values.put(StringDecoder.decode("", ""), info.getPriority());
                values.put(StringDecoder.decode("", ""), task.getState());
                values.put(StringDecoder.decode("", ""), task.getRetryCount());
                values.put(StringDecoder.decode("", ""), info.getId());
                // The flag is stored inverted: 0 when the event is uploadable and 1 when it is
                // not.
                values.put(StringDecoder.decode("", ""), info.isUploadable() ? 0 : 1);
                // Stored as 1 when the event is not discardable and 0 when it is.
                values.put(StringDecoder.decode("", ""), !info.isDiscardable() ? 1 : 0);
                values.put(StringDecoder.decode("", ""), task.getExecuteTime());
                // insert returns the new row id, or -1 if the row could not be written.
                long rowId = database.insert(this.tableName, null, values);
                // Reached only if insert did not throw; otherwise the catch runs and the finally
                // block rolls the insert back.
                setTransactionSuccessfulSafely(database);
                return rowId;
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            } finally {
                endTransactionSafely(database);
            }
            // Reached only after an exception in the try block.
            return -1L;
        }
    }

    /**
     * Writes each task's current state and retry count back to the row found by its task id, all
     * inside one transaction.
     */
    public final void updateTaskProgress(List<PendingTask> tasks) {
        synchronized (this.lock) {
            if (DbUtils.isInvalid(this.helper) || DbUtils.isInvalid(tasks)) {
                return;
            }

            SQLiteDatabase database = null;
            try {
                database = this.helper.getWritableDatabase();
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            }
            if (isUnavailable(database)) {
                return;
            }

            try {
                beginTransactionSafely(database);
                // If one update throws, the loop stops and the transaction is never marked
                // successful, so the earlier updates in this batch are rolled back as well.
                for (PendingTask task : tasks) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode("", ""), task.getState());
                    values.put(StringDecoder.decode("", ""), task.getRetryCount());
                    String whereClause = StringDecoder.decode("", "");
                    String[] whereArgs = new String[] {task.getTaskId()};
                    database.update(this.tableName, values, whereClause, whereArgs);
                }
                setTransactionSuccessfulSafely(database);
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            } finally {
                endTransactionSafely(database);
            }
        }
    }

    /**
     * Writes the code 2 to the row of each listed task, found by its task id, in a single
     * transaction.
     */
    public final void markTasksCompleted(List<PendingTask> tasks) {
        synchronized (this.lock) {
            if (DbUtils.isInvalid(this.helper) || DbUtils.isInvalid(tasks)) {
                return;
            }

            SQLiteDatabase database = null;
            try {
                database = this.helper.getWritableDatabase();
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            }
            if (isUnavailable(database)) {
                return;
            }

            try {
                beginTransactionSafely(database);
                for (PendingTask task : tasks) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode("", ""), 2);
                    String whereClause = StringDecoder.decode("", "");
                    String[] whereArgs = new String[] {task.getTaskId()};
                    database.update(this.tableName, values, whereClause, whereArgs);
                }
                setTransactionSuccessfulSafely(database);
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            } finally {
                endTransactionSafely(database);
            }
        }
    }

    /**
     * Works like markTasksCompleted, but writes the code 1.
     */
    public final void markTasksRunning(List<PendingTask> tasks) {
        synchronized (this.lock) {
            if (DbUtils.isInvalid(this.helper) || DbUtils.isInvalid(tasks)) {
                return;
            }

            SQLiteDatabase database = null;
            try {
                database = this.helper.getWritableDatabase();
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            }
            if (isUnavailable(database)) {
                return;
            }

            try {
                beginTransactionSafely(database);
                for (PendingTask task : tasks) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode("", ""), 1);
                    String whereClause = StringDecoder.decode("", "");
                    String[] whereArgs = new String[] {task.getTaskId()};
                    database.update(this.tableName, values, whereClause, whereArgs);
                }
                setTransactionSuccessfulSafely(database);
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            } finally {
                endTransactionSafely(database);
            }
        }
    }

    /**
     * Writes 3 to all rows selected by the where clause with the single argument 1, not to one
     * particular task.
     */
    public final void markTaskStopped() {
        synchronized (this.lock) {
            if (DbUtils.isInvalid(this.helper)) {
                return;
            }

            SQLiteDatabase database = null;
            try {
                database = this.helper.getWritableDatabase();
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            }
            if (isUnavailable(database)) {
                return;
            }

            try {
                beginTransactionSafely(database);
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode("", ""), 3);
                String whereClause = StringDecoder.decode("", "");
                String[] whereArgs = new String[] {String.valueOf(1)};
                database.update(this.tableName, values, whereClause, whereArgs);
                setTransactionSuccessfulSafely(database);
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            } finally {
                endTransactionSafely(database);
            }
        }
    }

    /**
     * Deletes the rows matching the where clause with the arguments -1 and 2 and returns how many
     * were removed. It returns -1 when the database cannot be used or the delete throws.
     */
    public final int deleteInvalidTasks() {
        synchronized (this.lock) {
            if (DbUtils.isInvalid(this.helper)) {
                return -1;
            }

            SQLiteDatabase database = null;
            try {
                database = this.helper.getWritableDatabase();
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            }
            if (isUnavailable(database)) {
                return -1;
            }

            try {
                int deleted = 0;
                beginTransactionSafely(database);
                String whereClause = StringDecoder.decode("", "");
                String[] whereArgs = new String[] {String.valueOf(-1), String.valueOf(2)};
                deleted = database.delete(this.tableName, whereClause, whereArgs);
                setTransactionSuccessfulSafely(database);
                return deleted;
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            } finally {
                endTransactionSafely(database);
            }
            return -1;
        }
    }

    /**
     * Reads up to limit rows matching codes 0 and 3, in the decoded sort order, and turns them
     * into PendingTask objects. Returns null when the database cannot be used or the query fails.
     */
    public final List<PendingTask> queryTasks(int limit) {
        synchronized (this.lock) {
            if (DbUtils.isInvalid(this.helper)) {
                return null;
            }

            SQLiteDatabase database = null;
            try {
                database = this.helper.getWritableDatabase();
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            }
            if (isUnavailable(database)) {
                return null;
            }

            Cursor cursor = null;
            try {
                beginTransactionSafely(database);
                String selection = StringDecoder.decode("", "");
                String[] selectionArgs = new String[] {String.valueOf(0), String.valueOf(3)};
                String orderBy = StringDecoder.decode("", "");
                // SQLite takes the row limit as text, so a limit of 20 is passed as "20".
                cursor =
                        database.query(
                                this.tableName,
                                null,
                                selection,
                                selectionArgs,
                                null,
                                null,
                                orderBy,
                                String.valueOf(limit));
                // The cursor is read into a list here, because the finally block closes it before
                // the caller sees the result.
                List<PendingTask> result = DbUtils.toPendingTasks(cursor);
                setTransactionSuccessfulSafely(database);
                return result;
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            } finally {
                endTransactionSafely(database);
                DbUtils.closeCursor(cursor);
            }
            return null;
        }
    }

    /**
     * Counts the rows matching codes 3 and 0, and returns 0 when the database cannot be used or
     * the query fails.
     */
    public final int getTaskCount() {
        synchronized (this.lock) {
            if (DbUtils.isInvalid(this.helper)) {
                return 0;
            }

            SQLiteDatabase database = null;
            try {
                database = this.helper.getWritableDatabase();
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            }
            if (isUnavailable(database)) {
                return 0;
            }

            Cursor cursor = null;
            try {
                beginTransactionSafely(database);
                String selection = StringDecoder.decode("", "");
                String[] selectionArgs = new String[] {String.valueOf(3), String.valueOf(0)};
                cursor = database.query(this.tableName, null, selection, selectionArgs, null, null, null, null);
                int count = 0;
                // moveToNext is false for an empty cursor, which leaves the count at 0. Otherwise
                // getCount gives the full row count regardless of the cursor position, e.g. 5
                // matching rows return 5.
                if (cursor != null && cursor.moveToNext()) {
                    count = Math.max(cursor.getCount(), 0);
                }
                setTransactionSuccessfulSafely(database);
                return count;
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    e.getMessage();
                }
            } finally {
                endTransactionSafely(database);
                DbUtils.closeCursor(cursor);
            }
            return 0;
        }
    }
}
