/*
 * Base for DAOs bound to one table name. Each helper call uses the helper's writable database and,
 * being synchronized, runs one at a time per DAO object. The insert, count, delete and update
 * helpers turn any exception into -1 or 0, while queryRows lets errors through and hands the open
 * cursor to the caller, who must close it.
 */
package com.mbridge.msdk.foundation.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Shared access of the DAOs to their table. */
abstract class BaseDao {
    protected final DbHelper helper;
    protected final String table;

    BaseDao(DbHelper helper, String table) {
        this.helper = helper;
        this.table = table;
    }

    final SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    final synchronized long insertRow(ContentValues values) {
        try {
            // With CONFLICT_REPLACE, a row that clashes on a unique key replaces the old row
            // instead of failing.
            return db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            return -1;
        }
    }

    final synchronized int countRows(String where, String... args) {
        // A null where clause counts every row. For example, "unit_id = ?" builds SELECT COUNT(*)
        // FROM <table> WHERE unit_id = ?.
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where), args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    final synchronized int deleteRows(String where, String... args) {
        try {
            return db().delete(table, where, args);
        } catch (Exception e) {
            return 0;
        }
    }

    final synchronized int updateRows(ContentValues values, String where, String... args) {
        try {
            return db().update(table, values, where, args);
        } catch (Exception e) {
            return 0;
        }
    }

    final synchronized Cursor queryRows(String where, String[] args, String order, String limit) {
        return db().query(table, null, where, args, null, null, order, limit);
    }

    static String str(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        // A missing column or SQL NULL reads as "" here and as 0 in num.
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    static long num(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }
}
