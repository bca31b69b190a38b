/*
 * Wraps an SQLiteOpenHelper whose create, upgrade and open hooks forward to the subclass, which
 * also supplies the name and version. The two getters turn any failure to open into null, and the
 * DAOs here check for null before use.
 */
package com.anythink.core.common.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** One SQLite database of the SDK; subclasses name it and create or migrate its schema. */
public abstract class DatabaseHolder {
    private final SQLiteOpenHelper helper;

    public DatabaseHolder(Context context) {
        // getDatabaseName and getVersion run inside this constructor, before subclass fields are
        // set, so their results must not depend on subclass instance state.
        helper = new SQLiteOpenHelper(context, getDatabaseName(), null, getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                DatabaseHolder.this.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DatabaseHolder.this.onUpgrade(db, oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                DatabaseHolder.this.onOpen(db);
            }
        };
    }

    public abstract int getVersion();

    public abstract String getDatabaseName();

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Empty by default; subclasses override it only when they need work on each open.
     */
    public void onOpen(SQLiteDatabase db) {
    }

    /** The open database, or null when it cannot be opened. */
    public final synchronized SQLiteDatabase getWritableDatabase() {
        // Synchronized, so two threads cannot open the helper at the same time through this
        // holder.
        try {
            return helper.getWritableDatabase();
        } catch (Throwable e) {
            return null;
        }
    }

    public final synchronized SQLiteDatabase getReadableDatabase() {
        try {
            return helper.getReadableDatabase();
        } catch (Throwable e) {
            return null;
        }
    }
}
