package com.anythink.core.common.cache2;

import android.database.sqlite.SQLiteDatabase;

/** Access to the tables of one row type {@code T} in a {@link DatabaseHolder}'s database. */
public abstract class BaseDao<T> {
    protected final DatabaseHolder holder;

    public BaseDao(DatabaseHolder holder) {
        this.holder = holder;
    }

    public final SQLiteDatabase getWritableDatabase() {
        return holder.getWritableDatabase();
    }

    public final SQLiteDatabase getReadableDatabase() {
        return holder.getReadableDatabase();
    }
}
