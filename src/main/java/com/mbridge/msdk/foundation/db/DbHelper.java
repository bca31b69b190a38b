/*
 * Opens the SDK's single SQLite file and creates its tables. Each DAO in this package passes one
 * of these table names to its base class and uses the columns declared here. onCreate runs every
 * CREATE TABLE IF NOT EXISTS statement, and onUpgrade runs the same statements again. An upgrade
 * therefore adds missing tables but leaves existing tables and their columns as they were. One
 * instance is shared, built from the application context.
 */
package com.mbridge.msdk.foundation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's SQLite database: campaign caches, report queues and the small record tables. */
public final class DbHelper extends SQLiteOpenHelper {
    public static final String NAME = "sdk_data.db";
    /**
     * Raising this makes onUpgrade run, which can add whole new tables but no new columns to a
     * table that already exists.
     */
    public static final int VERSION = 1;
    /**
     * Column names here must match the ContentValues keys and selections the DAOs use. Tables with
     * an autoincrement id let the take-and-remove readers order rows by insert. campaign_record is
     * keyed by campaign id, and video_resource and download_record by url, so each holds one row
     * per key.
     */
    static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS bid_campaign (id INTEGER PRIMARY KEY AUTOINCREMENT, unit_id TEXT, request_id TEXT,"
                    + " request_id_notice TEXT, campaign_id TEXT, price REAL, state INTEGER DEFAULT 0, show_count INTEGER DEFAULT 0,"
                    + " cache_time INTEGER, ad_data TEXT, json TEXT)",
            "CREATE TABLE IF NOT EXISTS campaign (id INTEGER PRIMARY KEY AUTOINCREMENT, unit_id TEXT, campaign_id TEXT,"
                    + " request_id TEXT, ad_type INTEGER, cache_level INTEGER, tab INTEGER, is_bid INTEGER, back INTEGER DEFAULT 0, bid_token TEXT,"
                    + " time INTEGER, json TEXT)",
            "CREATE TABLE IF NOT EXISTS campaign_record (campaign_id TEXT PRIMARY KEY, type INTEGER, status INTEGER,"
                    + " fca INTEGER, fcb INTEGER, retry INTEGER, impressions INTEGER DEFAULT 0, time INTEGER, ts INTEGER)",
            "CREATE TABLE IF NOT EXISTS bid_record (id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT, unit_id TEXT,"
                    + " request_id TEXT, price TEXT, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS report_record (id INTEGER PRIMARY KEY AUTOINCREMENT, unit_id TEXT, request_id TEXT,"
                    + " type TEXT, tag TEXT, host TEXT, url TEXT, content TEXT, status INTEGER, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS report_entity (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, json TEXT, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS report_data (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, url TEXT, data TEXT,"
                    + " state INTEGER, ts INTEGER)",
            "CREATE TABLE IF NOT EXISTS event (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, content TEXT, ts INTEGER)",
            "CREATE TABLE IF NOT EXISTS statistics (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, category TEXT, code TEXT,"
                    + " content TEXT, extra TEXT, device_info TEXT, app_info TEXT, flag INTEGER, ts INTEGER)",
            "CREATE TABLE IF NOT EXISTS impression (id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, placement_id TEXT, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS video_resource (url TEXT PRIMARY KEY, path TEXT, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS download_record (url TEXT PRIMARY KEY, file_path TEXT, progress INTEGER, status INTEGER)",
    };
    private static volatile DbHelper instance;

    private DbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                // The application context is kept rather than the caller's, so the shared helper
                // does not hold on to whatever activity first asked for it.
                if (instance == null) instance = new DbHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes each statement a no-op for a table already there, which is what lets
        // onUpgrade reuse this method.
        for (String sql : TABLES) db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted, and no data is dropped or migrated.
        onCreate(db);
    }
}
