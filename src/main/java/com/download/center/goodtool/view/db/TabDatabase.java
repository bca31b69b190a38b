/*
 * Keeps browser tabs in the tabs table of tabs.db and republishes the full list after every write.
 * Holder shares one helper on the application context, and reset opens the replacement before
 * closing the old one. TabDao, reached through tabDao(), inserts, updates, removes and clears
 * rows. Each of those writes calls changed(), which rereads all rows in id order and posts them to
 * the tabs LiveData. query() looks up one tab by its tab_id on the TaskRunner and hands the result
 * back on the main looper.
 */
package com.download.center.goodtool.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import base.AppContext;

import itemaction.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

import tabs.Tab;
import util.TaskRunner;

/** The stored browser tabs (at most 10); its readers hear of each change through {@link #tabs}. */
public final class TabDatabase extends SQLiteOpenHelper {
    public static final int stable = 8;
    /**
     * Read only when a helper is constructed, so a new value applies from the next reset; a value
     * above the stored one drops the table via onUpgrade.
     */
    public static int version = 1;

    public static final class Holder {
        public static TabDatabase INSTANCE = new TabDatabase(AppContext.get());

        /** Opens the store anew on the current application context. */
        public static void reset() {
            TabDatabase old = INSTANCE;
            // INSTANCE points at the new helper before the old one closes.
            INSTANCE = new TabDatabase(AppContext.get());
            if (old != null) {
                old.close();
            }
        }

        private Holder() {
        }
    }

    /** Told once the tabs were saved. */
    public interface SaveListener {
        void onSaved();
    }

    /** Told whether a new tab was added or the limit was reached. */
    public interface AddCallback {
        void onLimitReached();

        void onAdded();
    }

    /** Told of actions on the listed tabs. */
    public interface Listener extends ItemActionListener {
    }

    /** Told of the tab found for a key (null when there is none). */
    public interface LookupCallback {
        void onResult(Tab tab);
    }

    /** The tabs as last stored, oldest first. */
    public final MutableLiveData<List<Tab>> tabs = new MutableLiveData<>();
    private final TabDao dao = new TabDao();

    TabDatabase(Context context) {
        super(context, "tabs.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tabs (id INTEGER PRIMARY KEY AUTOINCREMENT, tab_id TEXT NOT NULL, url TEXT, "
                + "title TEXT, created_at INTEGER NOT NULL, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tabs");
        onCreate(db);
    }

    public TabDao tabDao() {
        return dao;
    }

    /** Looks up the tab with the key off the main thread; the callback hears on the main thread. */
    public static void query(String key, LookupCallback callback) {
        // Taken at call time, so a reset after this still runs the lookup on the earlier helper.
        TabDatabase db = Holder.INSTANCE;
        TaskRunner.Holder.INSTANCE.run(() -> {
            Tab tab = db.dao.find(key);
            // The callback receives null when no row matches the key.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(tab));
        });
    }

    /** Reads, writes and counts tabs; each write refreshes {@link #tabs}. */
    public final class TabDao {
        public void delete() {
            // Clears every row; AUTOINCREMENT keeps its counter, so later ids continue above the
            // deleted ones.
            getWritableDatabase().delete("tabs", null, null);
            changed();
        }

        public void insert(Tab tab) {
            tab.id = getWritableDatabase().insert("tabs", null, values(tab));
            changed();
        }

        public void remove(Tab tab) {
            // Matches on the row id set by insert or read, not on tab_id.
            getWritableDatabase().delete("tabs", "id = ?", new String[] {String.valueOf(tab.id)});
            changed();
        }

        public void update(Tab tab) {
            getWritableDatabase().update("tabs", values(tab), "id = ?", new String[] {String.valueOf(tab.id)});
            changed();
        }

        public int count() {
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM tabs", null)) {
                // COUNT(*) always yields one row, so the 0 branch is only a guard.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        }

        public List<Tab> all() {
            List<Tab> list = new ArrayList<>();
            // Ascending id keeps insertion order, oldest first.
            try (Cursor cursor = getReadableDatabase().query("tabs", null, null, null, null, null, "id")) {
                while (cursor.moveToNext()) {
                    list.add(read(cursor));
                }
            }
            return list;
        }

        public Tab find(String key) {
            try (Cursor cursor = getReadableDatabase().query("tabs", null, "tab_id = ?", new String[] {key},
                    null, null, null)) {
                // Returns the first matching row; the schema does not make tab_id unique.
                return cursor.moveToFirst() ? read(cursor) : null;
            }
        }

        private void changed() {
            // Rereads every row on the writer's thread; postValue may deliver only the latest of
            // several quick posts to observers on the main thread.
            tabs.postValue(all());
        }

        /**
         * id is left out, so insert gets a fresh id and update never changes it.
         */
        private ContentValues values(Tab tab) {
            ContentValues values = new ContentValues();
            values.put("tab_id", tab.tabId);
            values.put("url", tab.url);
            values.put("title", tab.title);
            values.put("created_at", tab.createdAt);
            values.put("content", tab.content);
            return values;
        }

        private Tab read(Cursor cursor) {
            Tab tab = new Tab();
            tab.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            tab.tabId = cursor.getString(cursor.getColumnIndexOrThrow("tab_id"));
            tab.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            tab.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            tab.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"));
            tab.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            return tab;
        }
    }
}
