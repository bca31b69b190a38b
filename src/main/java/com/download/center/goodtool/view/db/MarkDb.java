/*
 * Keeps bookmarks in the single marks table of marks.db. Holder shares one helper built on the
 * application context, and reset closes it before opening another. Callers reach MarkDao through
 * a(). MarkDao inserts a BookmarkRecord and writes back its new row id, lists every row newest
 * first, and deletes by id. Each of these calls opens the database through the enclosing helper.
 */
package com.download.center.goodtool.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import base.AppContext;

import bookmark.BookmarkRecord;

import java.util.ArrayList;
import java.util.List;

/** The stored bookmarks. */
public final class MarkDb extends SQLiteOpenHelper {
    public static final int stable = 8;

    public static final class Holder {
        /**
         * Built when Holder is first touched, so AppContext.get() must already return a context by
         * then.
         */
        public static MarkDb INSTANCE = new MarkDb(AppContext.get());

        /** Opens the store anew on the current application context. */
        public static void reset() {
            INSTANCE.close();
            INSTANCE = new MarkDb(AppContext.get());
        }

        private Holder() {
        }
    }

    private final MarkDao dao = new MarkDao();

    MarkDb(Context context) {
        // Schema version 1; raising it sends existing databases through onUpgrade.
        super(context, "marks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE marks (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, host TEXT, "
                + "created_at INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored bookmark rather than migrating rows.
        db.execSQL("DROP TABLE IF EXISTS marks");
        onCreate(db);
    }

    public MarkDao a() {
        return dao;
    }

    public final class MarkDao {
        /** Stores a bookmark. */
        public void b(BookmarkRecord mark) {
            ContentValues values = new ContentValues();
            values.put("url", mark.url);
            values.put("title", mark.title);
            values.put("host", mark.host);
            values.put("created_at", mark.createdAt);
            // insert returns the new row id, or -1 on failure, and that value becomes mark.id.
            mark.id = getWritableDatabase().insert("marks", null, values);
        }

        /** The bookmarks, newest first. */
        public List<BookmarkRecord> all() {
            List<BookmarkRecord> list = new ArrayList<>();
            // AUTOINCREMENT ids only grow, so id DESC puts the latest insert first; the cursor
            // closes when the block ends.
            try (Cursor cursor = getReadableDatabase().query("marks", null, null, null, null, null, "id DESC")) {
                while (cursor.moveToNext()) {
                    BookmarkRecord mark = new BookmarkRecord();
                    mark.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    mark.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    mark.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    mark.host = cursor.getString(cursor.getColumnIndexOrThrow("host"));
                    mark.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"));
                    list.add(mark);
                }
            }
            return list;
        }

        public void delete(long id) {
            getWritableDatabase().delete("marks", "id = ?", new String[] {String.valueOf(id)});
        }
    }
}
