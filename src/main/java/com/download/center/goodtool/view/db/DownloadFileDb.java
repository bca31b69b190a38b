/*
 * SQLite store for download records, kept in one table "files" keyed by item_key. Holder keeps a
 * single process-wide instance, which reset() replaces. save and update write off the main thread
 * through TaskRunner. FileDao, reached through b(), does batch inserts, the newest-first listing
 * and deletes on the caller's own thread. values() maps a DownloadItem to the same columns that
 * all() reads back.
 */
package com.download.center.goodtool.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import base.AppContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import model.DownloadItem;
import util.TaskRunner;

/** The stored downloads. */
public final class DownloadFileDb extends SQLiteOpenHelper {
    public static final class Holder {
        /**
         * Created when Holder is first loaded, from AppContext.get(), so the app context has to be
         * set up before any database use.
         */
        public static DownloadFileDb instance = new DownloadFileDb(AppContext.get());

        /** Opens the store anew on the current application context. */
        public static void reset() {
            DownloadFileDb old = instance;
            // The new instance is assigned before the old one is closed, so readers of instance
            // get the new store.
            instance = new DownloadFileDb(AppContext.get());
            old.close();
        }

        private Holder() {
        }
    }

    private final FileDao dao = new FileDao();

    DownloadFileDb(Context context) {
        // Database version 1; raising it triggers onUpgrade.
        super(context, "files.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE files (item_key TEXT PRIMARY KEY, url TEXT, name TEXT, path TEXT, mime TEXT, "
                + "total INTEGER, done INTEGER, status INTEGER, created_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data: every stored download is dropped and the table is recreated
        // empty.
        db.execSQL("DROP TABLE IF EXISTS files");
        onCreate(db);
    }

    public FileDao b() {
        return dao;
    }

    /** Stores the download off the main thread. */
    public void save(DownloadItem item) {
        // Goes through FileDao.b, so a row with the same key is replaced rather than causing a
        // conflict error.
        TaskRunner.Holder.INSTANCE.run(() -> dao.b(java.util.Collections.singletonList(item)));
    }

    /** Stores the download's progress off the main thread, unless it was deleted meanwhile. */
    public void update(DownloadItem item) {
        // Only updates a row that already has the key; if the row was deleted, no row matches and
        // nothing is inserted again.
        TaskRunner.Holder.INSTANCE.run(() -> getWritableDatabase().update("files", values(item), "item_key = ?",
                new String[] {item.key}));
    }

    /**
     * Writes every column, including the key, so both insert and update send a full row.
     */
    private static ContentValues values(DownloadItem item) {
        ContentValues values = new ContentValues();
        values.put("item_key", item.key);
        values.put("url", item.url);
        values.put("name", item.name);
        values.put("path", item.path);
        values.put("mime", item.mimeType);
        values.put("total", item.totalBytes);
        values.put("done", item.doneBytes);
        values.put("status", item.status);
        values.put("created_at", item.createdAt);
        return values;
    }

    public final class FileDao {
        /** Stores the downloads, replacing those with the same key. */
        public void b(List<DownloadItem> items) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (DownloadItem item : items) {
                    // CONFLICT_REPLACE removes the existing row with the same key before
                    // inserting, so a key repeated in the list ends with its last item.
                    db.insertWithOnConflict("files", null, values(item), SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Without this mark, endTransaction rolls back; an exception in the middle of the
                // list therefore leaves none of the items stored.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /** The downloads, newest first. */
        public List<DownloadItem> all() {
            List<DownloadItem> list = new ArrayList<>();
            try (Cursor cursor = getReadableDatabase().query("files", null, null, null, null, null,
                    "created_at DESC")) {
                while (cursor.moveToNext()) {
                    DownloadItem item = new DownloadItem();
                    // getColumnIndexOrThrow fails at once if a column is missing rather than
                    // reading the wrong one.
                    item.key = cursor.getString(cursor.getColumnIndexOrThrow("item_key"));
                    item.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    item.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                    item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime"));
                    item.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("total"));
                    item.doneBytes = cursor.getLong(cursor.getColumnIndexOrThrow("done"));
                    item.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    item.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"));
                    list.add(item);
                }
            }
            return list;
        }

        public void delete(Collection<DownloadItem> items) {
            SQLiteDatabase db = getWritableDatabase();
            for (DownloadItem item : items) {
                // One statement per item with no transaction; an empty collection deletes nothing
                // and an absent key is simply skipped.
                db.delete("files", "item_key = ?", new String[] {item.key});
            }
        }
    }
}
